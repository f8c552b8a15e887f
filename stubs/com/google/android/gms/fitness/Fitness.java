/*
 * Stand-in for Google Play services with Google Fit (a host program on the phone with Google's
 * server behind it): the entry to the Fit APIs.
 */
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.Api;

public class Fitness {

    public static final Api HISTORY_API = new Api();

    public static final HistoryApi HistoryApi = new HistoryApi();
}
