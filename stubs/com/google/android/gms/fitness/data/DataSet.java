/*
 * Stand-in for Google Play services with Google Fit (a host program on the phone with Google's
 * server behind it): a set of data points.
 */
package com.google.android.gms.fitness.data;

import java.util.List;

public class DataSet {

    private final List<DataPoint> dataPoints;

    public DataSet(List<DataPoint> dataPoints) {
        this.dataPoints = dataPoints;
    }

    public List<DataPoint> getDataPoints() {
        return dataPoints;
    }
}
