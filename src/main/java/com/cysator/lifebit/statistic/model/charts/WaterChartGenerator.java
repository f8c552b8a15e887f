/*
 * Charts the water percentage of each stored body measurement, one point per day, reusing the
 * shared measurement pipeline.
 */
package com.cysator.lifebit.statistic.model.charts;

import android.content.Context;

import com.cysator.lifebit.R;
import com.cysator.lifebit.weight.model.Measurement;

public class WaterChartGenerator extends MeasurementDataGenerator {
    public WaterChartGenerator(Context context) {
        super(context);
    }

    @Override
    protected float getValue(Measurement measurement) {
        // The stored water value is divided by 10 before plotting as a percent, so a stored 555
        // plots as 55.5.
        return measurement.getWaterPercentage()/(float)10;
    }

    @Override
    public String getName() {
        return getString(R.string.label_chart_water);
    }

    @Override
    public String getAxisLabel() {
        return getString(R.string.head_water) + " (%)";
    }
}
