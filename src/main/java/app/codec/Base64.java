package app.codec;

/**
 * Predefined Base64 {@link Alphabet} instances.
 */
public final class Base64 {

    /**
     * Base64 Alphabet for MIME, with line length 76.
     */
    public static final Alphabet MIME = new Alphabet("MIME", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/",
            true, '=', 76);
    /**
     * Base64 Alphabet for MIME without line breaks.
     */
    public static final Alphabet MIME_NO_LINEFEEDS = new Alphabet(MIME, "MIME-NO-LINEFEEDS", Integer.MAX_VALUE);
    /**
     * Base64 Alphabet for PEM, with line length 64.
     */
    public static final Alphabet PEM = new Alphabet(MIME, "PEM", true, '=', 64);
    /**
     * URL-safe Base64 Alphabet ('-' and '_' instead of '+' and '/'), without padding.
     */
    public static final Alphabet URL_SAFE;
    static {
        // This starts from the MIME alphabet and swaps only '+' and '/', so the other 62 positions
        // match MIME.
        StringBuilder alphabetBuilder = new StringBuilder("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/");
        alphabetBuilder.setCharAt(alphabetBuilder.indexOf("+"), '-');
        alphabetBuilder.setCharAt(alphabetBuilder.indexOf("/"), '_');
        // false with '\0' gives no padding, and the Integer.MAX_VALUE line length gives no line
        // breaks.
        URL_SAFE = new Alphabet("MODIFIED-FOR-URL", alphabetBuilder.toString(), false, '\0',
                Integer.MAX_VALUE);
    }

    /**
     * Gets the default Base64 {@link Alphabet}.
     *
     * @return the default alphabet
     */
    public static Alphabet getDefault() {
        // The default never inserts line breaks.
        return MIME_NO_LINEFEEDS;
    }
}
