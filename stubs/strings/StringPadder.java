/*
 * Stand-in for an outside string-utility library that can't be had: a small replacement written
 * from the app's calls.
 */
package strings;

public class StringPadder {

    private StringPadder() {
    }

    /** text with pad added on its left up to length chars; a longer text is returned as is. */
    public static String padLeft(String text, int length, char pad) {
        StringBuilder padded = new StringBuilder(length);
        for (int i = text.length(); i < length; i++) {
            padded.append(pad);
        }
        return padded.append(text).toString();
    }
}
