/*
 * Drives Synchronizer.synchronize against the StandInServer and checks the local database and the
 * server's records afterwards. Before each test the fixture's login supplies a token, the API
 * manager is given it, and the user profile is set up. The SynchronizeCallback appends one name
 * per event to calls. The synchronize helper waits for a given number of events and compares their
 * order. synchronizeWithTheDietStepAfter instead holds the sync between the dictionary reply and
 * the diet step, so a test can break the session or the server there.
 */
package com.cysator.lifebit.common_for_all.comunication;

import android.app.Activity;
import android.os.Looper;

import com.cysator.lifebit.common_for_all.database.LifebitDAO;
import com.cysator.lifebit.common_for_all.database.Prefs;
import com.cysator.lifebit.common_for_all.interfaces.SetupUserCallback;
import com.cysator.lifebit.common_for_all.interfaces.SynchronizeCallback;
import com.cysator.lifebit.common_for_all.model.UserProfile;
import com.cysator.lifebit.common_for_all.utils.Tools;
import com.cysator.lifebit.diet.model.db_model.DictionaryExercise;
import com.cysator.lifebit.diet.model.db_model.DictionaryFood;
import com.cysator.lifebit.diet.model.db_model.UserFood;
import com.cysator.lifebit.steps.StepsDailyDBModel;
import com.cysator.lifebit.steps.synchro.GoogleFitConnectionResolveCallback;
import com.cysator.lifebit.stubserver.StandInServer;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.fitness.HistoryApi;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SynchronizerTest extends ServerFixture {

    private Activity activity;
    private String token;
    /**
     * Callback events in arrival order; cleared at the start of every sync so each check sees only
     * that sync's events.
     */
    private final List<String> calls = new ArrayList<>();
    private final SynchronizeCallback callback = new SynchronizeCallback() {
        public void onSynchroClickCallback() {
        }

        public void onSynchroEndCallback() {
            calls.add("end");
        }

        public void onSynchroError_notLoggedIn_Callback() {
            calls.add("notLoggedIn");
        }

        public void onSynchroErrorGoogleFit() {
            calls.add("googleFit");
        }

        public void onSynchroNeedActivitySolution(GoogleFitConnectionResolveCallback c, ConnectionResult r) {
            calls.add("solution");
        }
    };

    @Before
    public void logIn() {
        // synchronize takes an Activity, so a bare one is built and taken through its setup.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The token is kept so tests that swap in an expired one can restore the working one
        // afterwards.
        token = login(LOGIN, PASSWORD).getData().getToken();
        api.setLogin(USER_ID, token);
        // A one-element array lets the anonymous callback set a flag that the lambda below reads;
        // a failed setup leaves it false and await fails.
        final boolean[] prepared = {false};
        UserProfile.setupUser(app, USER_ID, new SetupUserCallback() {
            public void onUserProfilePrepared_succes() {
                prepared[0] = true;
            }

            public void onUserProfilePrepared_fail() {
            }
        });
        await(() -> prepared[0]);
    }

    /**
     * Waits until as many events as expected have arrived, then compares names and order; an event
     * arriving after that count is reached is not seen here.
     */
    private void synchronize(String... expected) {
        calls.clear();
        Synchronizer.synchronize(activity, callback);
        await(() -> calls.size() == expected.length);
        assertEquals(Arrays.asList(expected), calls);
    }

    /**
     * Gson's JsonParser parses leniently, which lets the test data use single quotes and unquoted
     * keys.
     */
    private static JsonObject item(String json) {
        return new JsonParser().parse(json).getAsJsonObject();
    }

    @Test
    public void fullSynchronisationBothWays() throws Exception {
        // The first sync fills the dictionaries from the server's data, makes this phone the main
        // device and brings in the steps goal.
        synchronize("end");
        LifebitDAO dao = new LifebitDAO(app);
        dao.openToWrite();
        assertEquals(7, dao.getAllDictionaryCategories().size());
        assertEquals(8, dao.getAllEventDayCategory().size());
        assertEquals(5, dao.getAllDictionaryFood().size());
        assertEquals(Prefs.getThisDeviceId(app), Prefs.getMainDeviceId(app));
        assertEquals(8000, Prefs.getUserStepsGoal(app));

        // this phone (later than the 2 s the app adds to its sync time): an own food, a meal, steps
        Thread.sleep(2100);
        long now = System.currentTimeMillis();
        // The food and the meal are created with -1 as their first value; after the second sync
        // every pk checked below must be positive.
        dao.addDictionaryFood(new DictionaryFood(-1, "Gruszka", 57, 0.4f, 0.1f, 15, 0, 0, 16, ""));
        // The meal refers to the apple by its local app_pk, found by name among the downloaded
        // foods.
        int apple = 0;
        for (DictionaryFood f : dao.getAllDictionaryFood())
            if (f.getName().equals("Jabłko")) apple = f.getApp_pk();
        dao.addUserFood(new UserFood(-1, 1, now, 0, apple, 200));
        dao.close();
        HistoryApi.recordSteps(now, 1234);
        // another device: a meal of milk and yesterday's steps
        String yesterday = Tools.getDateAsServerFormattedDayString(now - 86400000L);
        // Records added straight to the server, as another device would upload them, so the next
        // sync has to download them.
        server.add(USER_ID, "diet_food", item("{type:'food',size:150,datetime:'" + yesterday
                + " 08:00:00',event_tag_id:2,g_food_id:2,done:0,active:1}"));
        server.add(USER_ID, "steps", item("{date:'" + yesterday + "',val:4321}"));

        // After this sync the server must hold the pear, the 200 g meal and 1234 steps, and the
        // phone two meals (apple and milk) and two step days.
        synchronize("end");
        assertTrue(server.records(USER_ID, "dict_food").toString().contains("Gruszka"));
        assertTrue(server.records(USER_ID, "diet_food").toString().contains("\"size\":200,"));
        assertTrue(server.records(USER_ID, "steps").toString().contains("\"val\":1234,"));
        dao.openToRead();
        for (DictionaryFood f : dao.getAllDictionaryFood())
            assertTrue(f.getPk() > 0);
        List<UserFood> meals = dao.getAllUserFood();
        assertEquals(2, meals.size());
        for (UserFood meal : meals)
            assertTrue(meal.getPk() > 0);
        List<StepsDailyDBModel> steps = dao.getAllDailySteps();
        dao.close();
        assertEquals(2, steps.size());
        for (StepsDailyDBModel day : steps) {
            // Today's row must carry this phone's 1234 steps, and the other day the server's 4321.
            assertEquals(Tools.isTheSameDay(now, day.getStepsDay()) ? 1234 : 4321, day.getStepsValue());
            assertTrue(day.getPk() > 0);
        }
    }

    @Test
    public void dietUpdatesFromTheServerSkipAnItemMissingFromTheDictionaryAndApplyTheRest() {
        String today = Tools.getDateAsServerFormattedDayString(System.currentTimeMillis());
        JsonObject unknown = item("{type:'food',size:100,datetime:'" + today
                + " 08:00:00',event_tag_id:1,g_food_id:999,done:0,active:1}");
        JsonObject milk = item("{type:'food',size:150,datetime:'" + today
                + " 09:00:00',event_tag_id:2,g_food_id:2,done:0,active:1}");
        // g_food_id 999 names no dictionary food, so only the milk meal can be stored: one meal,
        // and the sync still ends normally.
        server.add(USER_ID, "diet_food", unknown);
        server.add(USER_ID, "diet_food", milk);
        synchronize("end");
        LifebitDAO dao = new LifebitDAO(app);
        dao.openToRead();
        assertEquals(1, dao.getAllUserFood().size());
        dao.close();

        // the server changes both, the one this phone cannot place first, and deletes the milk
        unknown.addProperty("size", 120);
        server.add(USER_ID, "diet_food", unknown);
        milk.addProperty("active", 0);
        server.add(USER_ID, "diet_food", milk);
        synchronize("end");
        dao.openToRead();
        assertTrue(dao.getAllUserFood().isEmpty());
        dao.close();
    }

    @Test
    public void dictionaryRenamesFromTheServerAreFoundUnderTheNewName() {
        synchronize("end");
        // Same pk 1 with new names; the by-name searches must find the new names by a part of
        // them, and the exercise's category must change to 32.
        server.add(USER_ID, "dict_food", item("{pk:1,name:'Jabłko zielone',cal:52,protein:0.3,fat:0.2,carb:14,"
                + "sat_fat:0,nsat_fat:0.1,food_cat_id:16,desc:''}"));
        server.add(USER_ID, "dict_exer", item("{pk:1,name:'Przysiady z wyskokiem',cal:0.6,desc:'',mtype:0,exer_cat_id:32}"));
        synchronize("end");
        LifebitDAO dao = new LifebitDAO(app);
        dao.openToRead();
        assertEquals(1, dao.getDictionaryFoodByName("zielone").size());
        List<DictionaryExercise> exercises = dao.getDictionaryExcercisesByName("wyskok");
        dao.close();
        assertEquals(1, exercises.size());
        assertEquals(32, exercises.get(0).getExer_cat_id());
    }

    /** Runs a sync to the dictionary step's reply, where the change is made before the diet step. */
    private void synchronizeWithTheDietStepAfter(Callable<?> change) throws Exception {
        calls.clear();
        Synchronizer.synchronize(activity, callback);
        // The first reply is drained so the sync goes on to the dictionary step; the second is
        // only waited for, so change runs before that reply is handled and thus before the diet
        // step starts.
        for (int reply = 0; reply < 2; reply++) { // the main-device step's, then the dictionary step's
            // isIdle means nothing is queued yet; the 5 ms sleeps wait for the reply to come in
            // from the network.
            while (shadowOf(Looper.getMainLooper()).isIdle())
                Thread.sleep(5);
            if (reply == 0)
                ShadowLooper.idleMainLooper();
        }
        change.call();
        // Draining the looper resumes the sync after the change; exactly one event, "end", is
        // expected.
        await(() -> !calls.isEmpty());
        assertEquals(Arrays.asList("end"), calls);
    }

    @Test
    public void aDietStepRefusedOrCutOffEndsTheSyncAndItsMealGoesWithTheNextOne() throws Exception {
        synchronize("end");
        // a meal on this phone, later than the 2 s the app adds to its sync time
        Thread.sleep(2100);
        LifebitDAO dao = new LifebitDAO(app);
        dao.openToWrite();
        // getDictionaryFoodByIdServer(1) maps the server's food 1 to its local app_pk.
        int apple = dao.getDictionaryFoodByIdServer(1).getApp_pk();
        dao.addUserFood(new UserFood(-1, 1, System.currentTimeMillis(), 0, apple, 200));
        dao.close();

        // An expired token makes the server refuse the diet step; the sync must still report only
        // "end".
        synchronizeWithTheDietStepAfter(() -> {
            api.setLogin(USER_ID, "expired token");
            return null;
        });
        api.setLogin(USER_ID, token);
        int port = Integer.parseInt(server.getAddress().replaceAll(".*:", ""));
        synchronizeWithTheDietStepAfter(() -> {
            // With the server down the diet request fails, and again only "end" is expected.
            server.stop();
            return null;
        });
        server.start(port);
        // With the session and the server back, the meal held back by the two cut-off syncs is
        // sent, so the server must show size 200.
        synchronize("end");
        assertTrue(server.records(USER_ID, "diet_food").toString().contains("\"size\":200,"));
    }

    @Test
    public void aSessionLostAfterTheMainDeviceStepEndsTheSyncOnceAsNotLoggedIn() throws Exception {
        calls.clear();
        Synchronizer.synchronize(activity, callback);
        // the main-device step's reply waits on the main thread; the server restarts meanwhile
        // and forgets the session before the dictionary step
        while (shadowOf(Looper.getMainLooper()).isIdle())
            Thread.sleep(5);
        int port = Integer.parseInt(server.getAddress().replaceAll(".*:", ""));
        server.stop();
        // A fresh StandInServer loaded from the data file holds no session, so the app's session
        // is unknown when the dictionary step runs.
        server = new StandInServer(new File(StandInServer.DATA_FILE));
        server.start(port);
        await(() -> !calls.isEmpty());
        // One more drain after the first event lets any duplicate report show up, so the list must
        // hold exactly one "notLoggedIn".
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("notLoggedIn"), calls);
    }

    @Test
    public void aPhoneWithoutGoogleFitEndsTheSyncWithItsErrorAndKeepsTheDietStep() {
        // A static field on GoogleApiClient; set back in finally so later tests see Play services
        // again.
        GoogleApiClient.playServicesInstalled = false;
        try {
            // The Google Fit error comes first, and the sync still ends.
            synchronize("googleFit", "end");
        } finally {
            GoogleApiClient.playServicesInstalled = true;
        }
        LifebitDAO dao = new LifebitDAO(app);
        dao.openToRead();
        // The server-side sync date must be a string sorting after "2000", showing that the diet
        // step ran and recorded it.
        assertTrue(dao.getUser(USER_ID).getLastSynchDateServerSide().compareTo("2000") > 0);
        dao.close();
    }

    @Test
    public void aForgottenSessionEndsTheSyncAsNotLoggedIn() {
        api.setLogin(USER_ID, "expired token");
        // With the session refused from the start, the only event is "notLoggedIn".
        synchronize("notLoggedIn");
    }
}
