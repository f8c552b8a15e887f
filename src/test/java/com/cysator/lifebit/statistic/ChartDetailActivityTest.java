/*
 * Checks that the chart screen shows the right title, axis names, date labels and a view on the
 * newest days for each chart type, using the readings written by store(). It also checks that
 * tapping the newest point selects it and formats its value. store() runs before each test and
 * writes data for user u1 on two days. The main test opens one activity for each row of its table,
 * and passes the chart's name as the message of every assertion so a failure names the chart.
 */
package com.cysator.lifebit.statistic;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cysator.lifebit.R;
import com.cysator.lifebit.application.LifebitApplication;
import com.cysator.lifebit.bpmonitor.MeasurementBP;
import com.cysator.lifebit.common_for_all.database.LifebitDAO;
import com.cysator.lifebit.diet.model.db_model.DictionaryExercise;
import com.cysator.lifebit.diet.model.db_model.DictionaryFood;
import com.cysator.lifebit.diet.model.db_model.UserExercise;
import com.cysator.lifebit.diet.model.db_model.UserFood;
import com.cysator.lifebit.lib_charts.hellocharts.view.LineChartView;
import com.cysator.lifebit.statistic.activities.ChartDetailActivity;
import com.cysator.lifebit.statistic.fragments.StatisticsFragment;
import com.cysator.lifebit.statistic.views.ChartView;
import com.cysator.lifebit.steps.StepsDailyDBModel;
import com.cysator.lifebit.weight.model.Measurement;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SelectedValue;
import lecho.lib.hellocharts.model.Viewport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The chart screen of each of the twelve chart types, from data stored through LifebitDAO. */
@RunWith(RobolectricTestRunner.class)
public class ChartDetailActivityTest {

    private Context context;
    /**
     * first is ten o'clock nine days before today and last is ten o'clock today, so the data spans
     * ten calendar days with every reading mid-day.
     */
    private final DateTime first = new DateTime().withTimeAtStartOfDay().minusDays(9).plusHours(10);
    private final DateTime last = first.plusDays(9);

    @Before
    public void store() {
        context = RuntimeEnvironment.getApplication();
        LifebitApplication.getApiManager(context).setLogin("u1", "token1");
        LifebitDAO dao = new LifebitDAO(context);
        dao.openToWrite();
        // The table below expects the last day's 805, 252, 551 and 223 back as 80.5, 25.2, 55.1
        // and 22.3 on the mass, BMI, water and fat level charts.
        dao.createMeasurement(new Measurement(1, 0, 0, 540, 240, 0, 800, 0, first, 200, 0));
        dao.createMeasurement(new Measurement(1, 0, 0, 551, 252, 0, 805, 0, last, 223, 0));
        // For pressure, the last of the three lines must end at 131, the first number of the later
        // reading.
        dao.createMeasurementBP(new MeasurementBP(first, 120, 80, 60, MeasurementBP.STATUS_NEW));
        dao.createMeasurementBP(new MeasurementBP(last, 131, 82, 71, MeasurementBP.STATUS_NEW));
        // per 100 g: 200 kcal, 10 g protein, 5 g fat, 30 g carbohydrate
        dao.addDictionaryFood(new DictionaryFood(1, "Chleb", 200, 10, 5, 30, 0, 0, 1, ""));
        // 150 on the first day and 50 on the last. With the per-100 g figures above, the last day
        // gives 50/100 × 30 = 15 g carbohydrate, 5 g protein, 2.5 g fat and 100 kcal, as the table
        // expects.
        dao.addUserFood(new UserFood(0, 1, first.getMillis(), 1, 1, 150, 1));
        dao.addUserFood(new UserFood(0, 1, last.getMillis(), 1, 1, 50, 1));
        dao.addDictionaryExer(new DictionaryExercise(1, "Przysiady", 5, "", 0, 1));
        // The only exercise is on the last day, so the burned-calories chart starts on last, not
        // first, and shows 60 kcal. The sum chart then expects 100 − 60 = 40.
        dao.addUserExer(new UserExercise(0, 1, last.getMillis(), 1, 1, 2, 6, 1));
        // Steps carry the user id u1, the same as the login above. The last day's 8000 is the
        // expected steps value.
        dao.addDailySteps(new StepsDailyDBModel(0, 0, first.getMillis(), 5000, "u1"));
        dao.addDailySteps(new StepsDailyDBModel(0, 0, last.getMillis(), 8000, "u1"));
        dao.close();
    }

