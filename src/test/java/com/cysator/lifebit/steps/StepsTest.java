/*
 * Checks user 7's daily step records in LifebitDAO: storing them, replacing a day's value by date,
 * reading the records still to be created on the server, and marking one as created. It also
 * checks that steps recorded in HistoryApi reach the database through StepsGoogleFitSynchronizer
 * and its callback. login() builds a host activity, logs in and creates the DAO before each test,
 * and close() closes the DAO after each one.
 */
package com.cysator.lifebit.steps;

import android.app.Activity;

import com.cysator.lifebit.application.LifebitApplication;
import com.cysator.lifebit.common_for_all.database.LifebitDAO;
import com.cysator.lifebit.common_for_all.utils.Tools;
import com.cysator.lifebit.steps.synchro.StepsGoogleFitSynchronizeCallback;
import com.cysator.lifebit.steps.synchro.StepsGoogleFitSynchronizer;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.fitness.HistoryApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Daily steps in the database, and steps read from Google Fit into it. */
@RunWith(RobolectricTestRunner.class)
public class StepsTest {

    private static final long DAY_MILLIS = 24 * 3600 * 1000L;

    private Activity activity;
    private LifebitDAO dao;
    private long todayNoon;

    @Before
    public void login() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LifebitApplication.getApiManager(activity).setLogin("7", "token");
        dao = new LifebitDAO(activity);
        // Noon today, so adding or subtracting whole days keeps each time well inside its day.
        todayNoon = Tools.getDateStartOfGivenDay(System.currentTimeMillis()) + DAY_MILLIS / 2;
    }

    @After
    public void close() {
        dao.close();
    }

    @Test
    public void dailyStepsAreStoredAndReadBackByDateIncludingUnsent() {
        dao.openToWrite();
        dao.addDailySteps(Arrays.asList(new StepsDailyDBModel(-1, -1, todayNoon - 2 * DAY_MILLIS, 4000, "7"),
                new StepsDailyDBModel(-1, -1, todayNoon - DAY_MILLIS, 6500, "7")));
        // One hour later on yesterday, with 7000 steps. It is matched by day and replaces 6500
        // instead of adding a row, as the later reads show.
        dao.updateDailyStepsByDate(new StepsDailyDBModel(-1, -1, todayNoon - DAY_MILLIS + 3600 * 1000L, 7000, "7"));
        List<StepsDailyDBModel> unsent = dao.getStepsNotSynchronizedToCreateOnServer(System.currentTimeMillis() + 1000);
        // Both days are still to be created on the server.
        assertEquals(2, unsent.size());

        // Giving the 4000-step record server id 55 and marking it created leaves only yesterday's
        // record unsent.
        unsent.get(0).setPk(55);
        dao.updateDailyStepsServerIdByLocalIdAndSetAsCreatedOnServer(unsent.get(0));
        unsent = dao.getStepsNotSynchronizedToCreateOnServer(System.currentTimeMillis() + 1000);
        assertEquals(1, unsent.size());
        assertEquals(7000, unsent.get(0).getStepsValue());
        assertTrue(Tools.isTheSameDay(todayNoon - DAY_MILLIS, unsent.get(0).getStepsDay()));

        List<StepsDailyDBModel> all = dao.getAllDailySteps();
        assertEquals(2, all.size());
        // getAllDailySteps lists the older day first, with its server id and the exact time
        // stored.
        assertEquals(55, all.get(0).getPk());
        assertEquals(4000, all.get(0).getStepsValue());
        assertEquals(todayNoon - 2 * DAY_MILLIS, all.get(0).getStepsDay());
    }

    @Test
    public void stepsRecordedInGoogleFitReachTheDatabase() {
        // Two readings an hour apart, three days back, add up to 3000 for that day. The 1200 is
        // today.
        HistoryApi.recordSteps(todayNoon - 3 * DAY_MILLIS, 2500);
        HistoryApi.recordSteps(todayNoon - 3 * DAY_MILLIS + 3600 * 1000L, 500);
        HistoryApi.recordSteps(todayNoon, 1200);
        dao.openToWrite();
        // A stored 100 for that day, which the sync must replace with 3000, not add to.
        dao.addDailySteps(new StepsDailyDBModel(-1, -1, todayNoon - 3 * DAY_MILLIS, 100, "7"));
        dao.close();

        new StepsGoogleFitSynchronizer(activity, dao, LifebitApplication.getApiManager(activity)).synchronize(new StepsGoogleFitSynchronizeCallback() {
            @Override
            public void onSynchronizeSuccess(List<StepsDailyDBModel> toCreate, List<StepsDailyDBModel> toUpdate) {
                // as Synchronizer.updateStepsDataInDatabase stores them
                dao.openToWrite();
                dao.addDailySteps(toCreate);
                dao.updateDailyStepsByDate(toUpdate);
            }

            @Override
            public void onSynchronizeFailed() {
                throw new AssertionError("failed");
            }

            @Override
            public void onSynchronizeNeedActivitySolution(ConnectionResult connectionResult) {
                throw new AssertionError("resolution");
            }
        });
        // Runs the posted work so the callback has stored its lists before the reads below.
        ShadowLooper.idleMainLooper();

        dao.openToRead();
        List<StepsDailyDBModel> all = dao.getAllDailySteps();
        assertEquals(2, all.size());
        assertEquals(3000, all.get(0).getStepsValue());
        assertEquals(1200, all.get(1).getStepsValue());
        assertTrue(Tools.isTheSameDay(todayNoon, all.get(1).getStepsDay()));
        // Both rows written by the sync still count as not yet created on the server.
        assertEquals(2, dao.getStepsNotSynchronizedToCreateOnServer(0).size());
    }
}
