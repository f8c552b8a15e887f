/*
 * Builds a Volley POST that logs a user in with form fields username and password and parses the
 * JSON reply into a LoginResponse using the Gson from Utils.createGson. Its factory picks the live
 * or dev endpoint through Prefs in the same way as the profile request. Headers come from
 * Utils.createAuthHeaders. WebserviceClient reads the user id and token from the parsed reply to
 * build its follow-up requests.
 */
package com.cysator.lifebit;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.cysator.lifebit.common_for_all.comunication.responses.LoginResponse;
import com.cysator.lifebit.common_for_all.database.Prefs;
import com.cysator.lifebit.weight.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class LoginRequest extends Request<LoginResponse> {
  private static final String LOGIN_PROFILE_URL_LIVE = "https://www.healthportal.example/api/auth/login";
  private static final String LOGIN_PROFILE_URL_DEV = "https://dev.healthportal.example/api/auth/login";
  private static final String LOG_TAG = LoginRequest.class.getSimpleName();
  private Gson mGson;
  private Response.Listener<LoginResponse> mListener;
  /**
   * Filled once in the constructor; getParams returns this same map, and Volley form-encodes it
   * into the POST body.
   */
  private Map<String, String> mParams = new HashMap<>();

  public LoginRequest(Response.Listener<LoginResponse> responseListener, Response.ErrorListener errorListener, String username, String password, String url) {
    super(Request.Method.POST, url, errorListener);
    mListener = responseListener;
    mParams.put("username", username);
    mParams.put("password", password);
    mGson = Utils.createGson();
  }

  public static LoginRequest createLoginRequest(Context context, Response.Listener<LoginResponse> responseListener, Response.ErrorListener errorListener, String username, String password) {
    String url;
    if (Prefs.isSerwerLive(context)) {
      url = LOGIN_PROFILE_URL_LIVE;
    } else {
      url = LOGIN_PROFILE_URL_DEV;
    }
    return new LoginRequest(responseListener, errorListener, username, password, Prefs.getServerUrl(context, url));
  }

  @Override
  protected Map<String, String> getParams() throws AuthFailureError {
    return mParams;
  }

  @Override
  protected Response<LoginResponse> parseNetworkResponse(NetworkResponse response) {
    String json = new String(response.data);
    // Decoding and failure handling match GetProfileRequest: default charset, and Gson exceptions
    // are not caught in this method.
    LoginResponse model = mGson.fromJson(json, LoginResponse.class);

    return Response.success(model, getCacheEntry());
  }

  @Override
  protected void deliverResponse(LoginResponse response) {
    mListener.onResponse(response);
  }

  @Override
  public Map<String, String> getHeaders() throws AuthFailureError {
    // Unlike the profile request, this one sends the shared header map from Utils.
    return Utils.createAuthHeaders();
  }

}
