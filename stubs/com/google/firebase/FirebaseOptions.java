/*
 * Stand-in for Firebase phone sign-in / Google Play services, which can't be had here: a plain
 * stand-in with only the members the app calls, under the names it calls them by.
 * The stand-in has a project name and no API key.
 */
package com.google.firebase;

public class FirebaseOptions {

    public String getProjectId() {
        return "stand-in";
    }

    public String getApiKey() {
        return null;
    }
}
