/*
 * Stand-in for Firebase phone sign-in / Google Play services, which can't be had here: a plain
 * stand-in with only the members the app calls, under the names it calls them by.
 * The app only declares a field of this type and never uses it.
 */
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
}
