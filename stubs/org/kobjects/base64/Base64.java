/*
 * Stand-in for an outside Base64 codec that can't be had (it ships with the SOAP client library):
 * a small replacement that hands on to the app's own Base64 alphabets (app.codec).
 */
package org.kobjects.base64;

import java.io.IOException;
import java.io.OutputStream;

public class Base64 {

    private Base64() {
    }

    public static String encode(byte[] data) {
        return app.codec.Base64.getDefault().encode(data);
    }

    public static void decode(String text, OutputStream out) throws IOException {
        app.codec.Base64.getDefault().decode(text, out);
    }
}
