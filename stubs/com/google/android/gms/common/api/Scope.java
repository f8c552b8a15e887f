/*
 * Stand-in for Google Play services with Google Fit (a host program on the phone with Google's
 * server behind it): an OAuth scope a client asks for.
 */
package com.google.android.gms.common.api;

public class Scope {

    public Scope(String uri) {
    }
}
