/*
 * Volley POST request that uploads a list of blood-pressure measurements as JSON and parses the
 * reply into a SendMeasurementsResponse. The factory picks the live or dev endpoint from Prefs,
 * and the constructor appends the encoded email as user_id. The password travels in a token header
 * next to the shared auth headers. Volley asks for the body and headers when it sends the request,
 * then parses the reply. Finally it calls deliverResponse, which hands the parsed result to the
 * listener.
 */
package com.cysator.lifebit.bpmonitor.communication;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.cysator.lifebit.bpmonitor.MeasurementBP;
import com.cysator.lifebit.common_for_all.comunication.responses.SendMeasurementsResponse;
import com.cysator.lifebit.common_for_all.database.Prefs;
import com.cysator.lifebit.weight.utils.Utils;

import java.util.List;
import java.util.Map;

public class SendMeasurementBPRequest extends Request<SendMeasurementsResponse> {

    private static final String LOG_TAG = SendMeasurementBPRequest.class.getSimpleName();
    private static final String SEND_MEASUREMENTS_URL_LIVE = "https://www.service.example/api/hp/add/bp";
    private static final String SEND_MEASUREMENTS_URL_DEV = "https://dev.service.example/api/hp/add/bp";

    private Response.Listener<SendMeasurementsResponse> mListener;
    private Gson mGson;
    private List<MeasurementBP> mMeasurements;
    private String mPassword;


    public SendMeasurementBPRequest(Response.Listener<SendMeasurementsResponse> listener,
                                       Response.ErrorListener errorListener,
                                       String email, String password,
                                       List<MeasurementBP> measurements, String urlBase) {

        super(Method.POST, urlBase + "?user_id=" + Uri.encode(email), errorListener);
        mListener = listener;
        mPassword = password;
        mGson = Utils.createGson();
        mMeasurements = measurements;
    }

    public static SendMeasurementBPRequest createSendMeasurementBPRequest(Context context,
                                                                          Response.Listener<SendMeasurementsResponse> listener,
                                                                          Response.ErrorListener errorListener,
                                                                          String email,
                                                                          String password,
                                                                          List<MeasurementBP> measurements) {
        // The chosen default is then passed to Prefs.getServerUrl, whose result is the base that
        // the constructor extends with user_id.
        String urlBase = Prefs.isSerwerLive(context) ? SEND_MEASUREMENTS_URL_LIVE : SEND_MEASUREMENTS_URL_DEV;
        return new SendMeasurementBPRequest(listener, errorListener, email, password, measurements, Prefs.getServerUrl(context, urlBase));
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // Wrapping the list puts it under a single "items" key in the JSON body.
        SendMeasurementBPTransport transport = new SendMeasurementBPTransport();
        transport.setMeasurements(mMeasurements);
        String jsonStr = mGson.toJson(transport);
        // Only the part before '?' is logged, so the user_id query value stays out of the log.
        Log.d(LOG_TAG, getUrl().split("\\?")[0]);
        Log.d(LOG_TAG, jsonStr);
        // String.getBytes uses the platform default charset, which is UTF-8 on Android, matching
        // the JSON content type.
        return jsonStr.getBytes();
    }

    @Override
    public String getBodyContentType() {
        return "application/json";
    }

    @Override
    protected Response<SendMeasurementsResponse> parseNetworkResponse(NetworkResponse response) {
        // Decodes the body with the platform default charset rather than any charset named in the
        // response headers.
        String jsonString = new String(response.data);
        Log.d(LOG_TAG, getUrl().split("\\?")[0]);
        Log.d(LOG_TAG, jsonString);
        // Gson returns null for an empty body, and that null is still delivered as a success.
        SendMeasurementsResponse finalResponse = mGson.fromJson(jsonString, SendMeasurementsResponse.class);
        return Response.success(finalResponse, getCacheEntry());
    }

    @Override
    protected void deliverResponse(SendMeasurementsResponse response) {
        mListener.onResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The map from Utils must accept put, since the token header is added to it here.
        Map<String, String> headers = Utils.createAuthHeaders();
        headers.put("token", mPassword);
        return headers;
    }
}
