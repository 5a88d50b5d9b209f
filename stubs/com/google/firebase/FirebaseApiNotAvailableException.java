/*
 * Stand-in for Firebase phone sign-in / Google Play services, which can't be had here: a plain
 * stand-in with only the members the app calls, under the names it calls them by.
 * The stand-in never raises it; the app only tests for it.
 */
package com.google.firebase;

public class FirebaseApiNotAvailableException extends FirebaseException {

    public FirebaseApiNotAvailableException(String message) {
        super(message);
    }
}
