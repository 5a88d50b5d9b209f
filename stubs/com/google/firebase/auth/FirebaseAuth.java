/*
 * Stand-in for Firebase phone sign-in / Google Play services, which can't be had here: a plain
 * stand-in with only the members the app calls, under the names it calls them by.
 * signInWithCredential and k both sign in when the credential carries the last verification id
 * with the code sent for it, and fail with FirebaseAuthInvalidCredentialsException otherwise.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private final FirebaseApp app = new FirebaseApp();
    private volatile FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseApp getApp() {
        return app;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        return new Task<>(signIn(credential));
    }

    /** Signs in and returns null, or returns the failure. */
    private Exception signIn(PhoneAuthCredential credential) {
        String code = PhoneAuthProvider.sentCode;
        if (code == null || !code.equals(credential.code)
                || !PhoneAuthProvider.verificationId.equals(credential.verificationId)) {
            return new FirebaseAuthInvalidCredentialsException("The verification code is invalid");
        }
        currentUser = new FirebaseUser(UUID.randomUUID().toString(), PhoneAuthProvider.phoneNumber);
        return null;
    }
}
