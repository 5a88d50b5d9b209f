/*
 * Stand-in for an outside SOAP client library that can't be had: a small replacement written
 * from the app's calls. The envelope the app writes and reads.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {

    public SoapSerializationEnvelope(int version) {
        super(version);
    }
}
