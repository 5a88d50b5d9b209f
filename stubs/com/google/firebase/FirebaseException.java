/*
 * Stand-in for Firebase phone sign-in / Google Play services, which can't be had here: a plain
 * stand-in with only the members the app calls, under the names it calls them by.
 * Base of the sign-in failures.
 */
package com.google.firebase;

public class FirebaseException extends Exception {

    public FirebaseException(String message) {
        super(message);
    }
}
