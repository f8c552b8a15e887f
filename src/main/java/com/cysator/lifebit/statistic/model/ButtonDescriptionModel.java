package com.cysator.lifebit.statistic.model;

import android.graphics.Bitmap;

import com.cysator.lifebit.statistic.fragments.StatisticsFragment;

/**
 * A chart button of the statistics dashboard: its label, icon, the data it needs and the chart it
 * opens. It is enabled when that data exists.
 */
public class ButtonDescriptionModel {
    private final String name;
    private final Bitmap image;
    private final StatisticsFragment.ButtonDataType type;
    private final int chartType;
    private boolean enabled;

    public ButtonDescriptionModel(String name, Bitmap image, StatisticsFragment.ButtonDataType type, int chartType) {
        this.name = name;
        this.image = image;
        this.type = type;
        this.chartType = chartType;
    }

    public String getName() {
        return name;
    }

    public Bitmap getImage() {
        return image;
    }

    public StatisticsFragment.ButtonDataType getType() {
        return type;
    }

    public int getChartType() {
        return chartType;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
