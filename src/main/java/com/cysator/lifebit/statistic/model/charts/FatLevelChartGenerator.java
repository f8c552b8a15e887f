/*
 * Plots body fat percentage from the weight measurements handled by MeasurementDataGenerator. Each
 * stored value is divided by 10, so 215 plots as 21.5. The title and the Y-axis label share one
 * string resource.
 */
package com.cysator.lifebit.statistic.model.charts;

import android.content.Context;

import com.cysator.lifebit.R;
import com.cysator.lifebit.weight.model.Measurement;

public class FatLevelChartGenerator extends MeasurementDataGenerator {

    public FatLevelChartGenerator(Context context) {
        super(context);
    }

    @Override
    protected float getValue(Measurement measurement) {
        return measurement.getFatPercentage() / 10f;
    }

    @Override
    public String getName() {
        return getString(R.string.label_chart_fat_level);
    }

    @Override
    public String getAxisLabel() {
        return getString(R.string.label_chart_fat_level);
    }
}
