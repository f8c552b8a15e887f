/*
 * Plots total body mass in kilograms from the weight measurements handled by
 * MeasurementDataGenerator. Each stored value is divided by 10, so 725 plots as 72.5 kg.
 */
package com.cysator.lifebit.statistic.model.charts;

import android.content.Context;

import com.cysator.lifebit.R;
import com.cysator.lifebit.weight.model.Measurement;

public class MassChartGenerator extends MeasurementDataGenerator {

    public MassChartGenerator(Context context) {
        super(context);
    }

    @Override
    protected float getValue(Measurement measurement) {
        return measurement.getTotalMass() / 10f;
    }

    @Override
    public String getName() {
        return getString(R.string.label_chart_mass);
    }

    @Override
    public String getAxisLabel() {
        return getString(R.string.head_mass) + " (kg)";
    }
}
