/*
 * Column chart view that keeps both the app's ColumnChartData (for its axes) and the library data
 * made from it. The anonymous provider hands that library data to the library renderer. The
 * constructor installs the renderer before setting empty data, and setColumnChartData converts the
 * data and notifies the library.
 */
package com.cysator.lifebit.lib_charts.hellocharts.view;

import android.content.Context;

import com.cysator.lifebit.lib_charts.hellocharts.model.Axis;
import com.cysator.lifebit.lib_charts.hellocharts.model.ColumnChartData;

import lecho.lib.hellocharts.model.ChartData;
import lecho.lib.hellocharts.provider.ColumnChartDataProvider;
import lecho.lib.hellocharts.renderer.ColumnChartRenderer;

/**
 * Column chart drawn by the hellocharts library.
 */
public class ColumnChartView extends AbstractChartView {

	private ColumnChartData data;
	private lecho.lib.hellocharts.model.ColumnChartData chartData;

	/**
	 * The renderer reads and replaces the current library data through this provider, so both
	 * sides use the same chartData field.
	 */
	private final ColumnChartDataProvider provider = new ColumnChartDataProvider() {
		@Override
		public lecho.lib.hellocharts.model.ColumnChartData getColumnChartData() {
			return chartData;
		}

		@Override
		public void setColumnChartData(lecho.lib.hellocharts.model.ColumnChartData data) {
			chartData = data;
		}
	};

	public ColumnChartView(Context context) {
		super(context);
		setChartRenderer(new ColumnChartRenderer(context, this, provider));
		// Empty data is set during construction, so data and chartData are not null once the
		// constructor returns.
		setColumnChartData(new ColumnChartData());
	}

	public ColumnChartData getColumnChartData() {
		return data;
	}

	public void setColumnChartData(ColumnChartData data) {
		this.data = data;
		// Columns are converted only here, so later changes to the columns need another call to
		// this method to reach the chart.
		chartData = data.toChartData();
		onChartDataChange();
	}

	@Override
	Axis[] getAxes() {
		return data.getAxes();
	}

	@Override
	public ChartData getChartData() {
		return chartData;
	}
}
