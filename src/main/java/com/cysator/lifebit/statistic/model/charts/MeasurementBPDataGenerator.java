/*
 * Base for blood pressure charts, built with a legend. generate reads all pressure measurements,
 * keeps one per day in a sorted map and appends a point for each day. It then creates the legend
 * from the subclass's line color and label. Subclasses choose which reading to plot, and the same
 * color is applied to the line formatter.
 */
package com.cysator.lifebit.statistic.model.charts;

import android.content.Context;

import com.cysator.lifebit.bpmonitor.MeasurementBP;
import com.cysator.lifebit.diet.utils.UtilsDate;
import com.cysator.lifebit.statistic.formatters.LinearChartFormatter;
import com.cysator.lifebit.statistic.views.viewDataModel.LegendData;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.joda.time.DateTime;

public abstract class MeasurementBPDataGenerator extends ChartDataGenerator {
    TreeMap<Long, MeasurementBP> measurementMap;

    public MeasurementBPDataGenerator(Context context) {
        super(context, true);
    }

    protected abstract float getValue(MeasurementBP measurement);

    protected abstract String getLegendLabel();

    protected abstract int getLineColor();

    @Override
    public void generate() {
        dao.openToRead();
        List<MeasurementBP> mMeasurements = dao.getAllMeasurementsBP();
        dao.close();
        createMeasurementMap(mMeasurements);
        calculateData();

        legend = new LegendData(getLineColor(), getLegendLabel());
    }

    @Override
    protected LinearChartFormatter getDefaultLineFormatter() {
        return super.getDefaultLineFormatter().setLineColor(getLineColor());
    }

    @Override
    public Set<Long> getDateSet() {
        return measurementMap == null ? null : measurementMap.keySet();
    }

    /**
     * Keys are start-of-day times and put replaces an earlier entry, so when a day has several
     * measurements only the last one in list order is plotted.
     */
    private void createMeasurementMap(List<MeasurementBP> measurements) {
        measurementMap = new TreeMap<Long, MeasurementBP>();
        for (MeasurementBP measurement : measurements) {
            DateTime time = measurement.getTaken();
            long startOfTheDayMilis = UtilsDate.getDateSerializedOfGivenDay(time.getMillis());
            measurementMap.put(startOfTheDayMilis, measurement);
        }
    }

    /**
     * Unlike the food charts, days without a measurement get no zero point. X is days since the
     * first day plus one, so readings on days 0 and 3 give X=1 and X=4.
     */
    private void calculateData() {
        boolean isAnyData = false;
        long beginDate = -1;
        float val;
        int maxVal = 0, minVal = Integer.MAX_VALUE;

        for (Map.Entry<Long, MeasurementBP> measure : measurementMap.entrySet()) {
            if (!isAnyData) {
                isAnyData = true;
                beginDate = measure.getKey();
            }

            listX.add(Float.valueOf(UtilsDate.daysBetween(beginDate, measure.getKey()) + 1));
            val = getValue(measure.getValue());
            listY.add(val);
            if (val > maxVal) maxVal = (int) val;
            if (val < minVal) minVal = (int) val;
        }
    }
}
