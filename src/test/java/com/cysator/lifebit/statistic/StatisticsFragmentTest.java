/*
 * Checks the statistics dashboard. Its chart buttons are enabled only by the logged-in user's
 * data, and those with data come first. A click starts the chart screen only for an enabled
 * button. A load that finishes after the fragment is removed must not throw. The grid adapter
 * appears only after a background load, so the first test polls for it and the second holds the
 * load back until the fragment is gone.
 */
package com.cysator.lifebit.statistic;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;

import com.cysator.lifebit.R;
import com.cysator.lifebit.application.LifebitApplication;
import com.cysator.lifebit.common_for_all.database.LifebitDAO;
import com.cysator.lifebit.common_for_all.views.ChartDisableButtonView;
import com.cysator.lifebit.diet.model.db_model.DictionaryFood;
import com.cysator.lifebit.diet.model.db_model.UserFood;
import com.cysator.lifebit.statistic.activities.ChartDetailActivity;
import com.cysator.lifebit.statistic.fragments.StatisticsFragment;
import com.cysator.lifebit.statistic.model.ButtonDescriptionModel;
import com.cysator.lifebit.steps.StepsDailyDBModel;
import com.cysator.lifebit.weight.model.Measurement;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The statistics dashboard of twelve chart buttons. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsFragmentTest {

    @Test
    public void buttonsWithoutData_disabledAndLast_enabledOneOpensItsChart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // another user's meal enables no chart of this user
        LifebitApplication.getApiManager(context).setLogin("u2", "token2");
        LifebitDAO dao = new LifebitDAO(context);
        dao.openToWrite();
        // This meal is written while u2 is logged in. The login switches to u1 before the
        // measurement and steps are written.
        dao.addDictionaryFood(new DictionaryFood(1, "Chleb", 200, 10, 5, 30, 0, 0, 1, ""));
        dao.addUserFood(new UserFood(0, 1, new DateTime().getMillis(), 1, 1, 100, 1));
        dao.close();
        LifebitApplication.getApiManager(context).setLogin("u1", "token1");
        dao = new LifebitDAO(context);
        dao.openToWrite();
        // Both readings are dated yesterday.
        dao.createMeasurement(new Measurement(1, 0, 0, 550, 250, 0, 800, 0, new DateTime().minusDays(1), 220, 0));
        dao.addDailySteps(new StepsDailyDBModel(0, 0, new DateTime().minusDays(1).getMillis(), 5000, "u1"));
        dao.close();

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new StatisticsFragment()).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        GridView grid = (GridView) activity.findViewById(R.id.grid);
        // Polls up to 100 times until the background load has set the adapter. Each pass sleeps 20
        // ms and then runs up to 100 ms of main-looper tasks.
        for (int i = 0; i < 100 && grid.getAdapter() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }

        // All twelve buttons are listed whatever the data.
        assertEquals(12, grid.getAdapter().getCount());
        // measurements give mass, BMI, fat level and water; steps give steps
        int[] enabled = {R.string.label_chart_mass, R.string.label_chart_bmi,
                R.string.label_chart_fat_level, R.string.label_chart_water, R.string.label_chart_steps};
        for (int i = 0; i < 12; i++) {
            ButtonDescriptionModel button = (ButtonDescriptionModel) grid.getAdapter().getItem(i);
            boolean hasData = false;
            for (int label : enabled) {
                hasData |= button.getName().equals(context.getString(label));
            }
            // The five buttons with data must fill positions 0 to 4, so buttons with data come
            // before those without.
            assertEquals(button.getName(), i < enabled.length, hasData);
            assertEquals(button.getName(), hasData, button.isEnabled());
            // The view the adapter builds must match the model's enabled state.
            ChartDisableButtonView view = (ChartDisableButtonView) grid.getAdapter().getView(i, null, grid);
            assertEquals(button.getName(), hasData, view.isEnabled());
        }

        // Position 5 is the first button without data, and clicking it must start nothing.
        ButtonDescriptionModel disabled = (ButtonDescriptionModel) grid.getAdapter().getItem(enabled.length);
        grid.performItemClick(null, enabled.length, enabled.length);
        assertNull(disabled.getName(), shadowOf(activity).getNextStartedActivity());

        ButtonDescriptionModel first = (ButtonDescriptionModel) grid.getAdapter().getItem(0);
        // The first button opens ChartDetailActivity with its own chart type under the CHART_TYPE
        // extra.
        grid.performItemClick(null, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChartDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(first.getChartType(), intent.getIntExtra(StatisticsFragment.CHART_TYPE, -1));
    }

    @Test
    public void loaderFinishingAfterTheScreenIsLeft_doesNotCrash() {
        List<Runnable> loaders = new ArrayList<>();
        // Each AsyncTask's work is queued in this list instead of run, so the fragment can be
        // removed before its load ends.
        ShadowPausedAsyncTask.overrideExecutor(loaders::add);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StatisticsFragment fragment = new StatisticsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        activity.getSupportFragmentManager().executePendingTransactions();

        loaders.get(0).run(); // the task's work, then its result on the main thread
        // Delivers the result to the removed fragment. The test passes if nothing throws.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
