/*
 * Stand-in for Google Play services with Google Fit (a host program on the phone with Google's
 * server behind it): a step count over a time span.
 */
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

public class DataPoint {

    private final long startMillis;
    private final int steps;

    public DataPoint(long startMillis, int steps) {
        this.startMillis = startMillis;
        this.steps = steps;
    }

    public long getStartTime(TimeUnit timeUnit) {
        return timeUnit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    /** The stand-in knows steps only. */
    public Value getValue(Field field) {
        return new Value(steps);
    }
}
