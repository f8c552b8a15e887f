/*
 * Pairs a LogDay with an int log type so both travel together as one object. Both values are set
 * in the constructor and can be replaced later through the setters.
 */
package com.cysator.lifebit.common_for_all.tempStore;

import com.cysator.lifebit.diet.model.LogDay;

public class LogDayFragmentStore {

    private LogDay logDay;
    /**
     * Stored exactly as given, with no range check on the value.
     */
    private int logType;

    public LogDayFragmentStore(LogDay logDay, int logType) {
        this.logDay = logDay;
        this.logType = logType;
    }

    public LogDay getLogDay() {
        return logDay;
    }

    public void setLogDay(LogDay logDay) {
        this.logDay = logDay;
    }

    public int getLogType() {
        return logType;
    }

    public void setLogType(int logType) {
        this.logType = logType;
    }
}
