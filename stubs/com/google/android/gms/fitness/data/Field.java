/*
 * Stand-in for Google Play services with Google Fit (a host program on the phone with Google's
 * server behind it): a field of a data point.
 */
package com.google.android.gms.fitness.data;

public class Field {

    public static final Field FIELD_STEPS = new Field();
}
