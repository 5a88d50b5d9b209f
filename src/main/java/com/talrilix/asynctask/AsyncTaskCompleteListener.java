/*
 * Callback that receives a background task's result once the task completes.
 */
package com.talrilix.asynctask;

public interface AsyncTaskCompleteListener<T> {
    void onAsyncTaskComplete(T result);
}
