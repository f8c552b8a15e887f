package com.cysator.lifebit.lib_charts.hellocharts.model;

/**
 * The four axes of a chart's data. They go straight to the hellocharts library's data, so an axis set
 * after the data was handed to a chart view shows too.
 */
public abstract class AbstractChartData<T extends lecho.lib.hellocharts.model.AbstractChartData> {

	final T chartData;
	private Axis axisXBottom;
	private Axis axisYLeft;
	private Axis axisXTop;
	private Axis axisYRight;

	AbstractChartData(T chartData) {
		this.chartData = chartData;
	}

	AbstractChartData(T chartData, AbstractChartData<T> data) {
		this(chartData);
		setAxisXBottom(data.axisXBottom);
		setAxisYLeft(data.axisYLeft);
		setAxisXTop(data.axisXTop);
		setAxisYRight(data.axisYRight);
	}

	public void setAxisXBottom(Axis axis) {
		axisXBottom = axis;
		chartData.setAxisXBottom(axis == null ? null : axis.toAxis());
	}

	public void setAxisYLeft(Axis axis) {
		axisYLeft = axis;
		chartData.setAxisYLeft(axis == null ? null : axis.toAxis());
	}

	public void setAxisXTop(Axis axis) {
		axisXTop = axis;
		chartData.setAxisXTop(axis == null ? null : axis.toAxis());
	}

	public void setAxisYRight(Axis axis) {
		axisYRight = axis;
		chartData.setAxisYRight(axis == null ? null : axis.toAxis());
	}

	/**
	 * The axes top, left, right and bottom (null where unset), in the hellocharts library's order.
	 */
	public Axis[] getAxes() {
		return new Axis[]{axisXTop, axisYLeft, axisYRight, axisXBottom};
	}

	/**
	 * The hellocharts library's data that a chart view draws.
	 */
	public abstract T toChartData();
}
