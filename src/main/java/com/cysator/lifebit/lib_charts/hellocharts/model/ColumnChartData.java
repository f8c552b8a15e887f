/*
 * Keeps the app's columns and turns them into the hellocharts column data when asked. Each
 * instance creates the library object once, and every toChartData call refills that object's
 * column list. Changes to the columns therefore reach the chart only after the next call.
 */
package com.cysator.lifebit.lib_charts.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Columns and axes of a column chart.
 */
public class ColumnChartData extends AbstractChartData<lecho.lib.hellocharts.model.ColumnChartData> {

	private List<Column> columns;

	public ColumnChartData() {
		// Starts with an empty list, so toChartData works before any column is added.
		this(new ArrayList<Column>());
	}

	public ColumnChartData(List<Column> columns) {
		super(new lecho.lib.hellocharts.model.ColumnChartData());
		this.columns = columns;
	}

	/**
	 * A new list of the same columns, with the same axes.
	 */
	public ColumnChartData(ColumnChartData data) {
		super(new lecho.lib.hellocharts.model.ColumnChartData(), data);
		// A shallow copy: the list is new, but the Column objects are shared with data. Adding or
		// removing columns in one does not affect the other.
		columns = new ArrayList<>(data.columns);
	}

	public List<Column> getColumns() {
		return columns;
	}

	@Override
	public lecho.lib.hellocharts.model.ColumnChartData toChartData() {
		// Each call builds fresh library columns from each Column's current values list.
		List<lecho.lib.hellocharts.model.Column> chartColumns = new ArrayList<>();
		for (Column column : columns) {
			chartColumns.add(column.toColumn());
		}
		chartData.setColumns(chartColumns);
		return chartData;
	}
}
