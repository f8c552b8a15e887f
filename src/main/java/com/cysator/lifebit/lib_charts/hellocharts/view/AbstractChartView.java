package com.cysator.lifebit.lib_charts.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.cysator.lifebit.lib_charts.hellocharts.gesture.ZoomType;
import com.cysator.lifebit.lib_charts.hellocharts.model.Axis;

import java.lang.reflect.Field;

import lecho.lib.hellocharts.computator.ChartComputator;
import lecho.lib.hellocharts.renderer.AxesRenderer;
import lecho.lib.hellocharts.util.ChartUtils;

/**
 * The hellocharts library's chart view, which draws, zooms and scrolls, with limits on the visible
 * data width and dashed axis lines. A tapped value stays selected, so its label stays shown.
 */
public abstract class AbstractChartView extends lecho.lib.hellocharts.view.AbstractChartView {

	private final DataWidthComputator computator = new DataWidthComputator();
	private final DashPathEffect dash;
	private final Paint[] linePaints;

	public AbstractChartView(Context context) {
		super(context);
		// renderers and touch handler take this computator up when the subclass sets its renderer
		chartComputator = computator;
		setValueSelectionEnabled(true);
		float length = ChartUtils.dp2px(getResources().getDisplayMetrics().density, 4);
		dash = new DashPathEffect(new float[]{length, length}, 0);
		linePaints = getLinePaints();
	}

	public void setZoomType(ZoomType zoomType) {
		setZoomType(lecho.lib.hellocharts.gesture.ZoomType.valueOf(zoomType.name()));
	}

	/**
	 * The narrowest visible span, in X units, that zooming in stops at.
	 */
	public void setMinDataWidth(int width) {
		computator.minDataWidth = width;
		setCurrentViewport(getCurrentViewport());
	}

	/**
	 * The widest visible span, in X units, that zooming out stops at; the rest scrolls.
	 */
	public void setMaxDataWidth(int width) {
		computator.maxDataWidth = width;
		setCurrentViewport(getCurrentViewport());
	}

	/**
	 * The axes top, left, right and bottom of the chart's data (null where unset).
	 */
	abstract Axis[] getAxes();

	@Override
	public void callTouchListener() {
		// nothing listens for taps on values: the selected value shows its label
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Axis[] axes = getAxes();
		for (int i = 0; i < axes.length; i++) {
			linePaints[i].setPathEffect(axes[i] != null && axes[i].isDashed() ? dash : null);
		}
		super.onDraw(canvas);
	}

	/**
	 * The hellocharts axes renderer's line paints, one per axis in the order of getAxes.
	 */
	private Paint[] getLinePaints() {
		try {
			Field field = AxesRenderer.class.getDeclaredField("linePaintTab");
			field.setAccessible(true);
			return (Paint[]) field.get(axesRenderer);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static class DataWidthComputator extends ChartComputator {
		private int minDataWidth;
		private int maxDataWidth;

		@Override
		public void constrainViewport(float left, float top, float right, float bottom) {
			if (minDataWidth > 0) {
				// the library widens a narrower viewport to this
				minViewportWidth = Math.min(minDataWidth, maxViewport.width());
			}
			if (maxDataWidth > 0 && right - left > maxDataWidth) {
				// a too wide viewport keeps its middle, moved back inside the maximum viewport
				left = Math.max(maxViewport.left, Math.min((left + right - maxDataWidth) / 2,
						maxViewport.right - maxDataWidth));
				right = left + maxDataWidth;
			}
			super.constrainViewport(left, top, right, bottom);
		}
	}
}
