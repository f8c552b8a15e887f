/*
 * Stand-in for Google Play services with Google Fit (a host program on the phone with Google's
 * server behind it): the result of a call, handed to its
 * callback on the main thread, as Play services does.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R> {

    private final R result;
    private final Status failure;

    public PendingResult(R result, Status failure) {
        this.result = result;
        this.failure = failure;
    }

    public void setResultCallback(final ResultCallbacks<R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (failure == null) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(failure);
                }
            }
        });
    }
}
