package com.cysator.lifebit.steps.synchro;

public interface GoogleFitConnectionResolveCallback {
    /**
     * The flag tells the caller whether the problem came from a connection result.
     */
    public void onProblemResolved(boolean isConnectResult);
}
