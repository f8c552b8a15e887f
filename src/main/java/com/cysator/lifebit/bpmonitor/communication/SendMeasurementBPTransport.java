/*
 * Wrapper that Gson serializes as a JSON object whose one "items" key holds the measurement list
 * sent to the server.
 */
package com.cysator.lifebit.bpmonitor.communication;

import com.google.gson.annotations.SerializedName;
import com.cysator.lifebit.bpmonitor.MeasurementBP;

import java.util.List;

public class SendMeasurementBPTransport {

    @SerializedName("items")
    private List<MeasurementBP> mMeasurements;

    public List<MeasurementBP> getMeasurements() {
        return mMeasurements;
    }

    public void setMeasurements(List<MeasurementBP> measurements) {
        mMeasurements = measurements;
    }
}
