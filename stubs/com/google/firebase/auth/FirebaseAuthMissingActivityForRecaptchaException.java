/*
 * Stand-in for Firebase phone sign-in / Google Play services, which can't be had here: a plain
 * stand-in with only the members the app calls, under the names it calls them by.
 * The stand-in never raises it (it shows no reCAPTCHA); the app only tests for it.
 */
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthMissingActivityForRecaptchaException extends FirebaseException {

    public FirebaseAuthMissingActivityForRecaptchaException(String message) {
        super(message);
    }
}
