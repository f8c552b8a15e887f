/*
 * Stand-in for Google Play services with Google Fit (a host program on the phone with Google's
 * server behind it): the reason a client could not connect (here only
 * Play services missing from the phone, which nothing can resolve).
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public class ConnectionResult {

    public static final int SERVICE_MISSING = 1;

    private int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean hasResolution() {
        return false;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** With no resolution there is nothing to start. */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
    }
}
