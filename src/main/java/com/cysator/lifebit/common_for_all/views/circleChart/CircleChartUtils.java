package com.cysator.lifebit.common_for_all.views.circleChart;

import android.widget.TextView;

/**
 * Text measuring for the circle chart's texts.
 */
class CircleChartUtils {

	/**
	 * Whether the text, at the view's current text size and typeface, fits in maxWidth pixels.
	 * With no room to measure (maxWidth of 0 or less) or a text size already down to 1 px,
	 * shrinking cannot help, so the text is taken as fitting. Every caller passes true for the
	 * last argument.
	 */
	static boolean checkIfSpecificTextFitIn(String text, TextView textView, int maxWidth,
											boolean always) {
		if (maxWidth <= 0 || textView.getTextSize() <= 1f) {
			return true;
		}
		return textView.getPaint().measureText(text) <= maxWidth;
	}
}
