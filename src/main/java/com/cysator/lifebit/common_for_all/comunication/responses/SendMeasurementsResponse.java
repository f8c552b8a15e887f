/*
 * Gson model for the reply to a measurement upload; the JSON success flag maps to mSuccess, which
 * stays false when the field is missing.
 */
package com.cysator.lifebit.common_for_all.comunication.responses;

import com.google.gson.annotations.SerializedName;

public class SendMeasurementsResponse {

    @SerializedName("success")
    private boolean mSuccess;

	public boolean isSuccess() {
		return mSuccess;
	}

    public void setSuccess(boolean b) {
        this.mSuccess = b;
    }


    @Override
    public String toString() {
        return "SendMeasurementsResponse{" +
                "mSuccess=" + mSuccess +
                '}';
    }
}
