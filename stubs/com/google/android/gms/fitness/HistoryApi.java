/*
 * Stand-in for Google Play services with Google Fit (a host program on the phone with Google's
 * server behind it): the step history. The phone keeps the step counts
 * that its step sensor recorded (none until recordSteps is called; kept in the running
 * application's storage, as Play services keeps them on the phone) and reads are answered from
 * them, summed into the buckets that the request asks for.
 */
package com.google.android.gms.fitness;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;

import java.util.ArrayList;
import java.util.List;

public class HistoryApi {

    private static final String STORE = "google_fit_steps";

    /** What the phone's step sensor does: records that many steps taken at that time. */
    public static synchronized void recordSteps(long timeMillis, int steps) {
        SharedPreferences store = phone();
        store.edit().putString(STORE, store.getString(STORE, "") + timeMillis + ":" + steps + ";").commit();
    }

    public PendingResult<DataReadResult> readData(GoogleApiClient client, DataReadRequest request) {
        if (!client.isConnected()) {
            return new PendingResult<>(null, new Status("GoogleApiClient is not connected"));
        }
        String recorded = phone().getString(STORE, "");
        List<Bucket> buckets = new ArrayList<>();
        for (long start = request.getStartTime(); start < request.getEndTime(); start += request.getBucketDuration()) {
            long end = Math.min(start + request.getBucketDuration(), request.getEndTime());
            buckets.add(new Bucket(start, stepsBetween(recorded, start, end)));
        }
        return new PendingResult<>(new DataReadResult(buckets), null);
    }

    private static SharedPreferences phone() {
        return ActivityThread.currentApplication().getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    /** Sum of the steps recorded in [start, end), or -1 when none were. */
    private static long stepsBetween(String recorded, long start, long end) {
        long sum = -1;
        for (String record : recorded.split(";")) {
            if (record.isEmpty()) {
                continue;
            }
            String[] timeAndSteps = record.split(":");
            long time = Long.parseLong(timeAndSteps[0]);
            if (time >= start && time < end) {
                sum = Math.max(sum, 0) + Integer.parseInt(timeAndSteps[1]);
            }
        }
        return sum;
    }
}
