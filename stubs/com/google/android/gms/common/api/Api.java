/*
 * Stand-in for Google Play services with Google Fit (a host program on the phone with Google's
 * server behind it): an API a client is built with.
 */
package com.google.android.gms.common.api;

public class Api {
}
