/*
 * Stand-in for Google Play services with Google Fit (a host program on the phone with Google's
 * server behind it): receives the result of a call.
 */
package com.google.android.gms.common.api;

public abstract class ResultCallbacks<R> {

    public abstract void onSuccess(R result);

    public abstract void onFailure(Status status);
}
