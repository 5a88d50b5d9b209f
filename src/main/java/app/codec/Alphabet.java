package app.codec;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * A Base64 alphabet: its 64 characters, its padding and its line length. Encodes bytes to text
 * and decodes text back to bytes.
 */
public final class Alphabet {

    private final String name;
    private final char[] chars;
    /** Value of each ASCII character in this alphabet, -1 for the others. */
    private final int[] values = new int[128];
    private final boolean usesPadding;
    private final char paddingChar;
    /** Characters per line; Integer.MAX_VALUE for no line breaks. */
    private final int maxLineLength;

    public Alphabet(String name, String alphabet64, boolean usesPadding, char paddingChar, int maxLineLength) {
        if (alphabet64.length() != 64) {
            throw new IllegalArgumentException("Base64 alphabet " + name + " must have 64 characters");
        }
        this.name = name;
        this.chars = alphabet64.toCharArray();
        this.usesPadding = usesPadding;
        this.paddingChar = paddingChar;
        this.maxLineLength = maxLineLength;
        Arrays.fill(values, -1);
        for (int i = 0; i < chars.length; i++) {
            values[chars[i]] = i;
        }
    }

    /** The base's alphabet and padding with another line length. */
    public Alphabet(Alphabet base, String name, int maxLineLength) {
        this(base, name, base.usesPadding, base.paddingChar, maxLineLength);
    }

    /** The base's alphabet with other padding and line length. */
    public Alphabet(Alphabet base, String name, boolean usesPadding, char paddingChar, int maxLineLength) {
        this(name, new String(base.chars), usesPadding, paddingChar, maxLineLength);
    }

    /** Encodes data, with a line break ('\n') after every maxLineLength characters but the last. */
    public String encode(byte[] data) {
        StringBuilder out = new StringBuilder((data.length + 2) / 3 * 4);
        int lineChars = 0;
        for (int i = 0; i < data.length; i += 3) {
            int count = Math.min(3, data.length - i);
            int bits = (data[i] & 0xff) << 16;
            if (count > 1) {
                bits |= (data[i + 1] & 0xff) << 8;
            }
            if (count > 2) {
                bits |= data[i + 2] & 0xff;
            }
            // count bytes make count + 1 characters; padding fills the group up to 4.
            for (int j = 0; j < 4 && (j <= count || usesPadding); j++) {
                if (lineChars == maxLineLength) {
                    out.append('\n');
                    lineChars = 0;
                }
                out.append(j <= count ? chars[(bits >> (18 - 6 * j)) & 0x3f] : paddingChar);
                lineChars++;
            }
        }
        return out.toString();
    }

    /**
     * Decodes text into out, skipping whitespace. With padding the last group must be padded to
     * 4 characters; without it, padding is not allowed.
     *
     * @throws InvalidInputException on a character outside the alphabet, misplaced or missing
     *                               padding, or a dangling character
     */
    public void decode(String text, OutputStream out) throws IOException {
        byte[] group = new byte[3];
        int bits = 0;
        int dataChars = 0;
        int pads = 0;
        boolean ended = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c)) {
                continue;
            }
            if (ended) {
                throw new InvalidInputException("Data after padding at index " + i + " in " + name);
            }
            if (usesPadding && c == paddingChar) {
                if (dataChars < 2) {
                    throw new InvalidInputException("Unexpected padding at index " + i + " in " + name);
                }
                pads++;
            } else {
                int value = c < 128 ? values[c] : -1;
                if (value < 0 || pads > 0) {
                    throw new InvalidInputException("Illegal character '" + c + "' at index " + i + " in " + name);
                }
                bits = bits << 6 | value;
                dataChars++;
            }
            if (dataChars + pads == 4) {
                writeGroup(out, group, bits, dataChars);
                ended = pads > 0;
                bits = 0;
                dataChars = 0;
                pads = 0;
            }
        }
        if (dataChars + pads > 0) {
            if (dataChars < 2 || usesPadding) {
                throw new InvalidInputException("Incomplete last group in " + name);
            }
            writeGroup(out, group, bits, dataChars);
        }
    }

    /** Writes the dataChars - 1 bytes that dataChars characters (2 to 4) of bits hold. */
    private static void writeGroup(OutputStream out, byte[] group, int bits, int dataChars) throws IOException {
        bits <<= 6 * (4 - dataChars);
        group[0] = (byte) (bits >> 16);
        group[1] = (byte) (bits >> 8);
        group[2] = (byte) bits;
        out.write(group, 0, dataChars - 1);
    }

    /** Text that is not valid Base64 in this alphabet. */
    public static final class InvalidInputException extends DecodeException {

        public InvalidInputException(String message) {
            super(message);
        }
    }
}
