/*
 * Drives MainActivity after a login against ServerFixture's server. It covers the drawer entries
 * and their titles, a sync that uploads unsent readings, the expired-token path, logout and
 * picking a day in the log's calendar. open logs in through the API, stores the token and session,
 * and waits for the user profile to be prepared before it builds the activity. frame, pick, shown
 * and dayView are public static, and FirstRunScreensTest reuses pick. pick asserts its own
 * outcome, so every navigation step also checks that the drawer closes and the keyboard hides.
 */
package com.cysator.lifebit.common_for_all.activities;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.cysator.lifebit.R;
import com.cysator.lifebit.bpmonitor.MeasurementBP;
import com.cysator.lifebit.common_for_all.comunication.APImanager;
import com.cysator.lifebit.common_for_all.comunication.ServerFixture;
import com.cysator.lifebit.common_for_all.comunication.responses.SessionResponse;
import com.cysator.lifebit.common_for_all.interfaces.SetupUserCallback;
import com.cysator.lifebit.common_for_all.model.UserProfile;
import com.cysator.lifebit.common_for_all.database.LifebitDAO;
import com.cysator.lifebit.common_for_all.database.Prefs;
import com.cysator.lifebit.common_for_all.fragments.MeasurementTabsFragment;
import com.cysator.lifebit.common_for_all.fragments.NutritionCatalogFragment;
import com.cysator.lifebit.common_for_all.fragments.SettingsFragment;
import com.cysator.lifebit.common_for_all.fragments.StepsFragment;
import com.cysator.lifebit.common_for_all.utils.Tools;
import com.cysator.lifebit.diet.fragments.LogFragment;
import com.cysator.lifebit.statistic.fragments.StatisticsFragment;
import com.cysator.lifebit.weight.model.Measurement;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen after login, its drawer, synchronisation, logout and the log's calendar. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerFixture {

    /**
     * Set by open(), which each test calls first.
     */
    private MainActivity main;

    /** One frame a second later: posted work runs and the views draw (animations, drawer slides). */
    public static void frame(Activity activity) {
        // Moving the clock on one second lets delayed posts, such as the drawer's slide, run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View root = activity.getWindow().getDecorView();
        // Drawing into a bitmap runs the views' draw code. Math.max(1, …) keeps the bitmap at
        // least 1×1, because createBitmap throws on a zero width or height before the first
        // layout.
        root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
        // Runs any work posted while drawing.
        ShadowLooper.idleMainLooper();
    }

    /** The main screen, logged in as the login screen leaves it: token, session, the user's profile prepared. */
    public static MainActivity open(Application app, APImanager api, SessionResponse session) throws Exception {
        // Token, session id and login are all set before setupUser, whose profile download against
        // the server needs the login.
        Prefs.setToken(app, session.getData().getToken());
        api.setSessionIdOnRestClient(session.getData().getmSession().getNative_id());
        api.setLogin(USER_ID, session.getData().getToken());
        // A one-element array lets the anonymous callback change the flag, since it can capture
        // only effectively final locals.
        boolean[] prepared = {false};
        UserProfile.setupUser(app, USER_ID, new SetupUserCallback() {
            public void onUserProfilePrepared_succes() {
                prepared[0] = true;
            }

            // A failure leaves the flag false, so the await below never sees the profile prepared.
            public void onUserProfilePrepared_fail() {
            }
        });
        await(() -> prepared[0]);
        // Built only after the profile is prepared.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void open() throws Exception {
        main = open(app, api, login(LOGIN, PASSWORD));
        // One frame lets the first screen and its title settle before the tests assert on them.
        frame(main);
    }

    public static Fragment shown(FragmentActivity main) {
        // Each screen is a fragment in fragment_container; this returns whichever one is there
        // now.
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private Fragment shown() {
        return shown(main);
    }

    /** Picks a drawer entry: the drawer closes and the keyboard hides. */
    public static void pick(Activity main, int entry) {
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        // Two frames give the drawer's slide time to finish before isDrawerOpen is checked.
        frame(main);
        frame(main);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        InputMethodManager imm = (InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown first, so the later assertion proves the entry click hid it.
        imm.showSoftInput(main.findViewById(R.id.fragment_container), 0);
        main.findViewById(entry).performClick();
        frame(main);
        frame(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    private void pick(int entry) {
        pick(main, entry);
    }

    private Intent nextStarted() throws InterruptedException {
        // Activities are started from background callbacks, so this waits until one is recorded
        // before taking it.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void eachDrawerEntryOpensItsScreenUnderItsTitle() throws Exception {
        open();
        // The main screen opens on the steps screen.
        assertTrue(shown() instanceof StepsFragment);
        assertEquals("Kroki", main.getActionBar().getTitle());
        assertEquals("Wersja 17", ((TextView) main.findViewById(R.id.tvBuildVersion)).getText().toString());
        String today = Tools.getDateAsSimpleFormattedString(new Date());
        // The three arrays run in parallel: entry i must show screens[i] under titles[i]. Diet and
        // activities both open LogFragment titled with today's date, and differ only in
        // getLogType, 0 and 1.
        int[] entries = {R.id.buttonDiet, R.id.btnActivities, R.id.btnSteps, R.id.buttonMeasure,
                R.id.buttonCatalogE, R.id.buttonStatistics, R.id.buttonProfile};
        Class<?>[] screens = {LogFragment.class, LogFragment.class, StepsFragment.class, MeasurementTabsFragment.class,
                NutritionCatalogFragment.class, StatisticsFragment.class, SettingsFragment.class};
        String[] titles = {today, today, "Kroki", "Pomiary", "Katalog E", "Statystyki", "Ustawienia"};
        for (int i = 0; i < entries.length; i++) {
            pick(entries[i]);
            assertEquals(screens[i], shown().getClass());
            assertEquals(titles[i], main.getActionBar().getTitle());
            if (i < 2)
                assertEquals(i, ((LogFragment) shown()).getLogType());
        }
    }

    @Test
    public void synchronizingRefreshesTheLogAndUploadsUnsentMeasurements() throws Exception {
        open();
        LifebitDAO dao = new LifebitDAO(app);
        // Stores one new weight and one new blood-pressure reading, both STATUS_NEW, so the sync
        // has something to upload.
        dao.openToWrite();
        Measurement weight = new Measurement();
        weight.setTaken(new DateTime());
        weight.setTotalMass(700);
        weight.setStatus(Measurement.STATUS_NEW);
        dao.createMeasurement(weight);
        dao.createMeasurementBP(new MeasurementBP(new DateTime(), 120, 80, 60, MeasurementBP.STATUS_NEW));
        dao.close();
        pick(R.id.buttonDiet);
        // Kept to prove the sync replaces the log with a new fragment instance.
        Fragment log = shown();

        View overlay = main.findViewById(R.id.laySynchro);
        // Holding the server's monitor keeps it from replying until the VISIBLE check is done.
        // Otherwise the sync could finish and hide the overlay first.
        synchronized (server) { // the server answers once the overlay is seen
            pick(R.id.btnSynchronize);
            assertEquals(View.VISIBLE, overlay.getVisibility());
        }
        await(() -> overlay.getVisibility() == View.GONE);
        assertTrue(shown() instanceof LogFragment);
        assertNotSame(log, shown());
        // After the sync the server holds exactly one record of each kind.
        await(() -> server.records(USER_ID, "weight").size() == 1 && server.records(USER_ID, "bp").size() == 1);

        // With a token the server does not know, the next sync starts the welcome screen and
        // finishes the main screen.
        api.setLogin(USER_ID, "expired token");
        pick(R.id.btnSynchronize);
        Intent welcome = nextStarted();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void logoutGoesBackToTheLoginForm() throws Exception {
        open();
        pick(R.id.buttonLogout);
        Intent welcome = nextStarted();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        // Logout asks the welcome screen to force the login form, resets the stored token to
        // "no_token" and shows the logged-out toast.
        assertTrue(welcome.getBooleanExtra(WelcomeActivity.EXTRA_FORCE_LOGIN, false));
        assertEquals("no_token", Prefs.getToken(app));
        assertEquals("Wylogowano poprawnie", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
    }

    @Test
    public void aDayPickedInTheLogsCalendarOpensTheLogOnThatDay() throws Exception {
        open();
        pick(R.id.btnActivities);
        shadowOf(main).clickMenuItem(R.id.action_calendar_log);
        frame(main);
        DialogFragment calendar = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
        Calendar day = Calendar.getInstance();
        // Picks yesterday, or tomorrow when today is the 1st, so the day stays in the month the
        // calendar shows. On the 15th it picks the 14th; on the 1st, the 2nd.
        day.add(Calendar.DAY_OF_MONTH, day.get(Calendar.DAY_OF_MONTH) == 1 ? 1 : -1);
        dayView(calendar.getDialog().getWindow().getDecorView(), CalendarDay.from(day)).performClick();
        // Choosing a day alone does not apply it; the select button does.
        calendar.getDialog().findViewById(R.id.butCalendarSelect).performClick();
        frame(main);

        LogFragment log = (LogFragment) shown();
        // The log reopens in activities mode (type 1), titled with the picked day's date.
        assertEquals(1, log.getLogType());
        assertEquals(1, log.getSelectPosition());
        assertEquals(Tools.getDateAsSimpleFormattedString(day.getTime()), main.getActionBar().getTitle());
    }

    /** The calendar's cell of that day (the library's day view, a CheckedTextView with getDate()). */
    public static View dayView(View view, CalendarDay day) throws Exception {
        // getDate is found and called by reflection; setAccessible lets the call go through even
        // if the cell's class is not public. Any CheckedTextView in the tree must have getDate, or
        // getMethod throws NoSuchMethodException.
        if (view instanceof CheckedTextView) {
            java.lang.reflect.Method getDate = view.getClass().getMethod("getDate");
            getDate.setAccessible(true);
            if (day.equals(getDate.invoke(view)))
                return view;
        }
        // Searches depth-first through the children and returns the first match, or null when no
        // cell holds that day.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = dayView(((ViewGroup) view).getChildAt(i), day);
                if (found != null)
                    return found;
            }
        return null;
    }
}
