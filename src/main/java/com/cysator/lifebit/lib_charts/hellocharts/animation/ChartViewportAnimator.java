package com.cysator.lifebit.lib_charts.hellocharts.animation;

import com.cysator.lifebit.lib_charts.hellocharts.model.Viewport;

/**
 * This the interface used for Viewport animations. ChartAnimationListener is called when animation starts and
 * finishes.
 * 
 */
public interface ChartViewportAnimator {
	/**
	 * Fast animation duration in milliseconds.
	 */
	public static final int FAST_ANIMATION_DURATION = 300;

	/**
	 * Starts animation from Viewport to Viewport with default duration, before starting animation current animation
	 * should be cancelled.
	 */
	public void startAnimation(Viewport startViewport, Viewport targetViewport);

	/**
	 * Starts animation from Viewport to Viewport with given duration, before starting animation current animation
	 * should be cancelled.
	 */
	public void startAnimation(Viewport startViewport, Viewport targetViewport, long duration);

	/**
	 * Cancels current animation, this should trigger onAnimationFinished()
	 */
	public void cancelAnimation();

	/**
	 * Returns true if {@link #startAnimation(Viewport, Viewport)} was called and there is no {@link #cancelAnimation()}
	 * after it.
	 */
	public boolean isAnimationStarted();
	
	/**
	 * Set chart view port change viewport animator callbacks.
	 */
	public void setChartAnimationListener(ChartAnimationListener animationListener);

}
