/*
 * Stand-in for an outside SOAP client library that can't be had: a small replacement written
 * from the app's calls. A text value of a SOAP reply (base of serialization.SoapPrimitive).
 */
package soap;

public class SoapResponse {

    private final String value;

    public SoapResponse(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
