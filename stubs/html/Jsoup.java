/*
 * Stand-in for an outside HTML-fetching library that can't be had under this name: a small
 * replacement that hands on to the real jsoup (org.jsoup).
 */
package html;

import org.jsoup.Connection;

public class Jsoup {

    private Jsoup() {
    }

    /** A jsoup connection to url that also takes non-HTML replies (checkip answers text/plain). */
    public static Connection connect(String url) {
        return org.jsoup.Jsoup.connect(url).ignoreContentType(true);
    }
}
