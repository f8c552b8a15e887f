/*
 * Drives the food and activity day logs under Robolectric, opened through MainActivity's drawer,
 * along with their calendar dialog and tab selection. Each log is a three-page pager of yesterday,
 * today and tomorrow, and each page lists event categories with totals bars. openLog builds the
 * main activity once per test and reuses it, so a second drawer click replaces the log in the same
 * container. today() asserts the page titles and then waits for the middle page's list to get its
 * adapter, which happens only after its data has loaded. Two tests set the time to 23:30, one of
 * them in a zone whose day lasts 25 hours, and check that the middle page is still today.
 */
package com.cysator.lifebit.diet.screens;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.cysator.lifebit.R;
import com.cysator.lifebit.common_for_all.activities.MainActivity;
import com.cysator.lifebit.common_for_all.fragments.NavigationDrawerFragment;
import com.cysator.lifebit.common_for_all.utils.Tools;
import com.cysator.lifebit.diet.activities.AddProductActivity;
import com.cysator.lifebit.diet.activities.DetailEventActivity;
import com.cysator.lifebit.diet.fragments.LogDayFragment;
import com.cysator.lifebit.diet.fragments.LogFragment;
import com.cysator.lifebit.diet.model.LogDay;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import static com.cysator.lifebit.common_for_all.activities.MainActivityTest.dayView;
import static com.cysator.lifebit.diet.screens.DietData.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The day log of food and of activities, opened from the main screen's drawer, and its calendar. */
@RunWith(RobolectricTestRunner.class)
public class LogScreensTest {

    /**
     * Built on first use within a test, then shared by later openLog calls and by started(), which
     * reads the activities launched from it.
     */
    private MainActivity main;

