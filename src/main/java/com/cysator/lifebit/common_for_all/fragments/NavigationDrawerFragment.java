/*
 * Builds the app's side navigation drawer. Each entry swaps the main content for a freshly created
 * fragment through MainActivity, updates the action bar title, records the fragment as selected
 * and closes the drawer, which also hides the keyboard. The host must call setUp with its
 * DrawerLayout, and must set the callbacks before entries are tapped, because closeDrawer and the
 * logout and sync entries use them. Log screens share state across switches: the last chosen day
 * is kept in selectedDate, and the open tab in selectedLogTab, which replaceFragment reads from
 * the outgoing log and hands to the incoming one. refreshLog rebuilds the log for a given day and
 * keeps its food or exercise type.
 */
package com.cysator.lifebit.common_for_all.fragments;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysator.lifebit.R;
import com.cysator.lifebit.common_for_all.activities.MainActivity;
import com.cysator.lifebit.common_for_all.interfaces.CalendarButtonsCallback;
import com.cysator.lifebit.common_for_all.interfaces.LogutCallback;
import com.cysator.lifebit.common_for_all.interfaces.SynchronizeCallback;
import com.cysator.lifebit.common_for_all.utils.Constants;
import com.cysator.lifebit.common_for_all.utils.Tools;
import com.cysator.lifebit.diet.fragments.LogFragment;
import com.cysator.lifebit.statistic.fragments.StatisticsFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NavigationDrawerFragment extends Fragment {

	/**
	 * Fragment last shown through this drawer. replaceFragment reads it as the outgoing fragment,
	 * so it must still hold the old one when replaceFragment runs.
	 */
	private Fragment selectedFragment;
	private RelativeLayout buttonDiet;
	private RelativeLayout buttonActivity;
	private RelativeLayout buttonSteps;
	private RelativeLayout buttonMeasure;
	private RelativeLayout buttonCatalogE;
	private RelativeLayout buttonStatistics;
	private RelativeLayout buttonProfile;
	private RelativeLayout buttonLogout;
	private RelativeLayout buttonSynchronize;
	private DrawerLayout drawerLayout;
	private ActionBarDrawerToggle drawerToggle;
	private RelativeLayout drawerRoot;
	private CalendarButtonsCallback calendarButtonsCallback;
	private LogutCallback logutCallback;
	private SynchronizeCallback synchronizeCallback;
	/**
	 * Day chosen through refreshLog, moved to 01:00 of that day. It stays null until the first
	 * refresh, so before then the diet and activity entries pass no date.
	 */
	private Date selectedDate;
	private TextView tvVersionBuild; 
	/**
	 * Tab handed to a newly opened LogFragment; it is carried over from the previous LogFragment
	 * on each switch and reset to 1, the chosen day's tab, on a plain date refresh.
	 */
	private int selectedLogTab = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		drawerRoot = (RelativeLayout) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
		// consume touches so they don't reach the views behind the drawer
	    drawerRoot.setOnTouchListener  ((View view, MotionEvent event) -> {
	    	return true;
	    	
	    });

		
		return drawerRoot;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// findViews assigns tvVersionBuild last, so it must run before the text is set below.
		findViews();
		int color = Color.parseColor("#FFFFFF");
		colourArrows(color);
		tvVersionBuild.setText(getString(R.string.version_build) + " 17");
	}

	/**
	 * The three setters only store the listener. The logout and sync taps call theirs directly,
	 * and the calendar one is handed to each new LogFragment.
	 */
	public void setCalendarButtonsCallback(CalendarButtonsCallback calendarButtonsCallback) {
		this.calendarButtonsCallback = calendarButtonsCallback;
	}
	
	public void setLogutCallback(LogutCallback logutCallback) {
		this.logutCallback = logutCallback;
	}
	
	public void setSynchronizeCallback(SynchronizeCallback synchronizeCallback) {
		this.synchronizeCallback = synchronizeCallback;
	}

	private void colourArrows(int color) {
	}

	private void findViews() {
		buttonDiet = (RelativeLayout) getView().findViewById(R.id.buttonDiet);
		buttonActivity = (RelativeLayout) getView().findViewById(R.id.btnActivities);
		buttonSteps = (RelativeLayout) getView().findViewById(R.id.btnSteps);
		buttonMeasure = (RelativeLayout) getView().findViewById(R.id.buttonMeasure);
		buttonCatalogE = (RelativeLayout) getView().findViewById(R.id.buttonCatalogE);
		buttonStatistics = (RelativeLayout) getView().findViewById(R.id.buttonStatistics);
		buttonProfile = (RelativeLayout) getView().findViewById(R.id.buttonProfile);
		buttonLogout = (RelativeLayout) getView().findViewById(R.id.buttonLogout);
		buttonSynchronize = (RelativeLayout) getView().findViewById(R.id.btnSynchronize);

		buttonDiet.setOnClickListener(btnCatalogDietListener);
		buttonActivity.setOnClickListener(btnActivitieslistener);
		buttonSteps.setOnClickListener(btnStepsListener);
		buttonMeasure.setOnClickListener(btnMeasurementslistener);
		buttonCatalogE.setOnClickListener(btnCatalogElistener);
		buttonStatistics.setOnClickListener(btnStatisticslistener);
		buttonProfile.setOnClickListener(btnProfilelistener);
		buttonLogout.setOnClickListener(btnLogoutlistener);
		buttonSynchronize.setOnClickListener(btnSynchronizelistener);
		tvVersionBuild = (TextView) getView().findViewById(R.id.tvBuildVersion);
	}

	/**
	 * Called by the host with its DrawerLayout. getActionBar needs the activity to have a
	 * framework ActionBar, and the toggle built here is exposed through getDrawerToggle.
	 */
	public void setUp(DrawerLayout drawerLayout) {
		this.drawerLayout = drawerLayout;
		this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
		ActionBar actionbar = getActionBar();
		actionbar.setDisplayHomeAsUpEnabled(true);
		actionbar.setHomeButtonEnabled(true);

		drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, R.drawable.ic_drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				// The options menu is rebuilt on every close and open so it can match the drawer
				// state.
				getActivity().invalidateOptionsMenu();
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				getActivity().invalidateOptionsMenu();
			}
		};

		// syncState is posted rather than called inline, so the indicator icon is matched to the
		// drawer's open or closed state after the current UI pass.
		this.drawerLayout.post(() -> {
			drawerToggle.syncState();
		});

		this.drawerLayout.setDrawerListener(drawerToggle);
	}

	private void changeActionBarTitle(String title) {
		getActionBar().setTitle(title);
	}

	public ActionBarDrawerToggle getDrawerToggle() {
		return this.drawerToggle;
	}

	/**
	 * Example: with a LogFragment on tab 2 showing, tapping the activities entry sets
	 * selectedLogTab to 2, and the new LogFragment opens on tab 2. A non-log fragment in between
	 * leaves selectedLogTab untouched, so the tab survives a detour through other screens.
	 */
	private void replaceFragment(Fragment fragment) {

		if (selectedFragment != null) {
			if (selectedFragment instanceof LogFragment) {
				LogFragment selLogFragment = (LogFragment) selectedFragment;
				selectedLogTab = selLogFragment.getSelectPosition();
			}
		}

		if (fragment instanceof LogFragment) {
			LogFragment replaceLogFragment = (LogFragment) fragment;
			replaceLogFragment.setSelectedTabForFirstOpen(selectedLogTab);

		}

		((MainActivity) getActivity()).replaceFragment(fragment);
	}

	/**
	 * Each entry keeps the same order: title, replace, then setSelectedFragment, since
	 * replaceFragment must still see the previous fragment to capture its tab. The drawer closes
	 * last.
	 */
	View.OnClickListener btnMeasurementslistener = (view) -> {
		changeActionBarTitle(getString(R.string.measurements_title));
		Fragment fragment = new MeasurementTabsFragment();
		replaceFragment(fragment);
		setSelectedFragment(fragment);
		closeDrawer();
	};

	View.OnClickListener btnCatalogElistener = (view) -> {
		changeActionBarTitle(getString(R.string.catalog_title));
		Fragment fragment = new NutritionCatalogFragment();
		replaceFragment(fragment);
		setSelectedFragment(fragment);
		closeDrawer();
	};

	View.OnClickListener btnStatisticslistener = (view)  -> {
		changeActionBarTitle(getString(R.string.statistics_title));
		Fragment fragment = new StatisticsFragment();
		replaceFragment(fragment);
		setSelectedFragment(fragment);
		closeDrawer();
	};

	View.OnClickListener btnProfilelistener = (view) -> {
		changeActionBarTitle(getString(R.string.settings_title));
		Fragment fragment = new SettingsFragment();
		replaceFragment(fragment);
		setSelectedFragment(fragment);
		closeDrawer();
	};

	View.OnClickListener btnCatalogDietListener = new View.OnClickListener() {
		public void onClick(View v) {
			// A new LogFragment is built on every tap and wired to the calendar callback so its
			// date controls reach the host.
			LogFragment fragment = new LogFragment();
			fragment.setMainactivity_calendarButtonsCallback(calendarButtonsCallback);
			// LOG_TYPE_FOOD opens the diet log; the activities entry uses LOG_TYPE_EXERS in the same
			// fragment class.
			// No title is set here, unlike the other entries.
			fragment.setLogType(Constants.LOG_TYPE_FOOD);
			// The day is passed only after refreshLog has chosen one.
			if (selectedDate != null) {
				fragment.setLogDays(selectedDate);
			}
			replaceFragment(fragment);
			setSelectedFragment(fragment);
			closeDrawer();
		}
	};

	View.OnClickListener btnActivitieslistener = new View.OnClickListener() {
		public void onClick(View v) {
			LogFragment fragment = new LogFragment();
			fragment.setMainactivity_calendarButtonsCallback(calendarButtonsCallback);
			fragment.setLogType(Constants.LOG_TYPE_EXERS);
			if (selectedDate != null) {
				fragment.setLogDays(selectedDate);
			}
			replaceFragment(fragment);
			setSelectedFragment(fragment);
			closeDrawer();
		}
	};

	View.OnClickListener btnStepsListener = (view) -> {
		changeActionBarTitle(getString(R.string.steps_title));
		Fragment fragment = new StepsFragment();
		replaceFragment(fragment);
		setSelectedFragment(fragment);
		closeDrawer();
	};

	View.OnClickListener btnLogoutlistener = new View.OnClickListener() {
		public void onClick(View v) {
			// Requires setLogutCallback to have been called; the drawer is closed before the host
			// is told.
			closeDrawer();
			logutCallback.onLogoutClick();
		}
	};

	View.OnClickListener btnSynchronizelistener = new View.OnClickListener() {
		public void onClick(View v) {
			closeDrawer();
			// Requires setSynchronizeCallback to have been called.
			synchronizeCallback.onSynchroClickCallback();
		}
	};

	/**
	 * Besides closing every open drawer, this hides the soft keyboard using the window token of
	 * this fragment's view.
	 */
	private void closeDrawer() {
		drawerLayout.closeDrawers();
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
	}

	public Fragment getSelectedFragment() {
		return selectedFragment;
	}

	public void setSelectedFragment(Fragment selectedFragment) {
		this.selectedFragment = selectedFragment;
	}

	private ActionBar getActionBar() {
		return getActivity().getActionBar();
	}

	/**
	 * Always opens a LogFragment for 01:00 of the given day, so the date shown stays on that day.
	 */
	public void refreshLog(Date time) {
		// getDateStartOfGivenDay gives the day's start in milliseconds, and 1000 * 60 * 60 =
		// 3,600,000 adds one hour. For example, 23:30 on the 5th becomes 01:00 on the 5th, so the
		// title below shows the 5th.
		selectedDate = new Date(Tools.getDateStartOfGivenDay(time.getTime()) + 1000 * 60 * 60);

		SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
		String dateAsString = sdf.format(selectedDate);
		changeActionBarTitle(dateAsString);
		LogFragment fragment = new LogFragment();
		// When the current screen is not a log, no log type is set on the new fragment.
		if (selectedFragment != null && selectedFragment instanceof LogFragment) {
			LogFragment curr = (LogFragment) selectedFragment;
			fragment.setLogType(curr.getLogType());
		}
		fragment.setLogDays(selectedDate);
		fragment.setMainactivity_calendarButtonsCallback(calendarButtonsCallback);
		// The chosen day's tab (1, the middle of the three days) is forced after replaceFragment,
		// overriding the tab that replaceFragment carried over from the previous log.
		replaceFragment(fragment);
		selectedLogTab = 1;
		fragment.setSelectedTabForFirstOpen(selectedLogTab);
		setSelectedFragment(fragment);
	}

	/**
	 * Unlike the one-argument version, this does nothing unless a LogFragment is shown. The given
	 * tab is set after replaceFragment, so it overrides the tab carried over from the previous log.
	 */
	public void refreshLog(Date time, int tabNr) {

		// instanceof is false for null, so before any fragment has been chosen this call does
		// nothing.
		if (selectedFragment instanceof LogFragment) {
			selectedDate = new Date(Tools.getDateStartOfGivenDay(time.getTime()) + 1000 * 60 * 60);

			SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
			String dateAsString = sdf.format(selectedDate);
			changeActionBarTitle(dateAsString);
			LogFragment fragment = new LogFragment();
			if (selectedFragment != null && selectedFragment instanceof LogFragment) {
				LogFragment curr = (LogFragment) selectedFragment;
				fragment.setLogType(curr.getLogType());
			}
			fragment.setLogDays(selectedDate);
			fragment.setMainactivity_calendarButtonsCallback(calendarButtonsCallback);
			replaceFragment(fragment);
			fragment.setSelectedTabForFirstOpen(tabNr);
			setSelectedFragment(fragment);
		}
	}

}
