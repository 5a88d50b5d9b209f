/*
 * Stand-in for an outside text-codec library that can't be had: a small replacement that hands
 * on to the app's own Base64 alphabets (app.codec).
 */
package codec;

import java.io.IOException;
import java.io.OutputStream;

import app.codec.Base64;

public class TextCodec {

    private TextCodec() {
    }

    public static String encode(byte[] data) {
        return Base64.getDefault().encode(data);
    }

    public static void decode(String text, OutputStream out) throws IOException {
        Base64.getDefault().decode(text, out);
    }
}
