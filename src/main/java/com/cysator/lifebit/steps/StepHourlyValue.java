/*
 * Holds the step count for one hour together with that hour's start date, taken from the first
 * data point of a data set or given directly.
 */
package com.cysator.lifebit.steps;

import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.Field;

import java.util.Date;

public class StepHourlyValue {
    private Date startingHourDate;
    private int stepsValue;

    public StepHourlyValue(Date startingHourDate, int stepsValue) {
        this.startingHourDate = startingHourDate;
        this.stepsValue = stepsValue;
    }

    /**
     * Unlike the daily value, the date is kept even when the set has no points; steps then stay 0.
     */
    public StepHourlyValue(Date startingHourDate, DataSet dataSet) {
        this.startingHourDate = startingHourDate;
        if (dataSet.getDataPoints() != null && dataSet.getDataPoints().size() > 0) {
            DataPoint dataPoint = dataSet.getDataPoints().get(0);
            stepsValue = dataPoint.getValue(Field.FIELD_STEPS).asInt();
        }
    }

    public Date getStartingHourDate() {
        return startingHourDate;
    }

    public int getStepsValue() {
        return stepsValue;
    }

}
