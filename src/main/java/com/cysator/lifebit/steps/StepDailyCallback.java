/*
 * Receives the outcome of a daily step read: a list of StepDailyValue or the failure Status.
 */
package com.cysator.lifebit.steps;

import android.support.annotation.NonNull;

import com.google.android.gms.common.api.Status;

import java.util.List;

public interface StepDailyCallback {
    void onSuccess(List<StepDailyValue> stepDailyValues);

    void onFailure(@NonNull Status status);
}
