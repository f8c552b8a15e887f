/*
 * Reads daily step totals from Google Fit and matches them against the daily step rows in
 * LifebitDAO, then reports the result through a StepsGoogleFitSynchronizeCallback. synchronize
 * stores the callback and connects a fresh FitStepsReader, with this object as both the connection
 * listener and the failure listener. onConnected reads the totals per day and passes them to
 * prepareModelSynchronizedWithDatabase, which builds the two result lists. A suspended or failed
 * connection, or a failed read, ends instead in onSynchronizeFailed or
 * onSynchronizeNeedActivitySolution. The callback field must be set before any connection event
 * arrives; synchronize ensures this by assigning it first.
 */
package com.cysator.lifebit.steps.synchro;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.cysator.lifebit.application.LifebitApplication;
import com.cysator.lifebit.common_for_all.comunication.APImanager;
import com.cysator.lifebit.common_for_all.database.LifebitDAO;
import com.cysator.lifebit.common_for_all.utils.Tools;
import com.cysator.lifebit.steps.FitStepsReader;
import com.cysator.lifebit.steps.StepDailyCallback;
import com.cysator.lifebit.steps.StepDailyValue;
import com.cysator.lifebit.steps.StepsDailyDBModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class StepsGoogleFitSynchronizer implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    public static final String TAG = StepsGoogleFitSynchronizer.class.getSimpleName();
    private static final int REQUEST_OAUTH = 1;
    /**
     * Evaluated once when the class loads, so every sync in the process starts its read window
     * from the same instant.
     */
    public static final long STARTED_STEPS_DATE = Tools.getStartedStepsDate();

    private Activity activity;
    private FitStepsReader fitStepsReader;
    /**
     * Kept after synchronize returns so that retrySynchronize can repeat the last request and the
     * connection callbacks can report to it.
     */
    private StepsGoogleFitSynchronizeCallback stepsGoogleFitSynchronizeCallback;
    private LifebitDAO dao;
    private APImanager apImanager;

    public StepsGoogleFitSynchronizer(Activity activity, LifebitDAO dao, APImanager apImanager) {
        this.activity = activity;
        this.dao = dao;
        this.apImanager = apImanager;
    }

    public void synchronize(
            StepsGoogleFitSynchronizeCallback stepsGoogleFitSynchronizeCallback) {
        this.stepsGoogleFitSynchronizeCallback = stepsGoogleFitSynchronizeCallback;
        fetchStepsFromGoogleFit();
    }

    /**
     * Does nothing until synchronize has run at least once, because no callback is stored before
     * then.
     */
    public void retrySynchronize() {
        if (stepsGoogleFitSynchronizeCallback != null) {
            synchronize(stepsGoogleFitSynchronizeCallback);
        }
    }

    private void fetchStepsFromGoogleFit() {
        // Each call replaces the previous reader, and onConnected uses whichever instance this
        // field holds at that moment.
        fitStepsReader = new FitStepsReader();
        if (!fitStepsReader.isConnecting()) {
            fitStepsReader.connect(activity, this, this);
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.i(TAG, "Google Fit connected!");
        Calendar cal = Calendar.getInstance();
        Date now = new Date();
        cal.setTime(now);
        long endTime = cal.getTimeInMillis();
        // The end is the current instant adjusted by Tools.getDateEndOfGivenDay. The start is
        // STARTED_STEPS_DATE adjusted by Tools.getDateStartOfGivenDay, so one read covers every
        // day from that start date up to today.
        endTime = Tools.getDateEndOfGivenDay(endTime);

        cal.setTimeInMillis(STARTED_STEPS_DATE);
        long startTime = cal.getTimeInMillis();
        startTime = Tools.getDateStartOfGivenDay(startTime);

        fitStepsReader.readTotalStepsPerDay(startTime, endTime, new StepDailyCallback() {
            @Override
            public void onSuccess(List<StepDailyValue> stepDailyValues) {
                Log.d(TAG, "onSuccess fit steps downloaded");
                logListStepDailyValue(stepDailyValues);
                // The success callback fires inside this call, before the reader disconnects.
                prepareModelSynchronizedWithDatabase(stepDailyValues);
                fitStepsReader.disconnect();
            }

            @Override
            public void onFailure(@NonNull Status status) {
                Log.d(TAG, "onFailure fit steps: " + status.toString());
                stepsGoogleFitSynchronizeCallback.onSynchronizeFailed();
                fitStepsReader.disconnect();
            }
        });

    }

    @Override
    public void onConnectionSuspended(int cause) {
        if (cause == GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST) {
            Log.i(TAG, "Connection lost.  Cause: Network Lost.");
        } else if (cause == GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED) {
            Log.i(TAG, "Connection lost.  Reason: Service Disconnected");
        }
        // Every suspension cause, including any not logged above, is reported as a failure.
        stepsGoogleFitSynchronizeCallback.onSynchronizeFailed();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {
        Log.i(TAG, "Connection failed. Cause: " + result.toString());
        // With no resolution, the caller only receives a failure and the Play services error
        // dialog is shown on the stored activity. With a resolution, the ConnectionResult is
        // passed on so the caller's activity can start it.
        if (!result.hasResolution()) {
            stepsGoogleFitSynchronizeCallback.onSynchronizeFailed();
            GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), activity, 0).show();
        } else {
            stepsGoogleFitSynchronizeCallback.onSynchronizeNeedActivitySolution(result);
        }
    }

    /**
     * Sorts the Fit days into those that already have a database row and those that do not,
     * reading the database without writing to it. Example: Fit returns day A with 3000 steps and
     * day B with 500, and the database holds 2000 for A. A's row is set to 3000 in memory and
     * joins the rewrite list. B becomes a new model with -1 and the current user id and joins the
     * ignored list.
     */
    private void prepareModelSynchronizedWithDatabase(List<StepDailyValue> stepDailyValueList) {
        List<StepsDailyDBModel> dbModelsIgnored = new ArrayList<>();
        List<StepsDailyDBModel> dbModelsRewrite = new ArrayList<>();
        StepsDailyDBModel tmpDBModel;
        dao.openToRead();
        List<StepsDailyDBModel> dbModels = dao.getAllDailySteps();
        for (StepDailyValue stepsPerDay : stepDailyValueList) {
            // Fit days without a date are skipped and appear in neither list.
            if (stepsPerDay.getDay() != null) {
                tmpDBModel = null;
                // The scan does not stop at the first match. If several rows fall on the same day,
                // each one receives the Fit value, and only the last is added to the rewrite list.
                for (StepsDailyDBModel stepsPerDayFromDB : dbModels) {
                    if (Tools.isTheSameDay(stepsPerDay.getDay().getTime(), stepsPerDayFromDB.getStepsDay())) {
                        // uzupełniamy o wartość kroków z google fit
                        stepsPerDayFromDB.setStepsValue(stepsPerDay.getStepsValue());
                        tmpDBModel = stepsPerDayFromDB;
                    }
                }

                if (tmpDBModel == null) {
                    // nie ma rekordu w bazie danych dla danego dnia
                    tmpDBModel = new StepsDailyDBModel(stepsPerDay, -1,
                            LifebitApplication.getApiManager(activity).getCurrentUserId());
                    dbModelsIgnored.add(tmpDBModel);
                } else {
                    dbModelsRewrite.add(tmpDBModel);
                }

            }
        }
        // The DAO is closed before the callback runs.
        dao.close();
        stepsGoogleFitSynchronizeCallback.onSynchronizeSuccess(dbModelsIgnored, dbModelsRewrite);
    }

    private void rewriteAllInDatabase(List<StepDailyValue> stepDailyValueList) {
        dao.openToWrite();
        List<StepsDailyDBModel> dbModelsList = new ArrayList<>();
        for (int i = 0; i < stepDailyValueList.size(); i++) {
            if (stepDailyValueList.get(i).getDay() != null) {
                StepsDailyDBModel dailyDBModel = new StepsDailyDBModel(
                        stepDailyValueList.get(i),
                        -1,
                        LifebitApplication.getApiManager(activity).getCurrentUserId());
                dbModelsList.add(dailyDBModel);
            }
        }
        dao.replaceAllDailySteps(dbModelsList);
        dao.close();
    }

    /**
     * A debug dump that logs each Fit day as a date and a value, printing "it's null" where the
     * day is missing.
     */
    private void logListStepDailyValue(List<StepDailyValue> stepDailyValueList) {
        for (StepDailyValue stepDailyValue : stepDailyValueList) {
            String formattedDate = "it's null";
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            if (stepDailyValue.getDay() != null) {
                formattedDate = formatter.format(stepDailyValue.getDay());
            }
            Log.d(TAG, "logListStepDailyValue - "
                    + " date:"
                    + formattedDate
                    + ", value:" + stepDailyValue.getStepsValue());
        }
    }
}
