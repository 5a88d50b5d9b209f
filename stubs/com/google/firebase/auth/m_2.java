/*
 * Stand-in for Firebase phone sign-in / Google Play services, which can't be had here: a plain
 * stand-in with only the members the app calls, under the names it calls them by.
 * m_2 is the name OTPActivity tests a failed sign-in against for a wrong code; the stand-in's
 * invalid-credentials failure is of this kind.
 */
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class m_2 extends FirebaseException {

    public m_2(String message) {
        super(message);
    }
}
