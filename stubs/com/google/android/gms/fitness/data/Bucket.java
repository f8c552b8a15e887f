/*
 * Stand-in for Google Play services with Google Fit (a host program on the phone with Google's
 * server behind it): the aggregated data of one time
 * bucket: one data set, with one data point when steps were recorded in it.
 */
package com.google.android.gms.fitness.data;

import java.util.Collections;
import java.util.List;

public class Bucket {

    private final List<DataSet> dataSets;

    public Bucket(long startMillis, long steps) {
        dataSets = Collections.singletonList(new DataSet(steps < 0
                ? Collections.<DataPoint>emptyList()
                : Collections.singletonList(new DataPoint(startMillis, (int) steps))));
    }

    public List<DataSet> getDataSets() {
        return dataSets;
    }
}
