/*
 * Runs three server workflows, each as a chain of Volley requests on one shared queue: logout,
 * then login, then a last request that either fetches the profile or uploads weight or
 * blood-pressure measurements. Both logout callbacks queue the login, so it runs whether logout
 * succeeds or fails. The last request is built inside the login success callback because it needs
 * the user id and token from that reply. Each run installs a fresh default CookieManager before
 * anything is queued. Failures only show a toast and write a debug log; nothing is retried.
 */
package com.cysator.lifebit;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.cysator.lifebit.bpmonitor.MeasurementBP;
import com.cysator.lifebit.bpmonitor.communication.SendMeasurementBPRequest;
import com.cysator.lifebit.common_for_all.activities.SettingsActivity;
import com.cysator.lifebit.common_for_all.comunication.responses.LoginResponse;
import com.cysator.lifebit.common_for_all.comunication.responses.SendMeasurementsResponse;
import com.cysator.lifebit.common_for_all.database.LifebitDAO;
import com.cysator.lifebit.common_for_all.database.Prefs;
import com.cysator.lifebit.common_for_all.model.UserProfile;
import com.cysator.lifebit.weight.comunication.SendMeasurementsRequest;
import com.cysator.lifebit.weight.model.Measurement;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.List;

public class WebserviceClient {

  private static final String LOG_TAG = WebserviceClient.class.getSimpleName();
  /**
   * Static, so all instances share one queue. It is created lazily on first use.
   */
  private static RequestQueue sQueue;

  private static RequestQueue getQueue(Context context) {
    if (sQueue == null) {
      // Built from the application context so the static queue does not keep the caller's activity
      // alive.
      sQueue = Volley.newRequestQueue(context.getApplicationContext());
    }
    return sQueue;
  }

  public void getProfile(final SettingsActivity context, final String username, final String password) {
    final RequestQueue queue = getQueue(context);
    // Replaces the process-wide cookie handler, dropping cookies from earlier runs.
    // HttpURLConnection consults the default handler, so cookies set by logout and login replies
    // go with the later requests in this chain.
    CookieManager cookieManager = new CookieManager();
    CookieHandler.setDefault(cookieManager);

    Toast.makeText(context, "Pobieranie profilu użytkownika z portalu healthportal.example", Toast.LENGTH_SHORT).show();

    // Built now but queued only from the logout callbacks below. It must be final so those
    // anonymous listeners can capture it.
    final LoginRequest loginRequest = LoginRequest.createLoginRequest(context, new Response.Listener<LoginResponse>() {
      @Override
      public void onResponse(LoginResponse response) {
        Log.d(LOG_TAG, response.toString());

        // Created only here, because it needs the user id and token from the login reply.
        GetProfileRequest profileRequest = GetProfileRequest.createProfileRequest(context, new Response.Listener<UserProfile>() {
          @Override
          public void onResponse(UserProfile response) {
            Toast.makeText(context, "Poprawnie pobrano profil użytkownika", Toast.LENGTH_SHORT).show();
            // The profile is stored before update is called, so Prefs already holds it when the
            // activity refreshes.
            Prefs.setDownloadedPreferences(context, response);
            context.update();
          }
        }, new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {
            Toast.makeText(context, "Wystąpił błąd podczas pobierania profilu użytkownika", Toast.LENGTH_SHORT).show();
            Log.d(LOG_TAG, null, error);
          }
        }, response.getUserId(), response.getToken());
        queue.add(profileRequest);
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        Log.d(LOG_TAG, null, error);
        Toast.makeText(context, "Logowanie zakończone niepowodzeniem. Sprawdź użytkownika i hasło.", Toast.LENGTH_LONG).show();
      }
    }, username, password);

    // Logout's outcome matters only for logging: both of its callbacks queue the same login
    // request.
    LogoutRequest logoutRequest = LogoutRequest.createLogoutRequest(context, new Response.Listener<Void>() {
      @Override
      public void onResponse(Void response) {
        queue.add(loginRequest);
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        Log.d(LOG_TAG, null, error);
        queue.add(loginRequest);
      }
    });

