/*
 * Reads step counts from the Fitness History API, aggregated into one-day or one-hour buckets over
 * a time range, and hands them back through a callback as lists of StepDailyValue or
 * StepHourlyValue. connect must run first: it stores the context, builds the client with the
 * history API and the activity read scope, and starts connecting, and the caller's listeners are
 * told the outcome. Both read methods share one request builder that differs only in bucket
 * length. Each labels its buckets by stepping a Calendar forward one unit per bucket, and
 * disconnect ends the session.
 */
package com.cysator.lifebit.steps;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallbacks;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FitStepsReader {
    public static final String TAG = FitStepsReader.class.getSimpleName();
    /**
     * Null until connect runs; the read methods pass it to readData as is, so call them only after
     * connect.
     */
    private GoogleApiClient mClient = null;
    private Context context;

    public FitStepsReader() {
    }

    public void connect(final Context context, GoogleApiClient.ConnectionCallbacks connectionCallback, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        // Stored before the builder runs, because createGoogleApiClient builds the client from
        // this field.
        this.context = context;

        createGoogleApiClient(connectionCallback, connectionFailedListener);
        mClient.connect();
    }

    public boolean isConnecting() {
        return mClient != null ? mClient.isConnecting() : false;
    }

    public void disconnect() {
        if (mClient != null)
            mClient.disconnect();
    }

    /**
     * startTime and endTime are epoch milliseconds; the callback gets the list on success, or the
     * failure status unchanged.
     */
    public void readTotalStepsPerDay(final long startTime, final long endTime, final @NonNull StepDailyCallback resultCallback) {
        PendingResult<DataReadResult> result = Fitness.HistoryApi.readData(mClient, getDailyStepsReadRequest(startTime, endTime));
        result.setResultCallback(new ResultCallbacks<DataReadResult>() {

            @Override
            public void onSuccess(@NonNull DataReadResult dataReadResult) {
                List<StepDailyValue> modelList = new ArrayList<>();

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(startTime);

                // Each level is checked before get(0), so an empty result keeps startTime as the
                // first label; otherwise the first day is labelled with the start of the earliest
                // returned data point.
                if (!dataReadResult.getBuckets().isEmpty()) {
                    if (!dataReadResult.getBuckets().get(0).getDataSets().isEmpty()) {
                        if (!dataReadResult.getBuckets().get(0).getDataSets().get(0).getDataPoints().isEmpty()) {
                            long firstTime = dataReadResult.getBuckets().get(0).getDataSets().get(0).getDataPoints().get(0).getStartTime(TimeUnit.MILLISECONDS);
                            calendar.setTimeInMillis(firstTime);
                        }
                    }
                }

                // One entry is added per data set, but the calendar moves one day per bucket, so
                // all data sets in a bucket share that day's date; for example, the third bucket
                // is labelled two days after the first label.
                for (Bucket bucket : dataReadResult.getBuckets()) {
                    List<DataSet> dataSets = bucket.getDataSets();
                    for (DataSet dataSet : dataSets) {
                        modelList.add(new StepDailyValue(dataSet, calendar.getTime()));
                    }
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                }

                resultCallback.onSuccess(modelList);
            }

            @Override
            public void onFailure(@NonNull Status status) {
                resultCallback.onFailure(status);
            }
        });
    }

    public void readTotalStepsPerHour(final long startTime, final long endTime, final @NonNull StepHourlyCallback resultCallback) {
        PendingResult<DataReadResult> result = Fitness.HistoryApi.readData(mClient, getHourlyStepsReadRequest(startTime, endTime));
        result.setResultCallback(new ResultCallbacks<DataReadResult>() {

            @Override
            public void onSuccess(@NonNull DataReadResult dataReadResult) {
                List<StepHourlyValue> modelList = new ArrayList<>();

                Calendar calendarStartingHour = Calendar.getInstance();
                calendarStartingHour.setTimeInMillis(startTime);

                // A bucket without data sets adds nothing, but the hour still advances so later
                // entries keep their correct start hour; labels start at startTime itself, not at
                // the first data point.
                for (Bucket bucket : dataReadResult.getBuckets()) {
                    List<DataSet> dataSets = bucket.getDataSets();
                    if (dataSets != null && dataSets.size() > 0) {
                        modelList.add(new StepHourlyValue(calendarStartingHour.getTime(), dataSets.get(0)));
                    }
                    calendarStartingHour.add(Calendar.HOUR, 1);
                }

                resultCallback.onSuccess(modelList);
            }

            @Override
            public void onFailure(@NonNull Status status) {
                resultCallback.onFailure(status);
            }
        });
    }

    private void createGoogleApiClient(GoogleApiClient.ConnectionCallbacks connectionCallback, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        mClient = new GoogleApiClient.Builder(context)
                .addApi(Fitness.HISTORY_API)
                .addScope(new Scope("https://www.googleapis.com/auth/fitness.activity.read"))
                .addConnectionCallbacks(connectionCallback)
                .addOnConnectionFailedListener(connectionFailedListener)
                .build();
    }

    private DataReadRequest getDailyStepsReadRequest(long startTime, long endTime) {
        return getStepsReadRequest(TimeUnit.DAYS, startTime, endTime);
    }

    private DataReadRequest getHourlyStepsReadRequest(long startTime, long endTime) {
        return getStepsReadRequest(TimeUnit.HOURS, startTime, endTime);
    }

    /**
     * Splits the range into consecutive one-unit buckets of summed step deltas.
     */
    private DataReadRequest getStepsReadRequest(TimeUnit bucketByTimeUnit, long startTime, long endTime) {
        return new DataReadRequest.Builder()
                .aggregate(getStepsDataSource(), DataType.AGGREGATE_STEP_COUNT_DELTA)
                .bucketByTime(1, bucketByTimeUnit)
                .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * Targets the derived estimated_steps stream owned by the Google Play services package.
     */
    private DataSource getStepsDataSource() {
        return new DataSource.Builder()
                .setDataType(DataType.TYPE_STEP_COUNT_DELTA)
                .setType(DataSource.TYPE_DERIVED)
                .setStreamName("estimated_steps")
                .setAppPackageName("com.google.android.gms")
                .build();
    }


}
