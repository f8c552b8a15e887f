/*
 * Checks three rules of the steps chart: how far it zooms and scrolls, which colours it draws, and
 * how reading dates become X values across a clock change. login() sets user u1 before each test.
 * steps() stores readings for that user and openStepsChart() opens the chart screen on them, so
 * each test stores its data first and then opens the screen.
 */
package com.cysator.lifebit.statistic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.cysator.lifebit.R;
import com.cysator.lifebit.application.LifebitApplication;
import com.cysator.lifebit.common_for_all.database.LifebitDAO;
import com.cysator.lifebit.lib_charts.hellocharts.view.LineChartView;
import com.cysator.lifebit.statistic.activities.ChartDetailActivity;
import com.cysator.lifebit.statistic.fragments.StatisticsFragment;
import com.cysator.lifebit.statistic.model.charts.StepsDataGenerator;
import com.cysator.lifebit.statistic.views.ChartView;
import com.cysator.lifebit.steps.StepsDailyDBModel;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.TimeZone;

import lecho.lib.hellocharts.computator.ChartComputator;
import lecho.lib.hellocharts.model.Viewport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Rules the chart screen rests on: zoom limits, the fork's drawing, day numbers across a clock change. */
@RunWith(RobolectricTestRunner.class)
public class ChartRulesTest {

    private Context context;
    private LifebitDAO dao;

    @Before
    public void login() {
        context = RuntimeEnvironment.getApplication();
        LifebitApplication.getApiManager(context).setLogin("u1", "token1");
        dao = new LifebitDAO(context);
    }

    /**
     * The i-th date gets 1000 × (i + 1) steps, so the first date has 1000 and the second 2000.
     */
    private void steps(DateTime... days) {
        dao.openToWrite();
        for (int i = 0; i < days.length; i++) {
            dao.addDailySteps(new StepsDailyDBModel(0, 0, days[i].getMillis(), 1000 * (i + 1), "u1"));
        }
        dao.close();
    }

    private LineChartView openStepsChart() {
        ChartDetailActivity activity = Robolectric.buildActivity(ChartDetailActivity.class,
                new Intent(context, ChartDetailActivity.class).putExtra("CHART_TYPE", StatisticsFragment.CHART_STEPS))
                .setup().get();
        // Lets work posted during setup run before the chart view is returned.
        ShadowLooper.idleMainLooper();
        return (LineChartView) ((ChartView) activity.findViewById(R.id.chartView)).getChildAt(0);
    }

    @Test
    public void visibleSpan_zoomsBetween7And30Days_andScrolls() {
        // Sixty days ending today. The test then expects the X range to end at 60, one unit per
        // day.
        DateTime[] days = new DateTime[60];
        for (int i = 0; i < days.length; i++) {
            days[i] = new DateTime().withTimeAtStartOfDay().minusDays(i).plusHours(10);
        }
        steps(days);
        LineChartView chart = openStepsChart();
        Viewport max = chart.getMaximumViewport();
        assertEquals(60f, max.right, 0.001f);
        assertEquals(7f, chart.getCurrentViewport().width(), 0.001f);

        // At zoom level 1 the view shows 30 days, the widest it allows. Asking for level 20 stops
        // at 7 days, the narrowest.
        chart.setZoomLevel(30, max.centerY(), 1);
        assertEquals(30f, chart.getCurrentViewport().width(), 0.001f);
        chart.setZoomLevel(30, max.centerY(), 20);
        assertEquals(7f, chart.getCurrentViewport().width(), 0.001f);
        // Centring on X = 10 with a 7-day width puts the left edge at 10 − 3.5 = 6.5.
        chart.moveTo(10, max.centerY());
        assertEquals(6.5f, chart.getCurrentViewport().left, 0.001f);
        assertEquals(7f, chart.getCurrentViewport().width(), 0.001f);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "xxhdpi")
    public void filledArea_ringedPoints_faintGrid_drawnInTheirColours() {
        DateTime last = new DateTime().withTimeAtStartOfDay().plusHours(10);
        // Two readings four days apart, 1000 then 2000 steps. With the first day numbered 1, the
        // last point lies at X = 5.
        steps(last.minusDays(4), last);
        LineChartView chart = openStepsChart();
        Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        ChartComputator computator = chart.getChartComputator();

        // the last point: a white centre in a ring of the line colour
        int x = (int) computator.computeRawX(5);
        int y = (int) computator.computeRawY(2000);
        assertEquals(Color.WHITE, bitmap.getPixel(x, y));
        // 18 px right of the centre lands on the point's ring.
        assertEquals(context.getResources().getColor(R.color.default_chart_line), bitmap.getPixel(x + 18, y));
        // under the line: the fill colour at the area's transparency
        int area = bitmap.getPixel(x - 40, computator.getContentRectMinusAllMargins().bottom - 10);
        assertEquals(80, Color.alpha(area), 2);
        int fill = context.getResources().getColor(R.color.default_chart_fill);
        // Shifts 0, 8 and 16 compare blue, green and red in turn, each within 3 of the fill
        // colour.
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(fill >> shift & 0xFF, area >> shift & 0xFF, 3);
        }
        // a grid line of the dates, above the data: the axes colour, faint
        int grid = bitmap.getPixel((int) computator.computeRawX(3), computator.getContentRectMinusAllMargins().top + 2);
        assertTrue(Integer.toHexString(grid), Color.alpha(grid) > 30 && Color.alpha(grid) < 100);
    }

    @Test
    public void dayNumbers_keepEveryDay_acrossSpringClockChange() {
        // Both the platform and the Joda default zones are saved and restored in finally, so later
        // tests keep their zone even when an assertion fails.
        TimeZone zone = TimeZone.getDefault();
        DateTimeZone jodaZone = DateTimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Warsaw"));
        DateTimeZone.setDefault(DateTimeZone.forID("Europe/Warsaw"));
        try {
            // clocks went forward on 29 March 2026
            steps(new DateTime(2026, 3, 27, 10, 0), new DateTime(2026, 3, 28, 10, 0), new DateTime(2026, 3, 30, 10, 0));
            StepsDataGenerator generator = new StepsDataGenerator(context, false);
            generator.generate();
            assertEquals(Arrays.asList(1f, 2f, 4f), generator.getListX());
        } finally {
            TimeZone.setDefault(zone);
            DateTimeZone.setDefault(jodaZone);
        }
    }
}
