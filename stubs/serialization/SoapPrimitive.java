/*
 * Stand-in for an outside SOAP client library that can't be had: a small replacement written
 * from the app's calls. The name Webservices uses for soap.SoapResponse; text reply values are
 * read into this class.
 */
package serialization;

import soap.SoapResponse;

public class SoapPrimitive extends SoapResponse {

    public SoapPrimitive(String value) {
        super(value);
    }
}
