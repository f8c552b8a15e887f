/*
 * Builds a Volley POST that uploads one user's weight measurements and hands the parsed server
 * reply to a listener. The factory picks the live or dev address from preferences and passes it
 * through Prefs.getServerUrl. The constructor then appends the user id as a query parameter. When
 * Volley asks for the body, the measurements are wrapped in a transport object and serialized with
 * Gson, and the token is added to the auth headers. The reply bytes are parsed with the same Gson
 * instance and passed to the listener.
 */
package com.cysator.lifebit.weight.comunication;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.cysator.lifebit.common_for_all.comunication.responses.SendMeasurementsResponse;
import com.cysator.lifebit.common_for_all.database.Prefs;
import com.cysator.lifebit.weight.model.Measurement;
import com.cysator.lifebit.weight.utils.Utils;

import java.util.List;
import java.util.Map;

public class SendMeasurementsRequest extends Request<SendMeasurementsResponse> {

	private static final String LOG_TAG = SendMeasurementsRequest.class.getSimpleName();

	private static final String SEND_MEASUREMENTS_URL_DEV = "https://dev.health-service.example/api/weight/add";
	private static final String SEND_MEASUREMENTS_URL_LIVE = "https://www.health-service.example/api/weight/add";
	

	private Response.Listener<SendMeasurementsResponse> mListener;
	private Gson mGson;
	private List<Measurement> mMeasurements;
	private String mToken;

	public SendMeasurementsRequest(Response.Listener<SendMeasurementsResponse> listener,
			Response.ErrorListener errorListener, String userId, String token, List<Measurement> measurements,
			String url) {
		// The user id goes in the query string as given, with no URL encoding, so characters such
		// as & or = in it would change the parameters; the token goes in a header.
		super(Method.POST, url + "?user_id=" + userId, errorListener);
		mListener = listener;
		mToken = token;
		// One Gson instance writes the body and also reads the reply, so both use the same
		// settings, including how DateTime values are handled.
		mGson = Utils.createGson();
		mMeasurements = measurements;
	}

	public static SendMeasurementsRequest createSendMeasurementsRequest(Context context,
			Response.Listener<SendMeasurementsResponse> listener, Response.ErrorListener errorListener, String userId,
			String token, List<Measurement> measurements) {
		String url;
		if(Prefs.isSerwerLive(context)){
			url = SEND_MEASUREMENTS_URL_LIVE;
		}else{
			url = SEND_MEASUREMENTS_URL_DEV;
		}
		// The chosen constant goes to Prefs.getServerUrl as its default, and whatever that returns
		// becomes the base address before the query string is added.
		return new SendMeasurementsRequest(listener, errorListener, userId, token, measurements, Prefs.getServerUrl(context, url));
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		SendMeasurementsTransport sendTransport = new SendMeasurementsTransport();
		sendTransport.setMeasurements(mMeasurements);
		String jsonTrasport = mGson.toJson(sendTransport);
		Log.d(LOG_TAG, jsonTrasport);

		// getBytes() with no charset uses the platform default, which on Android is UTF-8.
		return jsonTrasport.getBytes();
	}

	@Override
	public String getBodyContentType() {
		return "application/json";
	}

	@Override
	protected Response<SendMeasurementsResponse> parseNetworkResponse(NetworkResponse response) {
		// The reply is decoded with the platform default charset, and any charset in the response
		// headers is ignored.
		String jsonResult = new String(response.data);
		Log.d(LOG_TAG, jsonResult);
		// An empty body makes Gson return null, which reaches the listener as null; malformed JSON
		// throws JsonSyntaxException, which is not caught here.
		final SendMeasurementsResponse sendMeasurementsResponse = mGson.fromJson(jsonResult, 
				SendMeasurementsResponse.class);

		// The request's own cache entry is passed instead of one built from the response headers.
		return Response.success(sendMeasurementsResponse, 
				getCacheEntry());
	}

	@Override
	protected void deliverResponse(SendMeasurementsResponse response) {
		mListener.onResponse(response);
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = Utils.createAuthHeaders();
		// The token is put into the map that Utils.createAuthHeaders returns, so that map must be
		// mutable.
		headers.put("token", mToken);
		return headers;
	}

	

}
