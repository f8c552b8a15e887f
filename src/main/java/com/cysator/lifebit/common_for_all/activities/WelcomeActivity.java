/*
 * Entry screen that either goes straight to the main screen when a saved token exists, or lets the
 * user pick a server, log in, or start first-time setup. Login runs as a chain of callbacks. The
 * button shows the progress overlay and logs out, and the logout callback then logs in whatever
 * the logout outcome. A good login stores the user id, token and session id, and profile setup
 * then starts a synchronisation test whose callbacks open the main screen and close this one.
 * Failures along the chain hide the overlay so the form can be used again.
 */
package com.cysator.lifebit.common_for_all.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.cysator.lifebit.R;
import com.cysator.lifebit.application.LifebitApplication;
import com.cysator.lifebit.common_for_all.comunication.APImanager;
import com.cysator.lifebit.common_for_all.comunication.responses.SessionResponse;
import com.cysator.lifebit.common_for_all.database.Prefs;
import com.cysator.lifebit.common_for_all.interfaces.SetupUserCallback;
import com.cysator.lifebit.common_for_all.interfaces.SynchronizeCallback;
import com.cysator.lifebit.common_for_all.model.UserProfile;
import com.cysator.lifebit.common_for_all.utils.Tester;
import com.cysator.lifebit.common_for_all.utils.Tools;
import com.cysator.lifebit.steps.synchro.GoogleFitConnectionResolveCallback;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as its own SynchronizeCallback; the synchronisation test started after login reports back
 * through the onSynchro methods near the end of the class.
 */
public class WelcomeActivity extends FragmentActivity implements SynchronizeCallback {

    public static final String TAG = WelcomeActivity.class.getSimpleName();
    /**
     * Boolean extra; when true the saved token is ignored and the login form is shown even if a
     * login is stored.
     */
    public static final String EXTRA_FORCE_LOGIN = "extra_login";
    /**
     * Request codes told apart in onActivityResult: 2 for the first-time setup screen, 3 for the
     * Google Fit resolution screen.
     */
    public static final int REQUEST_CODE_INIT_SCREEN_ACTIVITY = 2;
    public static final int REQUEST_CODE_AUTHORIZATION_GOOGLE_FIT = 3;

    /**
     * Same object as this, assigned in onCreate; the listeners and callbacks below read it only
     * when they run, which is after onCreate.
     */
    private Activity activity;
    private APImanager apiManager;
    private Button butStart;

    private View layDim;
    private View layProgress;
    private CircleProgressBar progressBar;

    private Button butLogin;
    private EditText etLogin, etPassword;

    private RadioGroup radioGroup;
    private RadioButton radioDev, radioLive;

