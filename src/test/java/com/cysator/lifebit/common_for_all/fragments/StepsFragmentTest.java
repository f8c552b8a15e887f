/*
 * Loads MainActivity's steps screen under Robolectric with native graphics and follows a stored
 * goal and a recorded day of steps to the goal label, the ring's value and its text lines. The
 * same activity and StepsFragment are then reused. A direct onConnected call must end in the
 * read-failure toast. An inactive TextLayout must size its new first line like its third.
 * Connection callbacks that arrive after pick has run must add no toast. State carries from block
 * to block, so their order matters.
 */
package com.cysator.lifebit.common_for_all.fragments;

import android.view.ViewGroup;
import android.widget.TextView;

import com.cysator.lifebit.R;
import com.cysator.lifebit.common_for_all.activities.MainActivity;
import com.cysator.lifebit.common_for_all.database.Prefs;
import com.cysator.lifebit.common_for_all.views.circleChart.CircleView;
import com.cysator.lifebit.common_for_all.views.circleChart.TextLayout;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.fitness.HistoryApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static com.cysator.lifebit.common_for_all.activities.MainActivityTest.frame;
import static com.cysator.lifebit.common_for_all.activities.MainActivityTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Today's steps from Google Fit against the user's goal as the ring chart. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StepsFragmentTest {

    @Test
    public void todaysStepsShowAsShareOfTheGoalCountAndStepsLeft() {
        // Goal and steps are put in place before the activity is built, so the checks below see
        // them from the first load.
        Prefs.setUserStepsGoal(RuntimeEnvironment.getApplication(), 8000);
        HistoryApi.recordSteps(System.currentTimeMillis(), 2500);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // frame, from MainActivityTest, is run several times so that the step read and the chart
        // have been handled before any view is checked.
        for (int i = 0; i < 4; i++)
            frame(main);

        assertEquals("Cel: 8000", ((TextView) main.findViewById(R.id.tv_goal)).getText().toString());
        ViewGroup chart = (ViewGroup) main.findViewById(R.id.container_circle_chart);
        // Exactly one child is allowed, so a ring added again on a later frame would fail here.
        assertEquals(1, chart.getChildCount());
        // 2500 of 8000 steps is 0.3125, so the ring holds a percentage, 31.25, checked within
        // 0.01.
        assertEquals(31.25f, ((CircleView) chart.findViewById(R.id.circle_view)).getValue(), 0.01f);
        assertEquals("2500", ((TextView) chart.findViewById(R.id.first_line_tv)).getText().toString());
        // Steps left are the goal minus the count: 8000 - 2500 = 5500.
        assertEquals("Pozostało 5500", ((TextView) chart.findViewById(R.id.third_line_tv)).getText().toString());
        // drawn at a readable size: the count, the steps left and the foot icon
        assertTrue(((TextView) chart.findViewById(R.id.first_line_tv)).getTextSize() >= 40);
        assertTrue(((TextView) chart.findViewById(R.id.third_line_tv)).getTextSize() >= 14);
        assertTrue(chart.findViewById(R.id.img_foot).getLayoutParams().width >= 24);

        // a read on a connection that Google Fit no longer holds fails
        StepsFragment steps = (StepsFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        steps.onConnected(null);
        // One frame is run so the toast from the failed read has been shown before it is checked.
        frame(main);
        assertEquals("Nie udało się odczytać kroków", ShadowToast.getTextOfLatestToast());

        // an inactive ring's new texts keep the inactive size, one for both lines
        TextLayout texts = (TextLayout) chart.findViewById(R.id.text_layout);
        TextView big = (TextView) chart.findViewById(R.id.first_line_tv);
        texts.setActive(false);
        // Texts are set after setActive(false), so the size checked below is the one the inactive
        // state gives.
        texts.setTextsWithAnimation("3000", "", "Pozostało", "5000");
        frame(main);
        assertEquals("3000", big.getText().toString());
        assertEquals(((TextView) chart.findViewById(R.id.third_line_tv)).getTextSize(), big.getTextSize(), 0.01f);

        // a suspended or failed connection after the screen was left shows nothing
        pick(main, R.id.btnSteps);
        // The count is taken after pick, so only toasts from the two callbacks below could change
        // it.
        int toasts = ShadowToast.shownToastCount();
        steps.onConnectionSuspended(GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST);
        steps.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
