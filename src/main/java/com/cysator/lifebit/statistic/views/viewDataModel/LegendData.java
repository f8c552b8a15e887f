package com.cysator.lifebit.statistic.views.viewDataModel;

/**
 * One legend entry: the colour of a chart line and its description.
 */
public class LegendData {
    private final int color;
    private final String text;

    public LegendData(int color, String text) {
        this.color = color;
        this.text = text;
    }

    public int getColor() {
        return color;
    }

    public String getString() {
        return text;
    }
}
