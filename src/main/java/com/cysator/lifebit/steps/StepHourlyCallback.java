/*
 * Receives the outcome of an hourly step read: a list of StepHourlyValue or the failure Status.
 */
package com.cysator.lifebit.steps;

import android.support.annotation.NonNull;

import com.google.android.gms.common.api.Status;

import java.util.List;

public interface StepHourlyCallback {
    void onSuccess(List<StepHourlyValue> stepHourlyValues);

    void onFailure(@NonNull Status status);
}
