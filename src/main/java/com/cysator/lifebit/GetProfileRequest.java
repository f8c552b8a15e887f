/*
 * Builds a Volley GET that fetches a user's profile and parses the JSON body into a UserProfile
 * with the Gson from Utils.createGson. The user id and session token go in the query string.
 * createProfileRequest picks the live or dev endpoint from Prefs and passes it through
 * Prefs.getServerUrl to get the URL actually used. Volley then calls parseNetworkResponse off the
 * main thread and hands the model to deliverResponse, which forwards it to the caller's listener.
 */
package com.cysator.lifebit;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.cysator.lifebit.common_for_all.database.Prefs;
import com.cysator.lifebit.common_for_all.model.UserProfile;
import com.cysator.lifebit.weight.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class GetProfileRequest extends Request<UserProfile> {
  private static final String GET_PROFILE_URL_LIVE = "https://www.healthportal.example/api/user/getInfo";
  private static final String GET_PROFILE_URL_DEV = "https://dev.healthportal.example/api/user/getInfo";
  private static final String LOG_TAG = GetProfileRequest.class.getSimpleName();
  private Gson mGson;
  private Response.Listener<UserProfile> mListener;

  public GetProfileRequest(Response.Listener<UserProfile> responseListener, Response.ErrorListener errorListener, String user_id, String token,  String url) {
    // Both values are appended as given, with no URL encoding; for example, user id 7 and token
    // abc give url?user_id=7&token=abc.
    super(Request.Method.GET, url + "?user_id=" + user_id + "&token=" + token, errorListener);
    mListener = responseListener;
    mGson = Utils.createGson();
  }

  public static GetProfileRequest createProfileRequest(Context context, Response.Listener<UserProfile> responseListener, Response.ErrorListener errorListener, String user_id, String token) {
    String url;
    // The chosen constant is only an input: whatever Prefs.getServerUrl returns for it is the URL
    // the request uses.
    if (Prefs.isSerwerLive(context)) {
      url = GET_PROFILE_URL_LIVE;
    } else {
      url = GET_PROFILE_URL_DEV;
    }
    return new GetProfileRequest(responseListener, errorListener, user_id, token, Prefs.getServerUrl(context, url));
  }

  @Override
  protected Response<UserProfile> parseNetworkResponse(NetworkResponse response) {
    // new String(byte[]) decodes with the platform default charset and ignores any charset named
    // in the response headers.
    String json = new String(response.data);
    Log.d(LOG_TAG, json);
    // Gson returns null for an empty body, so the listener can receive a null profile; malformed
    // JSON throws here rather than being caught in this method.
    UserProfile model = mGson.fromJson(json, UserProfile.class);

    // Reuses whatever cache entry is attached to this request instead of deriving one from the
    // response headers.
    return Response.success(model, getCacheEntry());
  }

  @Override
  protected void deliverResponse(UserProfile response) {
    mListener.onResponse(response);
  }

  @Override
  public Map<String, String> getHeaders() throws AuthFailureError {
    Map<String,String> params = new HashMap<String,String>();
    // The Basic authorization value is built but not sent with the request
    final String myUserPass =String.format("%s:%s", "USERNAME_PLACEHOLDER", "PASSWORD_PLACEHOLDER");
    String authorizationValue="Basic "+ Base64.encodeToString(myUserPass.getBytes(), Base64.DEFAULT);

    return params;
  }
}
