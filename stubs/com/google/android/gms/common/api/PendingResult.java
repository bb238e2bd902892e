package com.google.android.gms.common.api;
// Stand-in for Play services' PendingResult: a known result handed to its callback on the main looper.

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
    }
}
