/*
 * Line chart view that keeps the app's LineChartData for its lines, fills and axes, and the
 * library data made from it for the library's drawing. A custom renderer adds two passes around
 * the library's. It first paints each filled line's area before the lines, then fills the centre
 * of each ringed point after the points. Both passes read Line settings directly from data.
 */
package com.cysator.lifebit.lib_charts.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.cysator.lifebit.lib_charts.hellocharts.model.Axis;
import com.cysator.lifebit.lib_charts.hellocharts.model.Line;
import com.cysator.lifebit.lib_charts.hellocharts.model.LineChartData;
import com.cysator.lifebit.lib_charts.hellocharts.model.PointValue;
import com.cysator.lifebit.lib_charts.hellocharts.model.ValueShape;

import java.util.List;

import lecho.lib.hellocharts.model.ChartData;
import lecho.lib.hellocharts.provider.LineChartDataProvider;
import lecho.lib.hellocharts.renderer.LineChartRenderer;
import lecho.lib.hellocharts.util.ChartUtils;

/**
 * Line chart drawn by the hellocharts library, with the areas under filled lines in their fill colour
 * and ringed points.
 */
public class LineChartView extends AbstractChartView {

	private LineChartData data;
	private lecho.lib.hellocharts.model.LineChartData chartData;

	private final LineChartDataProvider provider = new LineChartDataProvider() {
		@Override
		public lecho.lib.hellocharts.model.LineChartData getLineChartData() {
			return chartData;
		}

		@Override
		public void setLineChartData(lecho.lib.hellocharts.model.LineChartData data) {
			chartData = data;
		}
	};

	public LineChartView(Context context) {
		super(context);
		setChartRenderer(new Renderer(context));
		setLineChartData(new LineChartData());
	}

	public LineChartData getLineChartData() {
		return data;
	}

	public void setLineChartData(LineChartData data) {
		this.data = data;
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

	private class Renderer extends LineChartRenderer {
		/**
		 * One paint serves both the area fills and the ring centres. setColor also resets the
		 * alpha that the area fill set, so the ring centres are not drawn with the area's
		 * transparency.
		 */
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Path path = new Path();

		Renderer(Context context) {
			super(context, LineChartView.this, provider);
		}

		@Override
		public void draw(Canvas canvas) {
			// areas under filled lines go below the lines that the library draws
			Rect content = computator.getContentRectMinusAllMargins();
			// The area reaches down to y = 0, clamped into the content rect. Screen y grows
			// downward, so if 0 lies below the visible range, computeRawY(0) is past
			// content.bottom and the area stops at the bottom edge.
			float baseY = Math.min(content.bottom, Math.max(computator.computeRawY(0), content.top));
			for (Line line : data.getLines()) {
				List<PointValue> values = line.getValues();
				// Lines that are not filled, or have no points, get no area.
				if (!line.isFilled() || values.isEmpty()) {
					continue;
				}
				path.reset();
				// The path starts on the base under the first point and runs through every point
				// in list order. It then drops back to the base under the last point, enclosing
				// the area between the line and the base.
				path.moveTo(computator.computeRawX(values.get(0).getX()), baseY);
				for (PointValue value : values) {
					path.lineTo(computator.computeRawX(value.getX()), computator.computeRawY(value.getY()));
				}
				path.lineTo(computator.computeRawX(values.get(values.size() - 1).getX()), baseY);
				paint.setColor(line.getFillColor());
				// The alpha comes from the library line's area transparency. The library line
				// itself stays unfilled, so only this pass paints the area.
				paint.setAlpha(line.toLine().getAreaTransparency());
				canvas.drawPath(path, paint);
			}
			// The library draws lines and points after the areas, so they lie over them.
			super.draw(canvas);
		}

		@Override
		public void drawUnclipped(Canvas canvas) {
			// The library draws the points first. The smaller discs drawn below cover their
			// centres and leave only a ring in the line colour.
			super.drawUnclipped(canvas);
			// the inside of each ring in the point fill colour, over the disc the library drew
			for (Line line : data.getLines()) {
				// The inner radius in pixels is the point radius minus half the stroke. With
				// pointRadius 6 dp, pointStroke 2 dp and density 2, this gives 12 − 2 = 10 px.
				// toLine made the library disc 6 + 1 = 7 dp, which is 14 px, so the visible ring
				// is 4 px, the full 2 dp stroke.
				float radius = ChartUtils.dp2px(density, line.getPointRadius())
						- ChartUtils.dp2px(density, line.getPointStroke()) / 2f;
				// A stroke of at least twice the radius leaves no positive inner radius, so the
				// point stays a solid disc.
				if (line.getShape() != ValueShape.RING || !line.toLine().hasPoints() || radius <= 0) {
					continue;
				}
				paint.setColor(line.getPointFillColor());
				for (PointValue value : line.getValues()) {
					float x = computator.computeRawX(value.getX());
					float y = computator.computeRawY(value.getY());
					// Only points that the computator places inside the content rect for this
					// radius get a filled centre.
					if (computator.isWithinContentRect(x, y, radius)) {
						canvas.drawCircle(x, y, radius, paint);
					}
				}
			}
		}
	}
}
