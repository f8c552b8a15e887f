/*
 * Loads every stored body measurement through the inherited dao, keys each one by the start of the
 * day it was taken, and turns the sorted result into matching X and Y point lists for a line
 * chart. generate() opens the dao, reads, closes it, builds the day map and then fills listX and
 * listY, so getDateSet returns null until generate has run. Subclasses supply only getValue, which
 * chooses the figure of a Measurement that becomes the Y value.
 */
package com.cysator.lifebit.statistic.model.charts;

import android.content.Context;

import com.cysator.lifebit.diet.utils.UtilsDate;
import com.cysator.lifebit.weight.model.Measurement;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.joda.time.DateTime;

abstract public class MeasurementDataGenerator extends ChartDataGenerator {
    /*
     * Compute data series
     * */

    private TreeMap<Long, Measurement> measurementMap;

    public MeasurementDataGenerator(Context context) {
        super(context, false);
    }

    public void generate() {
        dao.openToRead();
        List<Measurement> mMeasurements = dao.getAllMeasurements();
        dao.close();

        createMeasurementMap(mMeasurements);

        calculateData();
    }

    @Override
    public Set<Long> getDateSet() {
        return measurementMap == null ? null : measurementMap.keySet();
    }

    private void createMeasurementMap(List<Measurement> measurements) {
        measurementMap = new TreeMap<>();
        for (Measurement measurement : measurements) {
            DateTime time = measurement.getTaken();
            // Normalising to the day start folds all readings of one day onto the same key, and
            // put keeps whichever of them comes last in the dao's list.
            long startOfTheDayMilis = UtilsDate.getDateSerializedOfGivenDay(time.getMillis());

            measurementMap.put(startOfTheDayMilis, measurement);
        }
    }

    private void calculateData() {
        int minVal = Integer.MAX_VALUE;
        int maxVal = 0;
        boolean first = false;
        long begining = -1;
        for (Map.Entry<Long, Measurement> measure : measurementMap.entrySet()) {
            // The first entry of the sorted map is the earliest day and becomes the origin for
            // every X value.
            if (!first) {
                begining = measure.getKey();
                first = true;
            }

            // calculate days from the first date
            long begin = begining;
            long end = measure.getKey();
            // X is a 1-based day index counted from the origin: the first day plots at 1, and a
            // day two days later at 3.
            listX.add((float)(UtilsDate.daysBetween(begin, end) + 1));

            float value = getValue(measure.getValue());
            // add Y value
            listY.add(value);

            if (value > maxVal) {
                maxVal = (int) value;
            }
            if (value < minVal) {
                minVal = (int) value;
            }
        }
    }


    /* override methods */
    protected abstract float getValue(Measurement measurement);
}
