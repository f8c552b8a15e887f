/*
 * Keeps the app's lines and turns them into the hellocharts line data when asked. Each instance
 * creates the library object once, and every toChartData call refills its line list. The copy
 * constructor shares the Line objects but not the list.
 */
package com.cysator.lifebit.lib_charts.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Lines and axes of a line chart.
 */
public class LineChartData extends AbstractChartData<lecho.lib.hellocharts.model.LineChartData> {

	private List<Line> lines;

	public LineChartData() {
		this(new ArrayList<Line>());
	}

	public LineChartData(List<Line> lines) {
		super(new lecho.lib.hellocharts.model.LineChartData());
		this.lines = lines;
	}

	/**
	 * A new list of the same lines, with the same axes.
	 */
	public LineChartData(LineChartData data) {
		super(new lecho.lib.hellocharts.model.LineChartData(), data);
		// A shallow copy: the list is new, but the Line objects are shared, so changing a line's
		// settings shows in both copies.
		lines = new ArrayList<>(data.lines);
	}

	public List<Line> getLines() {
		return lines;
	}

	/**
	 * The new list reaches the chart only when toChartData runs again. A null list makes that
	 * for-each throw a NullPointerException.
	 */
	public void setLines(List<Line> lines) {
		this.lines = lines;
	}

	@Override
	public lecho.lib.hellocharts.model.LineChartData toChartData() {
		List<lecho.lib.hellocharts.model.Line> chartLines = new ArrayList<>();
		for (Line line : lines) {
			// toLine also sets each library line's point radius, widened for ringed points, so
			// this must run before drawing.
			chartLines.add(line.toLine());
		}
		chartData.setLines(chartLines);
		return chartData;
	}
}