    @Test
    public void eachChart_opensOnLastDaysWithDatesAndAxisTitle_tappedPointShowsValue() {
        // type, chart name, Y axis title, value of the last day, first day of the chart
        Object[][] charts = {
                {StatisticsFragment.CHART_MASS, R.string.label_chart_mass, str(R.string.head_mass) + " (kg)", 80.5f, first},
                {StatisticsFragment.CHART_BMI, R.string.label_chart_bmi, str(R.string.label_chart_bmi), 25.2f, first},
                {StatisticsFragment.CHART_FAT_LEVEL, R.string.label_chart_fat_level, str(R.string.label_chart_fat_level), 22.3f, first},
                {StatisticsFragment.CHART_PRESSURE, R.string.label_chart_pressure, str(R.string.label_chart_pressure), 131f, first},
                {StatisticsFragment.CHART_WATER_LEVEL, R.string.label_chart_water, str(R.string.head_water) + " (%)", 55.1f, first},
                {StatisticsFragment.CHART_CARBO, R.string.label_chart_carbo, str(R.string.label_carb) + " (g)", 15f, first},
                {StatisticsFragment.CHART_PROTEIN, R.string.label_chart_proteins, str(R.string.label_protein) + " (g)", 5f, first},
                {StatisticsFragment.CHART_FAT, R.string.label_chart_fat, str(R.string.head_fat) + " (g)", 2.5f, first},
                {StatisticsFragment.CHART_CALORIES_EATEN, R.string.label_chart_calories_eaten, str(R.string.calories), 100f, first},
                {StatisticsFragment.CHART_CALORIES_BURNED, R.string.label_chart_calories_burned, str(R.string.calories), 60f, last},
                {StatisticsFragment.CHART_CALORIES_SUM, R.string.label_chart_calories_sum, str(R.string.calories), 40f, first},
                {StatisticsFragment.CHART_STEPS, R.string.label_chart_steps, str(R.string.label_chart_steps), 8000f, first},
        };
        // Each row opens a fresh activity with its chart type in the CHART_TYPE extra.
        for (Object[] chart : charts) {
            String name = str((Integer) chart[1]);
            ChartDetailActivity activity = Robolectric.buildActivity(ChartDetailActivity.class,
                    new Intent(context, ChartDetailActivity.class).putExtra("CHART_TYPE", (Integer) chart[0])).setup().get();
            // Runs whatever was posted to the main thread during setup before the chart is read.
            ShadowLooper.idleMainLooper();
            // The action bar title is the shared chart title, a space and the chart's name.
            assertEquals(name, str(R.string.chart_activity_title) + " " + name, activity.getActionBar().getTitle());

            // The ChartView holds the LineChartView as its first child.
            LineChartView lineChart = (LineChartView) ((ChartView) activity.findViewById(R.id.chartView)).getChildAt(0);
            Viewport max = lineChart.getMaximumViewport();
            Viewport current = lineChart.getCurrentViewport();
            // The screen opens on at most seven days, or the whole range if that is shorter, with
            // its right edge on the newest data.
            assertEquals(name, Math.min(7f, max.width()), current.width(), 0.001f);
            assertEquals(name, max.right, current.right, 0.001f);

            LineChartData data = (LineChartData) lineChart.getChartData();
            assertEquals(name, str(R.string.statstic_date), data.getAxisXBottom().getName());
            // The first X label is the first day with data, printed as dd.MM.YY.
            assertEquals(name, DateTimeFormat.forPattern("dd.MM.YY").print((DateTime) chart[4]),
                    new String(data.getAxisXBottom().getValues().get(0).getLabelAsChars()));
            assertEquals(name, chart[2], data.getAxisYLeft().getName());
            boolean pressure = chart[0].equals(StatisticsFragment.CHART_PRESSURE);
            // Pressure draws three lines and shows the legend. Every other chart has one line and
            // hides the legend.
            assertEquals(name, pressure ? 3 : 1, data.getLines().size());
            assertEquals(name, pressure ? View.VISIBLE : View.GONE, activity.findViewById(R.id.legendView).getVisibility());

            // The newest point of the last line is the one tapped.
            List<PointValue> points = data.getLines().get(data.getLines().size() - 1).getValues();
            PointValue point = points.get(points.size() - 1);
            // computeRawX and computeRawY turn chart values into view pixels, so the tap lands on
            // the point.
            tap(lineChart, lineChart.getChartComputator().computeRawX(point.getX()),
                    lineChart.getChartComputator().computeRawY(point.getY()));
            // The first index names the line and the second names the point on it.
            SelectedValue selected = lineChart.getSelectedValue();
            assertTrue(name, selected.isSet());
            Line line = data.getLines().get(selected.getFirstIndex());
            // Value labels appear only for the selected point.
            assertTrue(name, line.hasLabelsOnlyForSelected());
            PointValue value = line.getValues().get(selected.getSecondIndex());
            assertEquals(name, (Float) chart[3], value.getY(), 0.01f);
            char[] label = new char[32];
            // formatChartValue fills the buffer from its end and returns the number of chars it
            // wrote, so the label is the last length chars. For example, mass gives "80.5" and
            // steps give "8000.0".
            int length = line.getFormatter().formatChartValue(label, value);
            assertEquals(name, String.format(Locale.US, "%.1f", (Float) chart[3]), new String(label, label.length - length, length));
        }
    }

    @Test
    public void dietChart_ofAUserWithNoMeals_opensEmpty() {
        // store() has just written data for u1. Logged in as u3, the carbohydrate chart still has
        // its one line, but the line has no points.
        LifebitApplication.getApiManager(context).setLogin("u3", "token3");
        ChartDetailActivity activity = Robolectric.buildActivity(ChartDetailActivity.class,
                new Intent(context, ChartDetailActivity.class).putExtra("CHART_TYPE", StatisticsFragment.CHART_CARBO)).setup().get();
        ShadowLooper.idleMainLooper();
        LineChartView lineChart = (LineChartView) ((ChartView) activity.findViewById(R.id.chartView)).getChildAt(0);
        assertTrue(((LineChartData) lineChart.getChartData()).getLines().get(0).getValues().isEmpty());
    }

    /**
     * An ACTION_DOWN and an ACTION_UP at the same spot, 50 ms apart, after which the test expects
     * the touched value to be selected.
     */
    private void tap(View view, float x, float y) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private String str(int id) {
        return context.getString(id);
    }
}
