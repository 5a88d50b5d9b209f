/*
 * Stand-in for Firebase phone sign-in / Google Play services, which can't be had here: a plain
 * stand-in with only the members the app calls, under the names it calls them by.
 * An already finished task: it tells its listeners on the main looper.
 */
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {

    private final Exception exception;

    /** A finished task; a null exception means it succeeded. */
    public Task(Exception exception) {
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Exception getException() {
        return exception;
    }

    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }
}
