/*
 * Collects line-chart style options, with defaults set in the constructor, and writes all of them
 * onto a chart Line in one formatLine call. Every setter except the absent label setter returns
 * the formatter itself, so options can be chained, for example new
 * LinearChartFormatter().setLineColor(c).setIsFilled(true). Setter calls only reach a Line when
 * formatLine runs. Callers choose the point shape through PointShape, and decodePointShape
 * translates it to the library's ValueShape just before it is applied.
 */
package com.cysator.lifebit.statistic.formatters;

import android.graphics.Color;

import com.cysator.lifebit.lib_charts.hellocharts.model.Line;
import com.cysator.lifebit.lib_charts.hellocharts.model.ValueShape;

/**
 * Class responsible for applying selected options to chart.
 * 
 * 
 */
public class LinearChartFormatter {

	/**
	 * Each constant maps to the library shape of the matching name, with SQUERE going to
	 * ValueShape.SQUARE.
	 */
	public enum PointShape {
		CIRCLE, DIAMOND, SQUERE, RING
	};

	private int pointFillColor;
	private int fillColor;
	/**
	 * Not set in the constructor, so it starts as Java's default false.
	 */
	private boolean hasLabelsForSelected;
	private PointShape shape;
	private int lineColor;
	private boolean isFilled;
	private boolean hasLines;
	private boolean hasLabels;
	private int pointRadius;
	private int strokeWidth;
	private int pointStrokeWidth;
	private int fillTransparency;
	private boolean hasPoints;

	/**
	 * Defaults are circle points of radius 3 with point stroke 2, and blue lines of stroke width
	 * 1. Lines and points are shown, with no labels and no fill. Fill and point fill colors are 0,
	 * and fill transparency is 255.
	 */
	public LinearChartFormatter () {
		shape = PointShape.CIRCLE;
		lineColor = Color.BLUE;
		isFilled = false;
		hasLines = true;
		hasLabels = false;
		pointRadius = 3;
		strokeWidth = 1;
		pointStrokeWidth = 2;
		fillColor = 0;
		pointFillColor = 0;
		hasPoints = true;
		fillTransparency = 255;
	}

	public LinearChartFormatter setFillTransparency (final int fillTransparency) {
		this.fillTransparency = fillTransparency;
		return this;
	}

	public LinearChartFormatter setPointStrokeWidth (final int pointStrokeWidth) {
		this.pointStrokeWidth = pointStrokeWidth;
		return this;
	}

	public LinearChartFormatter setFillColor (final int fillColor) {
		this.fillColor = fillColor;
		return this;
	}

	public LinearChartFormatter setHasLabelsForSelected (final boolean hasLabelsForSelected) {
		this.hasLabelsForSelected = hasLabelsForSelected;
		return this;
	}

	public PointShape getShape () {
		return shape;
	}

	public LinearChartFormatter setShape (final PointShape shape) {
		this.shape = shape;
		return this;
	}

	public int getLineColor () {
		return lineColor;
	}

	public LinearChartFormatter setLineColor (final int lineColor) {
		this.lineColor = lineColor;
		return this;
	}

	public boolean isFilled () {
		return isFilled;
	}

	public LinearChartFormatter setIsFilled (final boolean isFilled) {
		this.isFilled = isFilled;
		return this;
	}

	public boolean isHasLines () {
		return hasLines;
	}

	public LinearChartFormatter setHasLines (final boolean hasLines) {
		this.hasLines = hasLines;
		return this;
	}

	public boolean isHasLabels () {
		return hasLabels;
	}

	public LinearChartFormatter setHasLabels (final boolean hasLabels) {
		this.hasLabels = hasLabels;
		return this;
	}

	public int getPointRadius () {
		return pointRadius;
	}

	public LinearChartFormatter setPointRadius (final int pointRadius) {
		this.pointRadius = pointRadius;
		return this;
	}

	public int getStrokeWidth () {
		return strokeWidth;
	}

	public LinearChartFormatter setStrokeWidth (final int strokeWidth) {
		this.strokeWidth = strokeWidth;
		return this;
	}

	public boolean isHasPoints () {
		return hasPoints;
	}

	public LinearChartFormatter setHasPoints (final boolean hasPoints) {
		this.hasPoints = hasPoints;
		return this;
	}

	/**
	 * method formatting line according to user's choices
	 * 
	 * @param line
	 */
	public void formatLine (final Line line) {
		// Every option is copied on each call, so calling again after changing options overwrites
		// all values the first call set on the same line.
		final ValueShape shape = decodePointShape();
		line.setShape(shape);
		line.setColor(lineColor);
		line.setFilled(this.isFilled);
		line.setHasLabels(hasLabels);
		line.setHasLines(hasLines);
		line.setHasPoints(hasPoints);
		line.setPointRadius(pointRadius);
		line.setStrokeWidth(strokeWidth);
		line.setPointStroke(pointStrokeWidth);
		line.setAreaTransparency(fillTransparency);
		line.setFillColor(fillColor);
		line.setPointFillColor(pointFillColor);
		line.setHasLabelsOnlyForSelected(hasLabelsForSelected);
	}

	/**
	 * mapping of names of shapes between library and programmer's decleared
	 * shapes
	 * 
	 * @return
	 */
	private ValueShape decodePointShape () {
		ValueShape shape;
		// Switching on a null shape throws NullPointerException, so setShape(null) makes a later
		// formatLine fail.
		switch (this.shape) {
			case CIRCLE:
				shape = ValueShape.CIRCLE;
				break;
			case SQUERE:
				shape = ValueShape.SQUARE;
				break;
			case DIAMOND:
				shape = ValueShape.DIAMOND;
				break;
			case RING:
				shape = ValueShape.RING;
				break;
			// None of the four constants reaches this branch; it guarantees shape is assigned
			// before the return.
			default:
				shape = ValueShape.CIRCLE;
		}
		return shape;
	}

	public LinearChartFormatter setPointFillColor (final int pointFillColor) {
		this.pointFillColor = pointFillColor;
		return this;
	}

}
