/*
 * Converts strings to and from gzip-compressed, Base64-encoded form. Compress UTF-8-encodes the
 * text and gzips it. It then prefixes four little-endian bytes holding the string's char count and
 * Base64-encodes the whole. decompress(byte[]) skips those four bytes and gunzips the rest, while
 * Decompress(String) Base64-decodes and hands the bytes straight to the gzip reader with no prefix
 * skipped.
 */
package com.talrilix.classes;

import org.kobjects.base64.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class gzCompressor {

    // Constantes
    private static final int MAX_BUFFER_SIZE = 8192;

    // Constructor
    private gzCompressor() { }

    // Métodos
    public static String Compress(String plainText) throws IOException {
        // The output is the Base64 encoding of the 4-byte length prefix followed by the gzip
        // data.
        return Base64.encode(compress(plainText));
    }

    public static String Decompress(String gzipEncodedText) throws IOException {
        // The capacity is only an initial size hint; the stream grows if the decoded data is
        // larger.
        ByteArrayOutputStream gzipOutStream = new ByteArrayOutputStream(gzipEncodedText.length()*2);
        Base64.decode(gzipEncodedText, gzipOutStream);
        byte[] decodedData = gzipOutStream.toByteArray(); //Guarda los datos obtenidos
        ByteArrayInputStream bais=new ByteArrayInputStream(decodedData);
        GZIPInputStream gzin = new GZIPInputStream(bais);

        byte[] buff = new byte[MAX_BUFFER_SIZE];
        int len = -1;
        //Lectura del flujo gzip:
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        while ((len = gzin.read(buff, 0, MAX_BUFFER_SIZE)) != -1) baos.write(buff, 0, len);
        byte[] sinZipear = baos.toByteArray();
        baos.close();
        // The gunzipped bytes are read as UTF-8, matching the encoding used when compressing.
        return new String(sinZipear,"UTF-8");
    }

    // Los primeros 4 bytes guardan la longitud original (little endian), seguidos del flujo gzip
    private static byte[] compress(String string) throws IOException {
        byte[] originalSize;
        // Stores string.length(), the count of UTF-16 chars, not the UTF-8 byte count; for example
        // "año" stores 3 though it encodes to 4 bytes.
        originalSize = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(string.length()).array();

        byte[] compressedBytes;
        // Compresion propiamente dicha
        ByteArrayOutputStream baos = new ByteArrayOutputStream(string.length());
        OutputStream out = new GZIPOutputStream(baos);
        out.write(string.getBytes("UTF-8"));

        // Closing the gzip stream finishes the deflate data and writes the gzip trailer; reading
        // baos before this would give incomplete data.
        out.close();
        baos.close();
        // The result length is 4 plus the gzip size; for example 30 gzip bytes give a 34-byte
        // array with the prefix at indexes 0 to 3 and the gzip data from index 4.
        compressedBytes = new byte[baos.toByteArray().length+originalSize.length];

        System.arraycopy(originalSize, 0, compressedBytes, 0, originalSize.length);
        System.arraycopy(baos.toByteArray(), 0, compressedBytes, originalSize.length, baos.toByteArray().length);

        return compressedBytes;
    }

    public static String decompress(byte[] bytes) throws IOException {
        // Offset 4 skips the length prefix written by compress; the prefix itself is never read or
        // checked.
        ByteArrayInputStream in = new ByteArrayInputStream(bytes, 4, bytes.length-4);
        // 32 is the inflater's input buffer size; the loop below also copies output in 32-byte
        // chunks until read returns -1.
        GZIPInputStream gunzip = new GZIPInputStream(in, 32);

        ByteArrayOutputStream decompressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[32];
        int bytesRead;
        while ((bytesRead = gunzip.read(buffer)) != -1) {
            decompressed.write(buffer, 0, bytesRead);
        }

        gunzip.close();
        in.close();
        return decompressed.toString("UTF-8");
    }
}
