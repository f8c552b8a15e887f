/*
 * Builds a line chart of daily step counts from the dao's stored day records, along with a legend
 * entry. generate() reads every record, closes the dao, maps each to the start of its day in a
 * sorted map, then turns the map into 1-based day indexes on X and step counts on Y, and builds
 * the legend last from the line colour and label. getDateSet exposes the map's day keys and is
 * null until generate has run.
 */
package com.cysator.lifebit.statistic.model.charts;

import android.content.Context;

import com.cysator.lifebit.R;
import com.cysator.lifebit.diet.utils.UtilsDate;
import com.cysator.lifebit.statistic.formatters.LinearChartFormatter;
import com.cysator.lifebit.statistic.views.viewDataModel.LegendData;
import com.cysator.lifebit.steps.StepsDailyDBModel;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.joda.time.DateTime;

public class StepsDataGenerator extends ChartDataGenerator {
    public StepsDataGenerator(Context context, boolean hasLegend) {
        super(context, hasLegend);
    }

    /**
     * Sorted by start-of-day millis, so iteration runs from the earliest day forward; when two
     * records fall on the same day, the later one in the list replaces the earlier.
     */
    TreeMap<Long, StepsDailyDBModel> mapSteps;

    public void generate() {
        dao.openToRead();
        List<StepsDailyDBModel> allDBSteps = dao.getAllDailySteps();
        dao.close();

        createStepsMap(allDBSteps);

        calculateData();

        // The legend reuses getLineColor, so the line and its legend swatch share one colour,
        // including when a subclass overrides it.
        legend = new LegendData(getLineColor(), getLegendLabel());
    }

    @Override
    protected LinearChartFormatter getDefaultLineFormatter() {
        // Takes the parent's default formatter and only changes its line colour to this
        // generator's colour.
        return super.getDefaultLineFormatter().setLineColor(getLineColor());
    }

    @Override
    public Set<Long> getDateSet() {
        return mapSteps == null ? null : mapSteps.keySet();
    }

    private void createStepsMap(List<StepsDailyDBModel> steps) {
        mapSteps = new TreeMap<>();
        for (StepsDailyDBModel step : steps) {
            // The stored day value is wrapped in a DateTime only to read its millis, which are
            // then normalised to the start of that day.
            DateTime time = new DateTime(step.getStepsDay());
            long startOfTheDayMilis = UtilsDate.getDateSerializedOfGivenDay(time.getMillis());

            mapSteps.put(startOfTheDayMilis, step);
        }
    }

    private void calculateData() {
        int minVal = Integer.MAX_VALUE;
        int maxVal = 0;
        boolean first = false;
        long beginning = -1;
        for (Map.Entry<Long, StepsDailyDBModel> step : mapSteps.entrySet()) {
            if (!first) {
                // The first key of the sorted map is the earliest day and is the origin for all X
                // values.
                beginning = step.getKey();
                first = true;
            }

            // calculate days from the first date
            long begin = beginning;
            long end = step.getKey();
            // A record on the origin day plots at X = 1; one three days later plots at X = 4.
            listX.add((float)(UtilsDate.daysBetween(begin, end) + 1));

            float value = step.getValue().getStepsValue();
            // add Y value
            listY.add(value);

            if (value > maxVal) {
                maxVal = (int) value;
            }
            if (value < minVal) {
                minVal = (int) value;
            }
        }
    }

    /* override methods */
    protected int getLineColor() {
        return getColor(R.color.default_chart_line);
    }
    protected String getLegendLabel() {
        return getString(R.string.head_steps);
    }

    /**
     * Returns the same raw step count that calculateData reads directly for Y.
     */
    protected float getValue(StepsDailyDBModel stepsDailyDBModel) { return stepsDailyDBModel.getStepsValue();
    }

    @Override
    public String getName() {
        return getString(R.string.label_chart_steps);
    }

    @Override
    public String getAxisLabel() {
        return getString(R.string.label_chart_steps);
    }
}
