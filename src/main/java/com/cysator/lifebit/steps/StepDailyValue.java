/*
 * Holds one day's step total and the date it is labelled with, built directly or from the first
 * data point of a Fitness data set.
 */
package com.cysator.lifebit.steps;

import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.Field;

import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public class StepDailyValue {
    private Date dayOfSteps;
    private int stepsValue;

    public StepDailyValue(Date dayOfSteps, int stepsValue) {
        this.dayOfSteps = dayOfSteps;
        this.stepsValue = stepsValue;
    }

    /**
     * The date comes from the point's own start time; an empty data set leaves the date null and
     * the count 0.
     */
    public StepDailyValue(DataSet dataSet) {
        Iterator<DataPoint> iterator = dataSet.getDataPoints().iterator();
        if (iterator.hasNext()) {
            DataPoint dataPoint = iterator.next();
            dayOfSteps = new Date(dataPoint.getStartTime(TimeUnit.MILLISECONDS));
            stepsValue = dataPoint.getValue(Field.FIELD_STEPS).asInt();
        }
    }

    /**
     * Uses the given date only when a data point exists, so an empty set leaves it null even if a
     * date was passed.
     */
    public StepDailyValue(DataSet dataSet, Date dayOfSteps) {
        Iterator<DataPoint> iterator = dataSet.getDataPoints().iterator();
        if (iterator.hasNext()) {
            DataPoint dataPoint = iterator.next();
            this.dayOfSteps = dayOfSteps;
            stepsValue = dataPoint.getValue(Field.FIELD_STEPS).asInt();
        }
    }

    public Date getDay() {
        return dayOfSteps;
    }

    public int getStepsValue() {
        return stepsValue;
    }
}
