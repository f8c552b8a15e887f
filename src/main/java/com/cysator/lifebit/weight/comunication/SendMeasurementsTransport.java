/*
 * Wraps the measurement list so Gson writes it under the key "items", giving a body shaped like
 * {"items":[...]}.
 */
package com.cysator.lifebit.weight.comunication;

import com.google.gson.annotations.SerializedName;
import com.cysator.lifebit.weight.model.Measurement;

import java.util.List;

public class SendMeasurementsTransport {
	
	@SerializedName("items")
	private List<Measurement> mMeasurements;

	public List<Measurement> getMeasurements() {
		return mMeasurements;
	}

	public void setMeasurements(List<Measurement> measurements) {
		mMeasurements = measurements;
	}

}
