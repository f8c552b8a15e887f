/*
 * Plots the pulse reading of each blood-pressure measurement as one line, with its own colour and
 * a per-minute legend label, sharing its chart name and axis label with the systolic line.
 */
package com.cysator.lifebit.statistic.model.charts;

import android.content.Context;

import com.cysator.lifebit.R;
import com.cysator.lifebit.bpmonitor.MeasurementBP;

public class PulseChartGenerator extends MeasurementBPDataGenerator {
    public PulseChartGenerator(Context context) {
        super(context);
    }

    @Override
    protected int getLineColor() {
        return getColor(R.color.chart_pressure_pulse);
    }

    @Override
    protected String getLegendLabel() {
        return getString(R.string.head_puls) + " (*/min)";
    }

    @Override
    protected float getValue(MeasurementBP measurement) {
        // Only the pulse field is used; systolic and other values of the same measurement are left
        // to their own generators.
        return measurement.getPul();
    }

    @Override
    public String getName() {
        // Returns the same pressure title as the systolic chart, so both lines are presented under
        // one chart name.
        return getString(R.string.label_chart_pressure);
    }

    @Override
    public String getAxisLabel() {
        return getString(R.string.label_chart_pressure);
    }
}
