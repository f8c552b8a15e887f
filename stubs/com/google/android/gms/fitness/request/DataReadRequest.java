/*
 * Stand-in for Google Play services with Google Fit (a host program on the phone with Google's
 * server behind it): a history read: a time range cut into
 * buckets of equal length.
 */
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;

import java.util.concurrent.TimeUnit;

public class DataReadRequest {

    private final long startMillis;
    private final long endMillis;
    private final long bucketMillis;

    private DataReadRequest(long startMillis, long endMillis, long bucketMillis) {
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.bucketMillis = bucketMillis;
    }

    public long getStartTime() {
        return startMillis;
    }

    public long getEndTime() {
        return endMillis;
    }

    public long getBucketDuration() {
        return bucketMillis;
    }

    public static class Builder {

        private long startMillis;
        private long endMillis;
        private long bucketMillis;

        public Builder aggregate(DataSource dataSource, DataType outputType) {
            return this;
        }

        public Builder bucketByTime(int duration, TimeUnit timeUnit) {
            bucketMillis = timeUnit.toMillis(duration);
            return this;
        }

        public Builder setTimeRange(long start, long end, TimeUnit timeUnit) {
            startMillis = timeUnit.toMillis(start);
            endMillis = timeUnit.toMillis(end);
            return this;
        }

        public DataReadRequest build() {
            return new DataReadRequest(startMillis, endMillis, bucketMillis);
        }
    }
}
