package com.google.android.gms.tasks;
// Stand-in for Play services Tasks' Task: an already finished task whose listeners run on the main looper.

import android.os.Handler;
import android.os.Looper;

public class Task<T> {

    private final boolean successful;

    public Task(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public Task<T> addOnCompleteListener(final OnCompleteListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }
}