    // This add is the only one that starts the chain. Every later request is added from a Volley
    // callback, which runs on the main thread by default.
    queue.add(logoutRequest);
  }

  /**
   * Same logout, login and send chain as getProfile, but the last step uploads weight measurements
   * and marks them as sent.
   */
  public void sendMeasurements(final Context context, final String username, final String password, final List<Measurement> measurements) {
    final RequestQueue queue = getQueue(context);
    CookieManager cookieManager = new CookieManager();
    CookieHandler.setDefault(cookieManager);

    Toast.makeText(context, "Wysyłanie pomiarów wagi do portalu healthportal.example", Toast.LENGTH_SHORT).show();

    final LoginRequest loginRequest = LoginRequest.createLoginRequest(context, new Response.Listener<LoginResponse>() {
      @Override
      public void onResponse(LoginResponse response) {
        Log.d(LOG_TAG, response.toString());

        SendMeasurementsRequest sendMeasurementsRequest = SendMeasurementsRequest.createSendMeasurementsRequest(context, new Response.Listener<SendMeasurementsResponse>() {
          @Override
          public void onResponse(SendMeasurementsResponse response) {
            // isSuccess is read from the reply body. An HTTP success that reports failure leaves
            // the measurements unmarked in the database.
            if (!response.isSuccess()) {
              Toast.makeText(context, "Wystąpił błąd podczas wysyłania pomiarów, proszę spróbować ponownie.", Toast.LENGTH_SHORT).show();
            }
            else {
              // The DAO is opened, written and closed within this callback. It marks the same list
              // object that was passed to the send request.
              LifebitDAO lifebitDAO = new LifebitDAO(context);
              lifebitDAO.openToWrite();
              lifebitDAO.markMeasurementsSent(measurements);
              lifebitDAO.close();

              Toast.makeText(context, "Poprawnie wysłano pomiary.", Toast.LENGTH_SHORT).show();
            }
          }
        }, new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {
            Toast.makeText(context, "Wystąpił błąd podczas wysyłania pomiarów, proszę spróbować ponownie.", Toast.LENGTH_SHORT).show();
            Log.d(LOG_TAG, null, error);
          }
        }, response.getUserId(), response.getToken(), measurements);

        queue.add(sendMeasurementsRequest);
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        Log.d(LOG_TAG, null, error);
        Toast.makeText(context, "Logowanie zakończone niepowodzeniem. Sprawdź użytkownika i hasło.", Toast.LENGTH_LONG).show();
      }
    }, username, password);

    LogoutRequest logoutRequest = LogoutRequest.createLogoutRequest(context, new Response.Listener<Void>() {
      @Override
      public void onResponse(Void response) {
        queue.add(loginRequest);
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        Log.d(LOG_TAG, null, error);
        queue.add(loginRequest);
      }
    });

    queue.add(logoutRequest);
  }

  /**
   * Blood-pressure counterpart of sendMeasurements, with the same chain and messages but using
   * SendMeasurementBPRequest and markMeasurementsBPSent.
   */
  public void sendMeasurementsBP(final Context context, final String username, final String password, final List<MeasurementBP> measurements) {
    final RequestQueue queue = getQueue(context);
    CookieManager cookieManager = new CookieManager();
    CookieHandler.setDefault(cookieManager);

    Toast.makeText(context, "Wysyłanie pomiarów ciśnieniomierza do portalu healthportal.example", Toast.LENGTH_SHORT).show();

    final LoginRequest loginRequest = LoginRequest.createLoginRequest(context, new Response.Listener<LoginResponse>() {
      @Override
      public void onResponse(LoginResponse response) {
        Log.d(LOG_TAG, response.toString());

        SendMeasurementBPRequest sendMeasurementsRequest = SendMeasurementBPRequest.createSendMeasurementBPRequest(context, new Response.Listener<SendMeasurementsResponse>() {
          @Override
          public void onResponse(SendMeasurementsResponse response) {
            if (!response.isSuccess()) {
              Toast.makeText(context, "Wystąpił błąd podczas wysyłania pomiarów, proszę spróbować ponownie.", Toast.LENGTH_SHORT).show();
            }
            else {
              // Marking happens only after a reply that reports success, so measurements from a
              // failed upload stay unmarked.
              LifebitDAO lifebitDAO = new LifebitDAO(context);
              lifebitDAO.openToWrite();
              lifebitDAO.markMeasurementsBPSent(measurements);
              lifebitDAO.close();

              Toast.makeText(context, "Poprawnie wysłano pomiary.", Toast.LENGTH_SHORT).show();
            }
          }
        }, new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {
            Toast.makeText(context, "Wystąpił błąd podczas wysyłania pomiarów, proszę spróbować ponownie.", Toast.LENGTH_SHORT).show();
            Log.d(LOG_TAG, null, error);
          }
        }, response.getUserId(), response.getToken(), measurements);

        queue.add(sendMeasurementsRequest);
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        Log.d(LOG_TAG, null, error);
        Toast.makeText(context, "Logowanie zakończone niepowodzeniem. Sprawdź użytkownika i hasło.", Toast.LENGTH_LONG).show();
      }
    }, username, password);

    LogoutRequest logoutRequest = LogoutRequest.createLogoutRequest(context, new Response.Listener<Void>() {
      @Override
      public void onResponse(Void response) {
        queue.add(loginRequest);
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        Log.d(LOG_TAG, null, error);
        queue.add(loginRequest);
      }
    });

    // As in the other workflows, queuing the logout is what starts the login and upload steps.
    queue.add(logoutRequest);
  }
}
