/*
 * Stand-in for Firebase phone sign-in / Google Play services, which can't be had here: a plain
 * stand-in with only the members the app calls, under the names it calls them by.
 * verifyPhoneNumber "sends" a fresh 6-digit code (kept in sentCode, where tests read it; no SMS
 * goes out) and hands a new verification id to onCodeSent on the main looper; a number that is
 * not "+" and 7 to 15 digits fails with FirebaseAuthInvalidCredentialsException instead.
 */
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.UUID;

public class PhoneAuthProvider {

    /** The code of the last verification sent; the one that signs in. */
    public static volatile String sentCode;
    static volatile String verificationId;
    static volatile String phoneNumber;

    private static final SecureRandom RANDOM = new SecureRandom();

    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        final OnVerificationStateChangedCallbacks callbacks = options.callbacks;
        final String phone = options.phoneNumber;
        Handler main = new Handler(Looper.getMainLooper());
        if (phone == null || !phone.matches("\\+[0-9]{7,15}")) {
            main.post(() -> callbacks.onVerificationFailed(
                    new FirebaseAuthInvalidCredentialsException("Invalid phone number: " + phone)));
            return;
        }
        final String id = UUID.randomUUID().toString();
        verificationId = id;
        phoneNumber = phone;
        sentCode = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
        main.post(() -> callbacks.onCodeSent(id, new ForceResendingToken()));
    }

    /** The credential for a verification id and the code typed for it. */
    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        return new PhoneAuthCredential(verificationId, code);
    }

    public abstract static class OnVerificationStateChangedCallbacks {

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public abstract void onCodeSent(String verificationId, ForceResendingToken token);
    }

    public static class ForceResendingToken {
    }
}
