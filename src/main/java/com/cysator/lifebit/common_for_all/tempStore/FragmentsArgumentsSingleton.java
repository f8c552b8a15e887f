/*
 * Holds a single mutable LogDayFragmentStore reference that callers set and read back; it stays
 * null until the setter runs.
 */
package com.cysator.lifebit.common_for_all.tempStore;

public class FragmentsArgumentsSingleton {

    private LogDayFragmentStore logDayFragmentStore;

    public LogDayFragmentStore getLogDayFragmentStore() {
        return logDayFragmentStore;
    }

    public void setLogDayFragmentStore(LogDayFragmentStore logDayFragmentStore) {
        this.logDayFragmentStore = logDayFragmentStore;
    }
}
