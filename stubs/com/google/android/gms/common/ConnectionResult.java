/*
 * Stand-in for Google Play services with Google Fit (a host program on the phone with Google's
 * server behind it), which no registry serves: the reason a client could not connect. The
 * stand-in client always connects, so none is ever made.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public class ConnectionResult {

    private int errorCode;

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
