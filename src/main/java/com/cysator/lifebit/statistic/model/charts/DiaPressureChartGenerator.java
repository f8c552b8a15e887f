/*
 * Charts diastolic blood pressure per day. MeasurementBPDataGenerator supplies the daily
 * measurements, and this class picks the value, the line color and the legend text. The name and
 * the axis label share the general pressure string.
 */
package com.cysator.lifebit.statistic.model.charts;

import android.content.Context;

import com.cysator.lifebit.R;
import com.cysator.lifebit.bpmonitor.MeasurementBP;

public class DiaPressureChartGenerator extends MeasurementBPDataGenerator {

    public DiaPressureChartGenerator(Context context) {
        super(context);
    }

    @Override
    protected int getLineColor() {
        return getColor(R.color.chart_pressure_dia);
    }

    @Override
    protected String getLegendLabel() {
        return getString(R.string.head_dia) + " (mm Hg)";
    }

    @Override
    protected float getValue(MeasurementBP measurement) {
        return measurement.getDia();
    }

    @Override
    public String getName() {
        return getString(R.string.label_chart_pressure);
    }

    @Override
    public String getAxisLabel() {
        return getString(R.string.label_chart_pressure);
    }
}
