/*
 * Stand-in for an outside SOAP client library that can't be had: a small replacement written
 * from the app's calls. POSTs a SOAP envelope over HTTP and reads the reply into it. The
 * exchange runs on its own thread, which the caller waits for, as some callers are on the UI
 * thread.
 */
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.xmlpull.v1.XmlPullParserException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

public class Transport {

    /** Whether to keep the last reply in {@link #e}. */
    public boolean debug;
    /** The last reply's text when debug is on; never null. */
    public String e = "";

    private final String url;
    private final int timeout;

    public Transport(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        final byte[] request = envelope.write();
        final int[] status = new int[1];
        FutureTask<byte[]> exchange = new FutureTask<>(() -> post(soapAction, request, status));
        Thread thread = new Thread(exchange, "soap-call");
        thread.setDaemon(true);
        thread.start();
        byte[] reply;
        try {
            reply = exchange.get();
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
            throw new InterruptedIOException("SOAP call interrupted");
        } catch (ExecutionException ex) {
            Throwable cause = ex.getCause();
            if (cause instanceof IOException) {
                throw (IOException) cause;
            }
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IOException(cause);
        }
        if (debug) {
            e = new String(reply, StandardCharsets.UTF_8);
        }
        if (status[0] == HttpURLConnection.HTTP_OK) {
            envelope.parse(new ByteArrayInputStream(reply));
            return;
        }
        if (status[0] == HttpURLConnection.HTTP_INTERNAL_ERROR) {
            try {
                envelope.parse(new ByteArrayInputStream(reply));
            } catch (SoapFault fault) {
                throw fault;
            } catch (IOException | XmlPullParserException ignored) {
                // not a fault envelope: reported below by its status
            }
        }
        throw new IOException("HTTP request failed, HTTP status: " + status[0]);
    }

    private byte[] post(String soapAction, byte[] request, int[] status) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            connection.setRequestProperty("SOAPAction", soapAction);
            connection.setFixedLengthStreamingMode(request.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request);
            }
            status[0] = connection.getResponseCode();
            InputStream in = status[0] < HttpURLConnection.HTTP_BAD_REQUEST
                    ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                return new byte[0];
            }
            try (InputStream body = in) {
                return body.readAllBytes();
            }
        } finally {
            connection.disconnect();
        }
    }
}
