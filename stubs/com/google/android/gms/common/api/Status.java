/*
 * Stand-in for Google Play services with Google Fit (a host program on the phone with Google's
 * server behind it): the status of a failed call.
 */
package com.google.android.gms.common.api;

public class Status {

    private final String message;

    public Status(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "Status{" + message + "}";
    }
}
