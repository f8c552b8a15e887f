/*
 * Starts the app under Robolectric from the manifest's launch intent and checks two things: that
 * the catalogue singleton is filled once the launch activity is set up, and that the launch
 * activity goes on to start WelcomeActivity.
 */
package com.cysator.lifebit;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.cysator.lifebit.catalog.Row;
import com.cysator.lifebit.catalog.SingletonCatalogE;
import com.cysator.lifebit.common_for_all.activities.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void theAppStarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        // Row 0 holds the column titles, such as "Kod", so the first entry, E100, sits at index 1;
        // search then finds that entry by its code.
        List<Row> rows = SingletonCatalogE.getInstance().getListOfRows();
        assertEquals("Kod", rows.get(0).getKod());
        assertEquals("E100", rows.get(1).getKod());
        assertEquals("Kurkumina", SingletonCatalogE.getInstance().search("E100").getNazwa());

        // Advances the main looper's clock 2300 ms so that messages the launch activity posted
        // with a delay within that span run.
        ShadowLooper.idleMainLooper(2300, TimeUnit.MILLISECONDS);
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
