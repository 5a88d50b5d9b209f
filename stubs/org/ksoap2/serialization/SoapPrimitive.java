/*
 * Stand-in for an outside SOAP client library that can't be had: a small replacement written
 * from the app's calls. A text value of a SOAP reply.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {

    private final String value;

    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
