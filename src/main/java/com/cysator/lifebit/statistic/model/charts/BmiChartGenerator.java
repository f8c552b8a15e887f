/*
 * Plots body mass index from the weight measurements handled by MeasurementDataGenerator. Each
 * stored BMI is divided by 10, so a stored 245 plots as 24.5. The chart title and the Y-axis label
 * share one string resource.
 */
package com.cysator.lifebit.statistic.model.charts;

import android.content.Context;

import com.cysator.lifebit.R;
import com.cysator.lifebit.weight.model.Measurement;

public class BmiChartGenerator extends MeasurementDataGenerator {

    public BmiChartGenerator(Context context) {
        super(context);
    }

    @Override
    protected float getValue(Measurement measurement) {
        return measurement.getBmi() / 10f;
    }

    @Override
    public String getName() {
        return getString(R.string.label_chart_bmi);
    }

    @Override
    public String getAxisLabel() {
        return getString(R.string.label_chart_bmi);
    }
}
