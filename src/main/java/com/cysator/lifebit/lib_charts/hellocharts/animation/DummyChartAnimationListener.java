/*
 * Implements both animation callbacks as empty methods, for callers that need a listener but no
 * reaction.
 */
package com.cysator.lifebit.lib_charts.hellocharts.animation;

/**
 * Dummy implementation of ChartAnimationListener.
 * 
 */
public class DummyChartAnimationListener implements ChartAnimationListener {

	@Override
	public void onAnimationStarted() {
	}

	@Override
	public void onAnimationFinished() {
	}

}
