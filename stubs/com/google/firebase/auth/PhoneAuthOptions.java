/*
 * Stand-in for Firebase phone sign-in / Google Play services, which can't be had here: a plain
 * stand-in with only the members the app calls, under the names it calls them by.
 * What to verify and whom to tell.
 */
package com.google.firebase.auth;

import android.app.Activity;

import java.util.concurrent.TimeUnit;

public class PhoneAuthOptions {

    final String phoneNumber;
    final PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks;

    private PhoneAuthOptions(Builder builder) {
        phoneNumber = builder.phoneNumber;
        callbacks = builder.callbacks;
    }

    public static Builder newBuilder(FirebaseAuth auth) {
        return new Builder();
    }

    public static class Builder {

        private String phoneNumber;
        private PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks;

        public Builder setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        /** The stand-in answers at once, so the timeout never runs out. */
        public Builder setTimeout(Long timeout, TimeUnit unit) {
            return this;
        }

        /** The stand-in shows no reCAPTCHA, so it needs no activity. */
        public Builder setActivity(Activity activity) {
            return this;
        }

        public Builder setCallbacks(PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public PhoneAuthOptions build() {
            return new PhoneAuthOptions(this);
        }
    }
}
