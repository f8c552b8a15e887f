/*
 * Builds a Volley GET to the logout endpoint that yields no value; its listener only signals that
 * the request finished. The body is read only for debug logging. WebserviceClient sends this
 * request first in each chain and queues the login from both of its callbacks, so a failed logout
 * does not stop the chain.
 */
package com.cysator.lifebit;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.cysator.lifebit.common_for_all.database.Prefs;
import com.cysator.lifebit.weight.utils.Utils;

import java.util.Map;

public class LogoutRequest extends Request<Void> {
  private static final String LOGOUT_PROFILE_URL_LIVE = "https://www.healthportal.example/api/auth/logout";
  private static final String LOGOUT_PROFILE_URL_DEV = "https://dev.healthportal.example/api/auth/logout";
  private static final String LOG_TAG = LoginRequest.class.getSimpleName();
  private Response.Listener<Void> mListener;

  public LogoutRequest(Response.Listener<Void> responseListener, Response.ErrorListener errorListener, String url) {
    super(Request.Method.GET, url, errorListener);
    mListener = responseListener;
  }

  public static LogoutRequest createLogoutRequest(Context context, Response.Listener<Void> responseListener, Response.ErrorListener errorListener) {
    String url;
    if (Prefs.isSerwerLive(context)) {
      url = LOGOUT_PROFILE_URL_LIVE;
    } else {
      url = LOGOUT_PROFILE_URL_DEV;
    }
    return new LogoutRequest(responseListener, errorListener, Prefs.getServerUrl(context, url));
  }

  @Override
  protected Response<Void> parseNetworkResponse(NetworkResponse response) {
    String json = new String(response.data);
    Log.d(LOG_TAG, this.getUrl());
    Log.d(LOG_TAG, json);
    // Every response that reaches this method is reported as success. The value is null because
    // Void has no instances.
    return Response.success(null, getCacheEntry());
  }

  @Override
  protected void deliverResponse(Void response) {
    // The listener always receives null, so callers should use only the fact that it was called.
    mListener.onResponse(response);
  }

  @Override
  public Map<String, String> getHeaders() throws AuthFailureError {
    // Uses the same header map as LoginRequest.
    return Utils.createAuthHeaders();
   }
}
