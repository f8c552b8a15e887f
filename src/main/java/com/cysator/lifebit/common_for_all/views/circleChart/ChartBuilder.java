/*
 * Builds CircleChart views through static factory methods that wrap CircleChart.Builder.
 * buildCircleStepsChart looks up the step chart's empty and fill colours from resources and passes
 * them, with the step counts, to the private buildCircleChart, which sets each value on a builder
 * and builds it.
 */
package com.cysator.lifebit.common_for_all.views.circleChart;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.cysator.lifebit.R;

public class ChartBuilder {

    private static final String TAG = "ChartBuilder";

    /**
     * Only static factory methods are used; the private constructor stops instances.
     */
    private ChartBuilder() {
        // No instances
    }

    private static CircleChart buildCircleChart(final Context context,
                                                int emptyColor, int fillColor,
                                                float userValue, float creditValue,
                                                Drawable drawable, boolean isEnergy,
                                                int strokeWidth, boolean active,
                                                String secondTextLabel, String thirdTextLabel) {
        // The builder's empty-state string id is never set here, so it stays 0.
        CircleChart.Builder builder = new CircleChart.Builder(context).setEmptyColor(emptyColor).setFillColor(fillColor).setStrokeWidth(strokeWidth).setIconDrawable(drawable).setUserValue(userValue).setCreditValue(creditValue).setThirdTextLabel(thirdTextLabel).setActive(active);
        return builder.build();
    }

    public static CircleChart buildCircleStepsChart(final Context context, float currentSteps, float goalSteps,
                                                    int strokeWidth, boolean active,
                                                    String secondTextLabel, String thirdTextLabel) {
        int emptyColor = context.getResources().getColor(R.color.empty_circle_chart_steps);
        int fillColor = context.getResources().getColor(R.color.fill_circle_chart_steps);
        // Current steps become the chart's user value and the goal becomes its credit value. The
        // icon is null, so the chart shows no image.
        return buildCircleChart(context, emptyColor, fillColor, currentSteps, goalSteps, null, true, strokeWidth, active, secondTextLabel, thirdTextLabel);
    }
}
