package com.cysator.lifebit.steps.synchro;

public interface GoogleFitConnectionResolveCallback {
    /**
     * The flag tells whether the connection problem was resolved.
     */
    public void onProblemResolved(boolean resolved);
}
