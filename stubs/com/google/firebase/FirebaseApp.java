/*
 * Stand-in for Firebase phone sign-in / Google Play services, which can't be had here: a plain
 * stand-in with only the members the app calls, under the names it calls them by.
 * The one (default) app of the stand-in.
 */
package com.google.firebase;

public class FirebaseApp {

    private final FirebaseOptions options = new FirebaseOptions();

    public String getName() {
        return "[DEFAULT]";
    }

    public FirebaseOptions getOptions() {
        return options;
    }
}
