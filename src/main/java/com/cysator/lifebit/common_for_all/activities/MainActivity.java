/*
 * Hosts the navigation drawer and a fragment container, opening StepsFragment when the drawer has
 * nothing selected. The activity serves as the drawer's callback for date selection, logout and
 * synchronization. Synchronization shows a touch-blocking overlay; Synchronizer then reports the
 * end, a not-logged-in error, a Google Fit error, or a need for user resolution. A resolution runs
 * through startResolutionForResult and comes back in onActivityResult to the stored static
 * callback. Logout calls the API, and on any outcome it clears the token and opens
 * WelcomeActivity.
 */
package com.cysator.lifebit.common_for_all.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.cysator.lifebit.R;
import com.cysator.lifebit.application.LifebitApplication;
import com.cysator.lifebit.common_for_all.comunication.APImanager;
import com.cysator.lifebit.common_for_all.comunication.MeasurementsSender;
import com.cysator.lifebit.common_for_all.comunication.Synchronizer;
import com.cysator.lifebit.common_for_all.comunication.responses.SendMeasurementsResponse;
import com.cysator.lifebit.common_for_all.comunication.responses.SessionResponse;
import com.cysator.lifebit.common_for_all.database.Prefs;
import com.cysator.lifebit.common_for_all.fragments.NavigationDrawerFragment;
import com.cysator.lifebit.common_for_all.fragments.StepsFragment;
import com.cysator.lifebit.common_for_all.interfaces.CalendarButtonsCallback;
import com.cysator.lifebit.common_for_all.interfaces.LogutCallback;
import com.cysator.lifebit.common_for_all.interfaces.SynchronizeCallback;
import com.cysator.lifebit.diet.fragments.LogFragment;
import com.cysator.lifebit.steps.synchro.GoogleFitConnectionResolveCallback;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MainActivity extends FragmentActivity implements CalendarButtonsCallback, LogutCallback, SynchronizeCallback {
	private static final String TAG = MainActivity.class.getSimpleName();
	/**
	 * Passed to startResolutionForResult and matched in onActivityResult.
	 */
	public static final int REQUEST_CODE_AUTHORIZATION_GOOGLE_FIT = 333;

	private DrawerLayout drawerLayout;
	private NavigationDrawerFragment navigationDrawerFragment;
	private Activity activity;
	private APImanager apiManager;
	/**
	 * Static, so it is shared by all instances; it is reset to true in onCreate and cleared on the
	 * first onResume.
	 */
	private static boolean isFirstOpen = true;
	private View laySynchro, layDim, layProgress;
	// LINEAR LAYOUT STEPS
	private ImageView imgScale, imgBp, imgCatalogE;
	private LinearLayout layScale, layBp, layCatalogE;
	private TextView tvScale, tvBP, tvCatalogE;
	/**
	 * The last date chosen in the drawer, defaulting to now; it is reused to refresh the log after
	 * synchronization.
	 */
	private Date logMiddleDate = new Date();
	private CircleProgressBar progressBar;
	private static GoogleFitConnectionResolveCallback googleFitConnectionResolveCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		isFirstOpen = true;
		activity = this;
		apiManager = LifebitApplication.getApiManager(this);

		laySynchro = findViewById(R.id.laySynchro);
		layDim = findViewById(R.id.lay_dim);
		layProgress = findViewById(R.id.lay_progress);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The drawer fragment comes from the layout, so it must be found before setUp and before
		// the callbacks are registered.
		navigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(
				R.id.navigation_drawer);
		// Set up the drawer.
		navigationDrawerFragment.setUp(drawerLayout);
		navigationDrawerFragment.setCalendarButtonsCallback(this);
		navigationDrawerFragment.setLogutCallback(this);
		navigationDrawerFragment.setSynchronizeCallback(this);
		setupPogressView();
	}

	private void setupPogressView() {
		progressBar = (CircleProgressBar) findViewById(R.id.progressIndicator);
		progressBar.setBackgroundColor(getResources().getColor(R.color.event_green));
		progressBar.setShowArrow(true);
		progressBar.setCircleBackgroundEnabled(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A fragment is installed only when the drawer reports none selected, so resuming keeps
		// the user's current choice.
		if (navigationDrawerFragment.getSelectedFragment() == null) {
			getActionBar().setTitle(getString(R.string.steps_title));
			Fragment fragment = new StepsFragment();
			replaceFragment(fragment);
		}

		if (isFirstOpen) {
			isFirstOpen = false;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_AUTHORIZATION_GOOGLE_FIT) {
			// The stored callback is set only in onSynchroNeedActivitySolution, so this result is
			// expected only after that resolution was started; it is static, so a screen recreated
			// meanwhile has it.
			googleFitConnectionResolveCallback.onProblemResolved(resultCode == RESULT_OK);
		}

	}

	/**
	 * Replaces whatever is in the container; commit() is asynchronous, so the swap happens on a
	 * later frame.
	 */
	public void replaceFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs the toggle indicator with the drawer's restored open or closed state.
		navigationDrawerFragment.getDrawerToggle().syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		navigationDrawerFragment.getDrawerToggle().onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle gets the first chance at the item; if it consumes it, the superclass is not
		// consulted.
		return navigationDrawerFragment.getDrawerToggle().onOptionsItemSelected(item)
				|| super.onOptionsItemSelected(item);
	}

	@Override
	public void onSelectClick(Date date) {
		// The date is stored first so a later synchronization refresh reuses it.
		logMiddleDate = date;
		navigationDrawerFragment.refreshLog(date);
	}

	@Override
	public void onLogoutClick() {
		Log.d("tag", "LOGOUT CLICK");
		apiManager.logout(logoutApiCallback);
	}

	@Override
	public void onSynchroClickCallback() {
		// The overlay appears after synchronization starts; every Synchronizer callback other than
		// the resolution request hides it with cancelProgress.
		Synchronizer.synchronize(this, this);
		showProgress();
	}

	@Override
	public void onSynchroEndCallback() {
		Log.d("tag", "synchro end mainactivity callback");
		cancelProgress();
		Log.d("tag", "selectedtab:" + LogFragment.selectedTab);
		// LogFragment.selectedTab is static, so the refreshed log keeps the tab that was open.
		navigationDrawerFragment.refreshLog(logMiddleDate, LogFragment.selectedTab);
		// Weight and blood-pressure measurements are sent after the refresh; both callbacks take
		// no action on success or failure.
		MeasurementsSender.sendWeightMeasurements(this, new Callback<SendMeasurementsResponse>() {
			@Override
			public void success(SendMeasurementsResponse sendMeasurementsResponse, Response response) {

			}

			@Override
			public void failure(RetrofitError error) {

			}
		});

		MeasurementsSender.sendBpMeasurements(this, new Callback<SendMeasurementsResponse>() {
			@Override
			public void success(SendMeasurementsResponse sendMeasurementsResponse, Response response) {

			}

			@Override
			public void failure(RetrofitError error) {

			}
		});
	}

	@Override
	public void onSynchroError_notLoggedIn_Callback() {
		Log.d("tag", "synchro end mainactivity callback");
		cancelProgress();
		startWelcome();
	}

	@Override
	public void onSynchroNeedActivitySolution(GoogleFitConnectionResolveCallback callback,
											  ConnectionResult connectionResult) {
		// Stored before the resolution starts so onActivityResult can report back. If the
		// resolution cannot start, the callback gets false at once.
		googleFitConnectionResolveCallback = callback;
		try {
			Log.i(TAG, "Attempting to resolve failed connection");
			connectionResult.startResolutionForResult(activity, REQUEST_CODE_AUTHORIZATION_GOOGLE_FIT);
		} catch (IntentSender.SendIntentException e) {
			Log.e(TAG, "Exception while starting resolution activity", e);
			callback.onProblemResolved(false);
		}
	}

	@Override
	public void onSynchroErrorGoogleFit() {
		cancelProgress();
		Log.e(TAG, "onSynchroErrorGoogleFit !!!");
		Toast.makeText(this, R.string.error_googlefit_synchro, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Both success and failure clear the token and return to WelcomeActivity, so the local session
	 * ends even when the server call fails.
	 */
	private Callback<SessionResponse> logoutApiCallback = new Callback<SessionResponse>() {

		@Override
		public void success(SessionResponse sessionResponse, Response response) {
			if (sessionResponse.isSuccess()) {
				Toast.makeText(activity, "Wylogowano poprawnie", Toast.LENGTH_SHORT).show();
			} else {
				Log.d("tag", "LOGOUT FAIL");
				Log.d("tag", "Błąd wylogowywania !\n" + sessionResponse.getMessage());
			}
			Prefs.clearToken(activity);
			startWelcome();
		}

		@Override
		public void failure(RetrofitError error) {
			Log.d("tag", "LOGOUT FAIL");

			Log.d("tag", "Błąd wylogowywania !\n" + error.getMessage());
			Prefs.clearToken(activity);
			startWelcome();
		}
	};

	/**
	 * finish() removes this screen from the back stack so Back does not return to it.
	 */
	private void startWelcome() {
		Intent intent = new Intent(activity, WelcomeActivity.class);
		intent.putExtra("extra_login", true);
		startActivity(intent);
		finish();
	}

	/**
	 * Shows the overlay and disables the drawer's clickability until cancelProgress runs.
	 */
	private void showProgress() {
		laySynchro.setVisibility(View.VISIBLE);
		layDim.setVisibility(View.VISIBLE);
		layProgress.setVisibility(View.VISIBLE);
		drawerLayout.setClickable(false);
		// swallows all touches while synchronizing
		OnTouchListener touchListener = new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		};
		// The listener returns true, so every touch on the overlay is consumed and never reaches
		// the views beneath.
		laySynchro.setOnTouchListener(touchListener);
	}

	/**
	 * Undoes each step of showProgress, including removing the touch-swallowing listener.
	 */
	private void cancelProgress() {
		laySynchro.setVisibility(View.GONE);
		layDim.setVisibility(View.GONE);
		layProgress.setVisibility(View.GONE);
		drawerLayout.setClickable(true);
		laySynchro.setOnTouchListener(null);
	}

}
