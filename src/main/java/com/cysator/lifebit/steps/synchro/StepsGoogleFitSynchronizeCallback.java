/*
 * Reports one of three outcomes of a Google Fit sync: success with two lists of daily models, a
 * plain failure, or a connection problem whose ConnectionResult needs an activity to resolve it.
 */
package com.cysator.lifebit.steps.synchro;

import com.google.android.gms.common.ConnectionResult;
import com.cysator.lifebit.steps.StepsDailyDBModel;

import java.util.List;

public interface StepsGoogleFitSynchronizeCallback {
    public void onSynchronizeSuccess(List<StepsDailyDBModel> modelsIgnoredInDatabase,
                                     List<StepsDailyDBModel> modelsRewriteInDatabase);

    public void onSynchronizeFailed();

    public void onSynchronizeNeedActivitySolution(ConnectionResult connectionResult);
}
