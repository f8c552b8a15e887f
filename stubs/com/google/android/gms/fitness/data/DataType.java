/*
 * Stand-in for Google Play services with Google Fit (a host program on the phone with Google's
 * server behind it): the type of fitness data.
 */
package com.google.android.gms.fitness.data;

public class DataType {

    public static final DataType TYPE_STEP_COUNT_DELTA = new DataType();
    public static final DataType AGGREGATE_STEP_COUNT_DELTA = new DataType();
}
