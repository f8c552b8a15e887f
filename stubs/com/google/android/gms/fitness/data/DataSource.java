/*
 * Stand-in for Google Play services with Google Fit (a host program on the phone with Google's
 * server behind it): the source of fitness data. The
 * stand-in has one source, the phone's step sensor.
 */
package com.google.android.gms.fitness.data;

public class DataSource {

    public static final int TYPE_DERIVED = 1;

    public static class Builder {

        public Builder setDataType(DataType dataType) {
            return this;
        }

        public Builder setType(int type) {
            return this;
        }

        public Builder setStreamName(String streamName) {
            return this;
        }

        public Builder setAppPackageName(String packageName) {
            return this;
        }

        public DataSource build() {
            return new DataSource();
        }
    }
}
