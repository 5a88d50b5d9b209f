/*
 * Stand-in for an outside SOAP client library that can't be had: a small replacement written
 * from the app's calls. The HTTP transport.
 */
package org.ksoap2.transport;

public class HttpTransportSE extends Transport {

    public HttpTransportSE(String url, int timeout) {
        super(url, timeout);
    }
}
