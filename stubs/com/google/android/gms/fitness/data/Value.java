/*
 * Stand-in for Google Play services with Google Fit (a host program on the phone with Google's
 * server behind it): the value of a data point's field.
 */
package com.google.android.gms.fitness.data;

public class Value {

    private final int value;

    public Value(int value) {
        this.value = value;
    }

    public int asInt() {
        return value;
    }
}
