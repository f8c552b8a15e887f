/*
 * Redeclares the start and finish callbacks of the hellocharts listener it extends.
 */
package com.cysator.lifebit.lib_charts.hellocharts.animation;

/**
 * Listen to chart animation callbacks
 * 
 */
public interface ChartAnimationListener extends lecho.lib.hellocharts.animation.ChartAnimationListener {

	public void onAnimationStarted();

	public void onAnimationFinished();
}
