/*
 * Plots the systolic reading of each blood-pressure measurement as one line in mm Hg, with its own
 * colour and legend label, sharing its chart name and axis label with the pulse line.
 */
package com.cysator.lifebit.statistic.model.charts;

import android.content.Context;

import com.cysator.lifebit.R;
import com.cysator.lifebit.bpmonitor.MeasurementBP;

public class SysPressureChartGenerator extends MeasurementBPDataGenerator {
    public SysPressureChartGenerator(Context context) {
        super(context);
    }

    @Override
    protected int getLineColor() {
        return getColor(R.color.chart_pressure_sys);
    }

    @Override
    protected String getLegendLabel() {
        return getString(R.string.head_sys) + " (mm Hg)";
    }

    @Override
    protected float getValue(MeasurementBP measurement) {
        // Only the systolic field is charted here; pulse comes from a separate generator over the
        // same measurements.
        return measurement.getSys();
    }

    @Override
    public String getName() {
        // Uses the same pressure title as the pulse chart, so the two lines appear under one chart
        // name.
        return getString(R.string.label_chart_pressure);
    }

    @Override
    public String getAxisLabel() {
        return getString(R.string.label_chart_pressure);
    }
}