    /**
     * Points the REST client at the server of the checked button; it is attached only after the
     * default button is checked, so that first check does not call it.
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int id) {
            switch (id) {
                case R.id.test_serwer_buttondev:
                    apiManager.setBaseUrlOnRestClient("https://dev.health-server.example/api");
                    break;
                case R.id.test_serwer_buttontest:
                    Log.d("tag", "choosed test server");
                    apiManager.setBaseUrlOnRestClient("https://test.health-server.example/api");
                    break;
                case R.id.test_serwer_buttonlive:
                    Log.d("tag", "choosed live server");
                    apiManager.setBaseUrlOnRestClient("https://www.health-server.example/api");
                    break;
            }
        }
    };

    /**
     * Opens the first-time setup screen for a result, which is handled under
     * REQUEST_CODE_INIT_SCREEN_ACTIVITY in onActivityResult.
     */
    private View.OnClickListener startClickListener = view -> activity.startActivityForResult(
            new Intent(activity, InitSetupActivity.class), REQUEST_CODE_INIT_SCREEN_ACTIVITY);
    private SynchronizeCallback synchronizeCallback;
    /**
     * Receives the outcome of UserProfile.setupUser started after a good login; success moves on
     * to the synchronisation test, and failure hides the progress overlay.
     */
    private SetupUserCallback setupUserCallback = new SetupUserCallback() {
        @Override
        public void onUserProfilePrepared_succes() {
            Tester.testSynchro(activity, synchronizeCallback);
        }

        @Override
        public void onUserProfilePrepared_fail() {
            Log.d("tag", "profile preparing fail");
            cancelProgress();
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        apiManager = LifebitApplication.getApiManager(this);
        activity = this;
        synchronizeCallback = this;

        // Skips the form when the forced-login extra is not set (a missing extras bundle counts as
        // not set) and the saved token differs from "no_token". For example, a relaunch after an
        // earlier login restores the client login and opens the main screen.
        if ((getIntent().getExtras() == null || !getIntent().getBooleanExtra(EXTRA_FORCE_LOGIN, false))
                && (!Prefs.getToken(activity).equals("no_token"))) {
            apiManager.setLogin(Prefs.getUserId(activity), Prefs.getToken(activity));

            start(MainActivity.class);
            // finish does not return from onCreate, so the view setup below still runs for this
            // closing screen.
            finish();
        }

        findViews();

        progressBar.setBackgroundColor(getResources().getColor(R.color.event_green));
        progressBar.setShowArrow(true);
        progressBar.setCircleBackgroundEnabled(false);

        setupButtons();

        // Live is the default; the listener is attached after this call, and the URL is set
        // directly two lines down to match the checked button.
        radioLive.setChecked(true);
        radioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
        apiManager.setBaseUrlOnRestClient("https://www.health-server.example/api");
    }

    private void setupButtons() {
        butLogin.setOnClickListener(loginClickListener);
        butStart.setOnClickListener(startClickListener);
    }

    private void start(Class<?> clazz) {
        Intent intent = new Intent(activity, clazz);
        activity.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The setup screen reports through the "extra_intent_result" extra. A missing extra reads
        // as RESULT_FAILED and a null intent is ignored, so in both cases this screen stays open.
        if (requestCode == REQUEST_CODE_INIT_SCREEN_ACTIVITY) {
            if (data != null) {
                int result = data.getIntExtra("extra_intent_result", InitSetupActivity.RESULT_FAILED);
                Log.d("tag", "result:" + result);
                if (result == InitSetupActivity.RESULT_SUCCES) {
                    Log.d("tag", "result success");
                    finish();
                } else {
                    Log.d("tag", "result fail");
                }
            }
        } else if (REQUEST_CODE_AUTHORIZATION_GOOGLE_FIT == requestCode) {
            // Passes back the callback saved when the resolution started, kept static so that a
            // screen recreated meanwhile has it; it stays null if no resolution was started first.
            googleFitConnectionResolveCallback.onProblemResolved(resultCode == RESULT_OK);
        }
    }

    private void findViews() {
        layDim = findViewById(R.id.lay_dim);
        layProgress = findViewById(R.id.lay_progress);
        butLogin = (Button) findViewById(R.id.butFirstLogin);
        butStart = (Button) findViewById(R.id.butStart);
        etLogin = (EditText) findViewById(R.id.etLogin);
        etPassword = (EditText) findViewById(R.id.etPassoword);

        radioGroup = (RadioGroup) findViewById(R.id.test_serwer_radiogroup);
        radioDev = (RadioButton) findViewById(R.id.test_serwer_buttondev);
        radioLive = (RadioButton) findViewById(R.id.test_serwer_buttonlive);

        progressBar = (CircleProgressBar) findViewById(R.id.progressIndicator);
    }


    private View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Disables both fields and shows the dim layer and spinner until a callback calls
            // cancelProgress or the screen closes.
            showProgress();
            // End any previous session first; login follows in the logout callback
            apiManager.logout(logoutCallback);

        }
    };

    private void showProgress() {
        etLogin.setEnabled(false);
        etPassword.setEnabled(false);

        layDim.setVisibility(View.VISIBLE);
        layProgress.setVisibility(View.VISIBLE);
    }

    private void cancelProgress() {
        etLogin.setEnabled(true);
        etPassword.setEnabled(true);

        layDim.setVisibility(View.GONE);
        layProgress.setVisibility(View.GONE);
    }

    /**
     * Login goes ahead whether logout succeeds or fails, and it reads the field text at the moment
     * the logout reply arrives.
     */
    private retrofit.Callback<SessionResponse> logoutCallback = new retrofit.Callback<SessionResponse>() {
        @Override
        public void success(SessionResponse logoutResponse, Response response) {
            apiManager.login(etLogin.getText().toString(), etPassword.getText().toString(), loginCallback);
        }

        @Override
        public void failure(RetrofitError error) {
            apiManager.login(etLogin.getText().toString(), etPassword.getText().toString(), loginCallback);
        }
    };

    /**
     * A successful response sends the user id and token to Prefs and the API manager, and the
     * session id to Prefs and the REST client, before the profile is set up. When isSuccess is
     * false a bad-data toast is shown, and a network failure only hides the overlay.
     */
    private retrofit.Callback<SessionResponse> loginCallback = new retrofit.Callback<SessionResponse>() {
        @Override
        public void success(SessionResponse loginResponse, Response response) {
            if (loginResponse.isSuccess()) {
                Prefs.setUserId(activity, loginResponse.getData().getUserId());
                Prefs.setToken(activity, loginResponse.getData().getToken());
                String ssidFromLogin = loginResponse.getData().getmSession().getNative_id();
                apiManager.setSessionIdOnRestClient(ssidFromLogin);
                Prefs.setSessionId(activity, ssidFromLogin);


                apiManager.setLogin(loginResponse.getData().getUserId(), loginResponse.getData().getToken());

                UserProfile.setupUser(activity, loginResponse.getData().getUserId(), setupUserCallback);
            } else {

                Log.d("tag", "login fail - msg: " + loginResponse.getMessage());
                Toast.makeText(activity, getString(R.string.error_bad_data), Toast.LENGTH_LONG).show();
                cancelProgress();
            }
        }

        @Override
        public void failure(RetrofitError error) {
            cancelProgress();
        }
    };


    @Override
    public void onSynchroClickCallback() {

    }

    /**
     * Reached when the synchronisation test ends; the food log is written after the main screen is
     * started and before this screen closes.
     */
    @Override
    public void onSynchroEndCallback() {
        start(MainActivity.class);
        Tools.logAllUserFood(activity);
        finish();
    }

    /**
     * Without a login the main screen is still opened, but no food is logged.
     */
    @Override
    public void onSynchroError_notLoggedIn_Callback() {
        start(MainActivity.class);
        finish();
    }

    /**
     * Only logs; the progress overlay stays shown.
     */
    @Override
    public void onSynchroErrorGoogleFit() {
        Log.d(TAG, "onSynchroErrorGoogleFit: ");
    }

    /**
     * Static so the callback outlives a recreation of this activity while the Google Fit
     * resolution screen is open; onActivityResult reads it back.
     */
    private static GoogleFitConnectionResolveCallback googleFitConnectionResolveCallback;

    @Override
    public void onSynchroNeedActivitySolution(GoogleFitConnectionResolveCallback resolveCallback, ConnectionResult connectionResult) {
        googleFitConnectionResolveCallback = resolveCallback;
        try {
            Log.i(TAG, "Attempting to resolve failed connection");
            // If the resolution screen cannot be started, the callback is told false at once
            // instead of waiting for onActivityResult.
            connectionResult.startResolutionForResult(activity, REQUEST_CODE_AUTHORIZATION_GOOGLE_FIT);
        } catch (IntentSender.SendIntentException e) {
            Log.e(TAG, "Exception while starting resolution activity", e);
            resolveCallback.onProblemResolved(false);
        }
    }

}
