/*
 * Stand-in for an outside SOAP client library that can't be had: a small replacement written
 * from the app's calls. The name Webservices uses for soap.SoapRequest; complex reply elements
 * are read into this class.
 */
package serialization;

import soap.SoapRequest;

public class SoapObject extends SoapRequest {

    public SoapObject(String namespace, String name) {
        super(namespace, name);
    }
}
