/*
 * Stand-in for Firebase phone sign-in / Google Play services, which can't be had here: a plain
 * stand-in with only the members the app calls, under the names it calls them by.
 * The result of a successful sign-in; the app reads nothing from it.
 */
package com.google.firebase.auth;

public class AuthResult {
}