    private LogFragment openLog(int drawerEntry) {
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        main.findViewById(drawerEntry).performClick();
        // Advances the looper clock by one second and runs whatever falls due, so the posted
        // fragment change is in place before the container is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return (LogFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** the list of today's page (the middle one) once its data has loaded */
    private ListView today(LogFragment log) throws Exception {
        ViewPager pager = log.getView().findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Wczoraj", pager.getAdapter().getPageTitle(0));
        assertEquals("Dzisiaj", pager.getAdapter().getPageTitle(1));
        assertEquals("Jutro", pager.getAdapter().getPageTitle(2));
        // FragmentPagerAdapter tags each page fragment as android:switcher:<pager id>:<position>,
        // so position 1 is today's page.
        final View page = log.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1").getView();
        final ListView list = page.findViewById(R.id.list);
        // The adapter is set only once the page's data has loaded in the background, so the list
        // is polled until it appears.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private Intent started() {
        // Each call takes the next launched activity off Robolectric's queue, so calls must follow
        // the clicks one for one.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void dayLogShowsTheCategoriesWithTheirEntriesAndTotals() throws Exception {
        categories();
        int apple = food("Jabłko", 52, 0.4f, 0.2f, 14, "");
        int bread = food("Chleb", 250, 8, 2, 50, "");
        logFood(BREAKFAST, apple, 200);
        logFood(BREAKFAST, bread, 100);
        // 3 series of 20 minutes at 10 kcal per hour gives 10 kcal, which must appear only on the
        // activities log.
        logExercise(TRAINING, exercise("Bieg", 10, 1), 3, 20);

        ListView list = today(openLog(R.id.buttonDiet));
        View page = (View) list.getParent();
        // The food log lists event categories of type 1, so Trening, which is type 2, is left out.
        assertEquals(2, list.getAdapter().getCount()); // the meals only
        View breakfast = list.getAdapter().getView(0, null, list);
        // Breakfast totals 104 + 250 = 354 kcal, and the description joins its food names in
        // insertion order with "; ".
        assertEquals("Śniadanie, 354 kcal", text(breakfast, R.id.evnt_name));
        assertEquals("Jabłko; Chleb", text(breakfast, R.id.text_desc));
        View dinner = list.getAdapter().getView(1, null, list);
        // A category with no entries shows its bare name, with no kcal count.
        assertEquals("Obiad", text(dinner, R.id.evnt_name));
        assertEquals("354", text(page, R.id.bar_food_container, R.id.tv_cal));
        // Fat 0.4 + 2 = 2.4 g shows as 2g, and protein 0.8 + 8 = 8.8 g shows as 9g.
        assertEquals("2g", text(page, R.id.bar_food_container, R.id.tv_fat));
        assertEquals("9g", text(page, R.id.bar_food_container, R.id.tv_pro));
        assertEquals("78g", text(page, R.id.bar_food_container, R.id.tv_carb));
        assertEquals(View.GONE, page.findViewById(R.id.bar_exer_container).getVisibility());

        breakfast.findViewById(R.id.lay_eventDetails).performClick();
        Intent detail = started();
        assertEquals(DetailEventActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(BREAKFAST, detail.getIntExtra(DetailEventActivity.EXTRA_INTENT_EVENT_CATEGORY_ID, 0));
        assertEquals(0, detail.getIntExtra(DetailEventActivity.EXTRA_LOGTYPE, -1));
        assertTrue(Tools.isTheSameDay(new Date().getTime(),
                Tools.getDateLongFromServerFormattedString(detail.getStringExtra(DetailEventActivity.EXTRA_INTENT_DATETIME))));
        breakfast.findViewById(R.id.container_imgRowActionAdd).performClick();
        assertEquals(AddProductActivity.class.getName(), started().getComponent().getClassName());
        // An empty category opens the add screen from the whole row and passes its own category
        // id.
        dinner.findViewById(R.id.item).performClick();
        Intent add = started();
        assertEquals(AddProductActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(DINNER, add.getIntExtra(DetailEventActivity.EXTRA_INTENT_EVENT_CATEGORY_ID, 0));

        // Clicking the activities entry replaces the food log inside the same main activity.
        list = today(openLog(R.id.btnActivities));
        page = (View) list.getParent();
        assertEquals(1, list.getAdapter().getCount());
        View training = list.getAdapter().getView(0, null, list);
        // The header and the exercise bar both show 3 × 20 min at 10 kcal per hour = 10.
        assertEquals("Trening, 10 kcal", text(training, R.id.evnt_name));
        assertEquals("Bieg", text(training, R.id.text_desc));
        assertEquals("10", text(page, R.id.bar_exer_container, R.id.tv_cal));
        assertEquals(View.GONE, page.findViewById(R.id.bar_food_container).getVisibility());
        training.findViewById(R.id.lay_eventDetails).performClick();
        // Log type 1 tells the detail screen to list exercises rather than food.
        assertEquals(1, started().getIntExtra(DetailEventActivity.EXTRA_LOGTYPE, -1));
    }

    @Test
    public void calendarSelectAndTodayReachTheLogsCallback() throws Exception {
        categories();
        LogFragment log = openLog(R.id.buttonDiet);
        final List<Date> picked = new ArrayList<>();
        // Collects each date the calendar hands back, in place of the main activity's handler.
        log.setMainactivity_calendarButtonsCallback(picked::add);
        Calendar day = Calendar.getInstance();
        // Picks the 15th of this month, or the 16th when today is the 15th, so the picked day
        // always differs from today.
        day.set(Calendar.DAY_OF_MONTH, day.get(Calendar.DAY_OF_MONTH) == 15 ? 16 : 15);

        View calendar = openCalendar(log);
        dayView(calendar, CalendarDay.from(day)).performClick();
        calendar.findViewById(R.id.butCalendarSelect).performClick();
        openCalendar(log).findViewById(R.id.butCalendarToday).performClick();

        // Select delivered the picked day and Today delivered the current date, in that order.
        assertEquals(2, picked.size());
        assertTrue(Tools.isTheSameDay(day.getTimeInMillis(), picked.get(0).getTime()));
        assertTrue(Tools.isTheSameDay(System.currentTimeMillis(), picked.get(1).getTime()));
    }

    @Test
    public void todayChosenLateInTheEveningOpensTheLogOnToday() throws Exception {
        categories();
        openLog(R.id.buttonDiet);
        // Choosing 23:30 of today through the main activity reopens the log. today() then checks
        // that the middle page, titled Dzisiaj, loads.
        main.onSelectClick(lateToday());
        ShadowLooper.idleMainLooper();
        today((LogFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
    }

    @Test
    public void theLongDayOfAClockChangeHasYesterdayAndTomorrowBesideIt() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Month and day are read in GMT+1, which is the offset the new zone has while its summer
        // time is on.
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("GMT+01:00"));
        // Summer time starts on the 1st of the month six months ahead and ends today, both at
        // 02:00. A day-of-week of 0 makes both rules exact days of the month.
        int month = day.get(Calendar.MONTH);
        // clocks go back from 02:00 to 01:00 today, so today lasts 25 hours
        TimeZone.setDefault(new SimpleTimeZone(0, "Clock change today", (month + 6) % 12, 1, 0, 7200000,
                month, day.get(Calendar.DAY_OF_MONTH), 0, 7200000));
        try {
            categories();
            openLog(R.id.buttonDiet);
            // This LogFragment, set to 23:30 of the 25-hour day, replaces the drawer's log. Its
            // pager must still place yesterday and tomorrow around today.
            LogFragment log = new LogFragment();
            log.setLogDays(lateToday());
            main.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, log).commit();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            today(log);
        } finally {
            // The default zone applies to the whole process, so it is restored even when an
            // assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void theLogOpensOnTheTabAskedFor() throws Exception {
        categories();
        openLog(R.id.buttonDiet);
        ((NavigationDrawerFragment) main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer)).refreshLog(new Date(), 2);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, ((LogFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).getSelectPosition());

        LogFragment log = new LogFragment();
        // A log given a first tab before it is attached opens on that tab.
        log.setSelectedTabForFirstOpen(0);
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, log).commit();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, log.getSelectPosition());
    }

