package com.cysator.lifebit.lib_charts.hellocharts.animation;

/**
 * This interface is used to define animations for chart data changes. When chart's data changes this animator is called
 * to animate change.
 * 
 */
public interface ChartDataAnimator {
	/**
	 * Default animation duration in milliseconds
	 */
	public static final long DEFAULT_ANIMATION_DURATION = 500L;

	/**
	 * Starts animation.
	 * 
	 * @param duration
	 *            animation duration in milliseconds
	 */
	public void startAnimation(long duration);

	/**
	 * Cancels current animation
	 */
	public void cancelAnimation();

	/**
	 * Returns true if {@link #startAnimation(long)} was called and there is no {@link #cancelAnimation()} after it.
	 */
	public boolean isAnimationStarted();

	/**
	 * Set chart data change animator callbacks.
	 */
	public void setChartAnimationListener(ChartAnimationListener animationListener);

}
