/*
 * Holds a column label (empty by default) and a color (blue by default), and formatColumn copies
 * both onto a chart column value. setLineColor returns the formatter so calls can be chained.
 */
package com.cysator.lifebit.statistic.formatters;

import android.graphics.Color;

import com.cysator.lifebit.lib_charts.hellocharts.model.SubcolumnValue;

public class ColumnChartFormatter {
	private String label;
	private int lineColor;

	public ColumnChartFormatter() {
		label = "";
		lineColor = Color.BLUE;
	}

	public int getLineColor() {
		return lineColor;
	}

	public ColumnChartFormatter setLineColor(final int lineColor) {
		this.lineColor = lineColor;
		return this;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Unlike setLineColor, this returns nothing, so it cannot sit inside a call chain.
	 */
	public void setLabel(final String label) {
		this.label = label;
	}

	/**
	 * setting up appearance of column according to user's choices
	 * 
	 * @param column
	 */
	public void formatColumn(final SubcolumnValue column) {
		column.setLabel(label);
		column.setColor(lineColor);
	}
}
