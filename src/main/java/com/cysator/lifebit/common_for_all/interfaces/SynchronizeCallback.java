/*
 * Callbacks for a synchronization flow covering the start click, the end, a not-logged-in error
 * and a Google Fit error, plus a case where an activity must resolve a Google Fit ConnectionResult
 * through the given resolve callback.
 */
package com.cysator.lifebit.common_for_all.interfaces;

import com.google.android.gms.common.ConnectionResult;
import com.cysator.lifebit.steps.synchro.GoogleFitConnectionResolveCallback;

public interface SynchronizeCallback {
	void onSynchroClickCallback();
	void onSynchroEndCallback();
	void onSynchroError_notLoggedIn_Callback();
	void onSynchroErrorGoogleFit();
	void onSynchroNeedActivitySolution(GoogleFitConnectionResolveCallback resolveCallback, ConnectionResult connectionResult);
}
