/*
 * Stand-in back office: the compressed text format of the SOAP values. The app sends
 * Base64(4-byte length + gzip(UTF-8)); the server answers Base64(gzip(UTF-8)) with no prefix.
 */
package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

final class Codec {

    private Codec() {
    }

    /** Decodes a value the app compressed; the length prefix is skipped and the text trimmed. */
    static String decode(String value) throws IOException {
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(value.trim());
        } catch (IllegalArgumentException e) {
            throw new IOException("not Base64", e);
        }
        int start = 0;
        if (bytes.length > 6 && !isGzip(bytes, 0) && isGzip(bytes, 4)) {
            start = 4;
        }
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes, start, bytes.length - start))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
    }

    /** Compresses a reply value: Base64(gzip(UTF-8)). */
    static String encode(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    private static boolean isGzip(byte[] b, int at) {
        return (b[at] & 0xff) == 0x1f && (b[at + 1] & 0xff) == 0x8b;
    }
}