    @Test
    public void dayPagesRecreatedByTheSystemKeepTheirOwnDayAndType() throws Exception {
        categories();
        logExercise(TRAINING, exercise("Bieg", 10, 1), 3, 20);
        // A bare FragmentActivity hosts the pages, so after recreation they depend only on what
        // they saved themselves.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, LogDayFragment.newInstance(new LogDay(new Date()), 1), "today")
                .add(android.R.id.content, LogDayFragment.newInstance(new LogDay(new Date(0)), 0), "long ago").commit();
        // Recreation destroys the activity and the system rebuilds both pages from saved state,
        // without calling newInstance.
        host.recreate();
        final View page = host.get().getSupportFragmentManager().findFragmentByTag("today").getView();
        // The visible exercise bar shows the restored page is still type 1. The 10 kcal then shows
        // it kept today's date, the day the run was logged.
        assertEquals(View.VISIBLE, page.findViewById(R.id.bar_exer_container).getVisibility());
        waitFor(() -> ((ListView) page.findViewById(R.id.list)).getAdapter() != null);
        assertEquals("10", text(page, R.id.bar_exer_container, R.id.tv_cal));
    }

    private static Date lateToday() {
        Calendar late = Calendar.getInstance();
        late.set(Calendar.HOUR_OF_DAY, 23);
        late.set(Calendar.MINUTE, 30);
        return late.getTime();
    }

    private View openCalendar(LogFragment log) {
        // Returns true only when the log handles the calendar item; the dialog's transaction then
        // needs the looper to run.
        assertTrue(log.onOptionsItemSelected(new RoboMenuItem(R.id.action_calendar_log)));
        ShadowLooper.idleMainLooper();
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog().getWindow().getDecorView();
    }
}
