/*
 * Checks the weight and pressure tabs of the measurements screen, hosted in a plain
 * FragmentActivity. When there is no data, each tab shows a placeholder that opens a
 * new-measurement screen. Stored readings are listed newest first, and the calendar's today button
 * scrolls each list to the top. The lists load in the background, so showTabs() waits for both
 * adapters, and the last test holds the loads back to jump before the adapters exist. setUp() logs
 * in as u1 before each test.
 */
package com.cysator.lifebit.weight;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cysator.lifebit.R;
import com.cysator.lifebit.application.LifebitApplication;
import com.cysator.lifebit.bpmonitor.MeasurementBP;
import com.cysator.lifebit.bpmonitor.activities.LiveMeasurementActivity;
import com.cysator.lifebit.common_for_all.database.LifebitDAO;
import com.cysator.lifebit.common_for_all.database.Prefs;
import com.cysator.lifebit.common_for_all.fragments.MeasurementTabsFragment;
import com.cysator.lifebit.weight.activities.WeightLiveMeasurementsActivity;
import com.cysator.lifebit.weight.model.Measurement;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import static com.cysator.lifebit.common_for_all.comunication.ServerFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The weight and pressure tabs, their lists and placeholders, and the calendar jump. */
@RunWith(RobolectricTestRunner.class)
public class MeasurementTabsTest {

    private Application app;
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        LifebitApplication.getApiManager(app).setLogin("u1", "token1");
    }

    /** The measurements screen hosted as the app's main screen hosts it. */
    void showTabs() throws InterruptedException {
        // Waits until both list views exist and have adapters.
        hostTabs();
        await(() -> list(R.id.list_weight_history) != null && list(R.id.list_weight_history).getAdapter() != null
                && list(R.id.list_pressure).getAdapter() != null);
    }

    void hostTabs() {
        // The controller is kept so a test can pause and resume the activity later.
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MeasurementTabsFragment()).commit();
        // Commits the transaction so the fragment builds its views.
        ShadowLooper.idleMainLooper();
    }

    void jumpToToday() {
        // Opens the calendar dialog. The first idle lets it show, and the second lets the jump run
        // after today is pressed.
        shadowOf(activity).clickMenuItem(R.id.action_calendar_measurement);
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.butCalendarToday).performClick();
        ShadowLooper.idleMainLooper();
    }

    ListView list(int id) {
        return (ListView) activity.findViewById(id);
    }

    static String row(View card, int row) {
        // Each card row holds its value in a tvTableRowResult text view.
        return ((TextView) card.findViewById(row).findViewById(R.id.tvTableRowResult)).getText().toString();
    }

    @Test
    public void tabs_emptyPlaceholdersOpenNewMeasurements_listsNewestFirst() throws Exception {
        showTabs();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.mes_pager);
        assertEquals(app.getString(R.string.weight), pager.getAdapter().getPageTitle(0));
        assertEquals(app.getString(R.string.pressure), pager.getAdapter().getPageTitle(1));
        // With no readings, both tabs show their new-item placeholder.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container_newitem).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container_newitem_pressure).getVisibility());

        activity.findViewById(R.id.newitem_pressure).performClick();
        assertEquals(LiveMeasurementActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Age and height are set in Prefs before the weight placeholder is clicked, and the click
        // then opens WeightLiveMeasurementsActivity.
        Prefs.setAge(app, 35);
        Prefs.setHeight(app, 180);
        activity.findViewById(R.id.newitem).performClick();
        assertEquals(WeightLiveMeasurementsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        LifebitDAO dao = new LifebitDAO(app);
        dao.openToWrite();
        DateTime now = new DateTime();
        // 700 three days ago and 720 now, both with 215 and 1650. The list shows 720 as "72,0 kg",
        // 215 as "21,5 %" and 1650 unchanged.
        for (int mass : new int[]{700, 720}) {
            Measurement m = new Measurement();
            m.setTaken(now.minusDays(mass == 700 ? 3 : 0));
            m.setTotalMass(mass);
            m.setFatPercentage(215);
            m.setmBMR(1650);
            dao.createMeasurement(m);
        }
        dao.createMeasurementBP(new MeasurementBP(now.minusDays(1), 121, 79, 66, MeasurementBP.STATUS_NEW));
        dao.close();
        // back on the screen, the lists are read again
        controller.pause().resume();
        await(() -> list(R.id.list_weight_history).getAdapter().getCount() == 2
                && list(R.id.list_pressure).getAdapter().getCount() == 1);
        // Once readings exist, both placeholders are hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.container_newitem).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.container_newitem_pressure).getVisibility());
        ListView weights = list(R.id.list_weight_history);
        // Position 0 holds the newest reading, 720.
        View newest = weights.getAdapter().getView(0, null, weights);
        assertEquals("72,0 kg", row(newest, R.id.row1_result));
        assertEquals("21,5 %", row(newest, R.id.row3_result));
        assertEquals("1650", row(newest, R.id.row8_result));
        assertEquals("70,0 kg", row(weights.getAdapter().getView(1, null, weights), R.id.row1_result));
        ListView pressures = list(R.id.list_pressure);
        // The diastolic row shows the reading's 79.
        assertEquals("79", row(pressures.getAdapter().getView(0, null, pressures), R.id.id_dia_row));
    }

    /** With either list scrolled to its end, the calendar's "today" brings today's reading up. */
    @Test
    public void calendarJump_scrollsEitherListToTheChosenDay() throws Exception {
        LifebitDAO dao = new LifebitDAO(app);
        dao.openToWrite();
        DateTime now = new DateTime();
        // Weight and pressure readings for today and for 2 and 5 days back, three in each list.
        for (int days : new int[]{0, 2, 5}) {
            Measurement m = new Measurement();
            m.setTaken(now.minusDays(days));
            dao.createMeasurement(m);
            dao.createMeasurementBP(new MeasurementBP(now.minusDays(days), 120, 80, 60, MeasurementBP.STATUS_NEW));
        }
        dao.close();
        showTabs();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.mes_pager);
        int[] lists = {R.id.list_weight_history, R.id.list_pressure};
        for (int tab = 0; tab < 2; tab++) {
            pager.setCurrentItem(tab);
            ListView list = list(lists[tab]);
            // Scrolls so the first visible row is past today's reading.
            list.setSelection(2);
            ShadowLooper.idleMainLooper();
            assertTrue(list.getFirstVisiblePosition() > 0);
            jumpToToday();
            // The lists run newest first, so today's reading is row 0.
            assertEquals(0, list.getFirstVisiblePosition());
        }
    }

    @Test
    public void calendarJump_beforeTheListsLoad_thenTheyLoad() throws Exception {
        List<Runnable> loads = new ArrayList<>();
        // Loads are queued, not run, so both jumps happen while the lists have no adapters.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        hostTabs();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.mes_pager);
        for (int tab = 0; tab < 2; tab++) {
            pager.setCurrentItem(tab);
            jumpToToday();
        }
        // Running the held loads afterwards must still fill both lists.
        loads.forEach(Runnable::run);
        ShadowLooper.idleMainLooper();
        assertTrue(list(R.id.list_weight_history).getAdapter() != null && list(R.id.list_pressure).getAdapter() != null);
    }
}
