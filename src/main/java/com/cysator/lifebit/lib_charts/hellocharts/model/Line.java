package com.cysator.lifebit.lib_charts.hellocharts.model;

import java.util.List;

import lecho.lib.hellocharts.formatter.SimpleLineChartValueFormatter;

/**
 * A line of points: the hellocharts library's line plus a fill colour of its own for the area under a
 * filled line and ringed points (ValueShape.RING), which the chart views draw.
 */
public class Line {

	private final List<PointValue> values;
	private final lecho.lib.hellocharts.model.Line line;
	private ValueShape shape = ValueShape.CIRCLE;
	private boolean isFilled;
	private int pointRadius;
	private int pointStroke;
	private int fillColor;
	private int pointFillColor;

	@SuppressWarnings("unchecked")
	public Line(List<PointValue> values) {
		this.values = values;
		// the hellocharts line keeps the same list, so both see the same points
		line = new lecho.lib.hellocharts.model.Line((List) values);
		pointRadius = line.getPointRadius();
		// the values are kept with decimals: a tapped point's label shows one
		line.setFormatter(new SimpleLineChartValueFormatter(1));
	}

	public List<PointValue> getValues() {
		return values;
	}

	public void setShape(ValueShape shape) {
		this.shape = shape;
		line.setShape(shape == ValueShape.RING ? lecho.lib.hellocharts.model.ValueShape.CIRCLE
				: lecho.lib.hellocharts.model.ValueShape.valueOf(shape.name()));
	}

	public ValueShape getShape() {
		return shape;
	}

	public void setColor(int color) {
		line.setColor(color);
	}

	public void setFilled(boolean isFilled) {
		this.isFilled = isFilled;
	}

	public boolean isFilled() {
		return isFilled;
	}

	public void setFillColor(int fillColor) {
		this.fillColor = fillColor;
	}

	public int getFillColor() {
		return fillColor;
	}

	public void setPointFillColor(int pointFillColor) {
		this.pointFillColor = pointFillColor;
	}

	public int getPointFillColor() {
		return pointFillColor;
	}

	public void setPointRadius(int pointRadius) {
		this.pointRadius = pointRadius;
	}

	public int getPointRadius() {
		return pointRadius;
	}

	/**
	 * Width (dp) of the ring that outlines a ringed point, centred on its radius.
	 */
	public void setPointStroke(int pointStroke) {
		this.pointStroke = pointStroke;
	}

	public int getPointStroke() {
		return pointStroke;
	}

	public void setHasLabels(boolean hasLabels) {
		line.setHasLabels(hasLabels);
	}

	public void setHasLines(boolean hasLines) {
		line.setHasLines(hasLines);
	}

	public void setHasPoints(boolean hasPoints) {
		line.setHasPoints(hasPoints);
	}

	public void setStrokeWidth(int strokeWidth) {
		line.setStrokeWidth(strokeWidth);
	}

	public void setAreaTransparency(int areaTransparency) {
		line.setAreaTransparency(areaTransparency);
	}

	public void setHasLabelsOnlyForSelected(boolean hasLabelsOnlyForSelected) {
		line.setHasLabelsOnlyForSelected(hasLabelsOnlyForSelected);
	}

	/**
	 * The hellocharts library's line, unfilled: it draws a ringed point as a disc in the line colour
	 * out to the ring's outer edge.
	 */
	public lecho.lib.hellocharts.model.Line toLine() {
		line.setPointRadius(shape == ValueShape.RING ? pointRadius + pointStroke / 2 : pointRadius);
		return line;
	}
}
