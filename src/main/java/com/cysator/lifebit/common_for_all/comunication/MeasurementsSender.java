/*
 * Uploads locally stored weight and blood-pressure measurements that are not yet sent, then flags
 * them as sent. Both static methods take the same path: read the unsent rows through LifebitDAO,
 * hand the list to the APImanager from LifebitApplication, and on a successful reply reopen the
 * same DAO to mark that list as sent before passing the result to the caller's callback. Network
 * failures go straight to the callback and leave the rows unsent, so the next call picks them up
 * again.
 */
package com.cysator.lifebit.common_for_all.comunication;

import android.content.Context;
import android.util.Log;

import com.cysator.lifebit.application.LifebitApplication;
import com.cysator.lifebit.bpmonitor.MeasurementBP;
import com.cysator.lifebit.common_for_all.comunication.responses.SendMeasurementsResponse;
import com.cysator.lifebit.common_for_all.database.LifebitDAO;
import com.cysator.lifebit.weight.model.Measurement;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Class used to send BP and weight measurements to api, only unsent measurements
 * will be sent.
 */
public class MeasurementsSender {


    /**
     * When there are no unsent weight rows, no request is made and the callback is never invoked,
     * so a caller must not wait for a reply in that case.
     */
    public static void sendWeightMeasurements(Context context, final Callback<SendMeasurementsResponse> callback) {

        final LifebitDAO dao = new LifebitDAO(context);
        dao.openToRead();
        ArrayList<Measurement> measurements = (ArrayList<Measurement>) dao.getUnsentMeasurements();
        dao.close();

        APImanager apImanager = LifebitApplication.getApiManager(context);

        if (measurements.size() > 0) {
            Log.d("tag", "sending measurements: " + measurements.size());
            apImanager.sendWeightMeasurement(measurements, new Callback<SendMeasurementsResponse>() {
                @Override
                public void success(SendMeasurementsResponse sendMeasurementsResponse, Response response) {
                    Log.d("tag", "Weight measuerements sends: " + response.getReason());
                    // A reply with success false still reaches the caller but leaves the rows
                    // unmarked, so they are sent again on the next call.
                    if (sendMeasurementsResponse.isSuccess()) {
                        dao.openToRead();
                        // Marks the list captured before the request rather than a fresh query, so
                        // rows stored while the request was in flight stay unsent.
                        dao.markMeasurementsSent(measurements);
                        dao.close();
                    }
                    callback.success(sendMeasurementsResponse, response);
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.d("tag", "Weight measuerements sending error");
                    callback.failure(error);
                }
            });
        }
    }

    /**
     * Works like sendWeightMeasurements for blood-pressure rows; an empty list likewise skips both
     * the request and the callback.
     */
    public static void sendBpMeasurements(Context context, final Callback<SendMeasurementsResponse> callback) {

        final LifebitDAO dao = new LifebitDAO(context);
        dao.openToRead();
        ArrayList<MeasurementBP> measurements = (ArrayList<MeasurementBP>) dao.getUnsentMeasurementsBP();
        dao.close();

        APImanager apImanager = LifebitApplication.getApiManager(context);

        if (measurements.size() > 0) {
            Log.d("tag", "sending measurements: " + measurements.size());
            apImanager.sendBPMeasurement(measurements, new Callback<SendMeasurementsResponse>() {
                @Override
                public void success(SendMeasurementsResponse sendMeasurementsResponse, Response response) {
                    Log.d("tag", "Bp measuerements sends" + sendMeasurementsResponse.isSuccess());
                    if (sendMeasurementsResponse.isSuccess()) {
                        dao.openToRead();
                        dao.markMeasurementsBPSent(measurements);
                        dao.close();
                    }
                    callback.success(sendMeasurementsResponse, response);
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.d("tag", "Bp measuerements sending error");
                    callback.failure(error);
                }
            });
        }
    }
}
