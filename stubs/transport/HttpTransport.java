/*
 * Stand-in for an outside SOAP client library that can't be had: a small replacement written
 * from the app's calls. The name DaoSms uses for the HTTP transport.
 */
package transport;

public class HttpTransport extends Transport {

    public HttpTransport(String url, int timeout) {
        super(url, timeout);
    }
}
