/*
 * Stand-in for an outside SOAP client library that can't be had: a small replacement written
 * from the app's calls. The name Webservices uses for soap.SoapEnvelope.
 */
package serialization;

import soap.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {

    public SoapSerializationEnvelope(int version) {
        super(version);
    }
}
