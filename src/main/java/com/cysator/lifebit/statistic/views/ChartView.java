/*
 * Hosts one chart from the bundled chart library, either a line chart or a column chart, inside a
 * RelativeLayout, and rebuilds that child whenever the chart type changes. Callers pick a type,
 * then push data, and after that set ranges and axes. The range and axis methods switch on the
 * stored chartType and act only on the matching child, while the two data methods throw
 * IllegalStateException when the type does not match. Line data accumulates across calls, while
 * column data is replaced. The nested GraphChangeAnimator moves through three stages from its own
 * onAnimationFinished: a crossfade to a new child of the target type, a value animation up from
 * zero, and a final rebuild with the real data, ranges and axes.
 */
package com.cysator.lifebit.statistic.views;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.cysator.lifebit.R;
import com.cysator.lifebit.lib_charts.hellocharts.animation.ChartAnimationListener;
import com.cysator.lifebit.lib_charts.hellocharts.gesture.ZoomType;
import com.cysator.lifebit.lib_charts.hellocharts.model.Axis;
import com.cysator.lifebit.lib_charts.hellocharts.model.Column;
import com.cysator.lifebit.lib_charts.hellocharts.model.ColumnChartData;
import com.cysator.lifebit.lib_charts.hellocharts.model.Line;
import com.cysator.lifebit.lib_charts.hellocharts.model.LineChartData;
import com.cysator.lifebit.lib_charts.hellocharts.model.PointValue;
import com.cysator.lifebit.lib_charts.hellocharts.model.SubcolumnValue;
import com.cysator.lifebit.lib_charts.hellocharts.model.Viewport;
import com.cysator.lifebit.lib_charts.hellocharts.view.AbstractChartView;
import com.cysator.lifebit.lib_charts.hellocharts.view.ColumnChartView;
import com.cysator.lifebit.lib_charts.hellocharts.view.LineChartView;
import com.cysator.lifebit.statistic.formatters.AxisFormatter;
import com.cysator.lifebit.statistic.formatters.ColumnChartFormatter;
import com.cysator.lifebit.statistic.formatters.LinearChartFormatter;

import java.util.ArrayList;
import java.util.List;

public class ChartView extends RelativeLayout {

    /**
     * Decides which child exists; setupChartView and every switch below read it, so it changes
     * only together with a rebuild of the child, as in setChartType and the animator's crossfade.
     */
    private ChartType chartType;
    /**
     * At most one of these two is non-null at a time, and during a crossfade both can be null
     * while the outgoing child sits in fadeAwayView.
     */
    private LineChartView lineChart;
    private ColumnChartView columnChart;
    /**
     * Holds the outgoing child during a crossfade after setupFadeAwayView has taken it out of its
     * field; it is removed from the layout when its fade-out ends.
     */
    private AbstractChartView fadeAwayView;

    /**
     * Scratch value: every method that reads it assigns it first, so nothing carries over between
     * calls.
     */
    private Viewport viewport;

    /**
     * The current data models. Axis setters write into whichever object is current, and the data
     * builders replace these objects, so axes must be set after the last data call.
     */
    private ColumnChartData columnChartData;
    private LineChartData lineChartData;

    public ChartView(Context context) {
        super(context);
        init();
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor ends here, so a new view starts as an empty line chart whose child is
     * already attached.
     */
    private void init() {
        chartType = ChartType.LINE_CHART;
        lineChartData = new LineChartData();
        columnChartData = new ColumnChartData();
        setupChartView();
    }

    /**
     * Previously built data objects are kept, but the old child and its viewports are thrown away;
     * a null type makes the switch in setupChartView throw NullPointerException.
     */
    public void setChartType(ChartType chartType) {
        this.chartType = chartType;
        removeAllViews();
        setupChartView();
    }

    /**
     * Both references are cleared first so no stale child stays reachable through its field.
     * Callers must have removed the old child from the layout, as setChartType and
     * afterAnimationChartViewSetup do, or it stays in the layout next to the new one.
     */
    private void setupChartView() {
        lineChart = null;
        columnChart = null;

        switch (chartType) {
            case LINE_CHART:
                setupLineChartView();
                break;
            case COLUMN_CHART:
                setupColumnChartView();
                break;
        }
    }

    private void setupLineChartView() {
        lineChart = new LineChartView(getContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        lineChart.setLayoutParams(lp);
        // Zoom is limited to the horizontal direction, and the child fills the whole layout.
        lineChart.setZoomType(ZoomType.HORIZONTAL);
        addView(lineChart);
    }

    /**
     * Mirrors setupLineChartView for the column child.
     */
    private void setupColumnChartView() {
        columnChart = new ColumnChartView(getContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        columnChart.setLayoutParams(lp);
        columnChart.setZoomType(ZoomType.HORIZONTAL);
        addView(columnChart);
    }

    /* GRAPH */
    public void addLinearChartData(List<Float> dataX, List<Float> dataY, LinearChartFormatter formatter) {
        // Both checks run before anything changes, size first, so a mismatched pair throws
        // IllegalArgumentException even on a column chart and nothing is added.
        if (dataX.size() != dataY.size()) {
            throw new IllegalArgumentException("size of data should have equal size(" + dataX.size() + "!=" + dataY.size() + ")");
        }
        if (chartType != ChartType.LINE_CHART) {
            throw new IllegalStateException("Set chart type to LINE_CHART first");
        }

        // The data is set before the maximum viewport is read, so the padding below works on the
        // range the chart holds for the new data.
        prepereLineChartData(dataX, dataY, formatter);
        lineChart.setLineChartData(lineChartData);

        viewport = new Viewport(lineChart.getMaximumViewport());
        // Pads the y range by 10 on each side, and a bottom pushed just below zero snaps back to
        // 0. For example, bottom 3 and top 40 become -7 and 50, then -7 becomes 0; bottom -8
        // becomes -18 and is kept because it is not above -15.
        viewport.top += 10;
        viewport.bottom -= 10;
        if (viewport.bottom < 0 && viewport.bottom > -15) {
            viewport.bottom = 0;
        }
        lineChart.setMaximumViewport(viewport);
        viewport = new Viewport();
    }

    /**
     * Pairs values by index, so dataY must be at least as long as dataX. The formatter styles the
     * new line, and then a fresh LineChartData holding the earlier lines plus this one replaces
     * the current object, which drops any axes set before.
     */
    private void prepereLineChartData(List<Float> dataX, List<Float> dataY, LinearChartFormatter formatter) {
        List<PointValue> lineVal = new ArrayList<>();
        for (int j = 0; j < dataX.size(); j++) {
            PointValue value = new PointValue(dataX.get(j), dataY.get(j));
            lineVal.add(value);
        }

        Line line = new Line(lineVal);
        formatter.formatLine(line);

        List<Line> lines = new ArrayList<>(lineChartData.getLines());
        lines.add(line);
        lineChartData = new LineChartData();
        lineChartData.setLines(lines);
    }

    /**
     * Replaces all columns with one column per value; unlike the line path it neither compares
     * sizes nor pads the viewport.
     */
    public void setColumnChartData(List<Float> dataY, ColumnChartFormatter formatter) {
        if (chartType != ChartType.COLUMN_CHART) {
            throw new IllegalStateException("Set chart type to COLUMN_CHART first");
        }
        prepereColumnChartData(dataY, formatter);
        columnChart.setColumnChartData(columnChartData);
    }

    /**
     * Each column holds a single subcolumn styled on its own by the formatter, and an empty list
     * gives no columns. The new data object is built from the columns alone, so axes set earlier
     * must be set again.
     */
    private void prepereColumnChartData(List<Float> dataY, ColumnChartFormatter formatter) {
        ArrayList<Column> columns = new ArrayList<>();

        for (int i = 0; i < dataY.size(); i++) {
            ArrayList<SubcolumnValue> sub = new ArrayList<>();
            SubcolumnValue value = new SubcolumnValue(dataY.get(i));
            formatter.formatColumn(value);
            sub.add(value);
            Column column = new Column(sub);
            columns.add(column);
        }
        columnChartData = new ColumnChartData(columns);
    }

    /**
     * Arguments follow left, top, right, bottom order. Viewport calculation is then switched off
     * so the chart keeps this range instead of deriving one from its data.
     */
    public void setMaxDataRange(float left, float top, float right, float bottom) {
        viewport = new Viewport(left, top, right, bottom);

        switch (chartType) {
            case LINE_CHART:
                lineChart.setMaximumViewport(viewport);
                lineChart.setViewportCalculationEnabled(false);
                break;
            case COLUMN_CHART:
                columnChart.setMaximumViewport(viewport);
                columnChart.setViewportCalculationEnabled(false);
                break;
        }
    }

    /**
     * Only top and bottom change, and left and right come from the chart's current maximum. For
     * example, a maximum of x 0..30 and y 0..100, given bottom 0 and top 50, becomes x 0..30 and y
     * 0..50.
     */
    public void setMaxDataRangeVertical(float bottom, float top) {
        switch (chartType) {
            case LINE_CHART:
                viewport = new Viewport(lineChart.getMaximumViewport());
                viewport.top = top;
                viewport.bottom = bottom;
                lineChart.setMaximumViewport(viewport);
                lineChart.setViewportCalculationEnabled(false);
                break;
            case COLUMN_CHART:
                viewport = new Viewport(columnChart.getMaximumViewport());
                viewport.top = top;
                viewport.bottom = bottom;
                columnChart.setMaximumViewport(viewport);
                columnChart.setViewportCalculationEnabled(false);
                break;
        }
    }

    /**
     * Sets the window shown inside the maximum range, with the same argument order as
     * setMaxDataRange.
     */
    public void setVisibleDataRange(float left, float top, float right, float bottom) {
        viewport = new Viewport(left, top, right, bottom);

        switch (chartType) {
            case LINE_CHART:
                lineChart.setCurrentViewport(viewport);
                lineChart.setViewportCalculationEnabled(false);
                break;
            case COLUMN_CHART:
                columnChart.setCurrentViewport(viewport);
                columnChart.setViewportCalculationEnabled(false);
                break;
        }
    }

    /**
     * Only the active type's data is reset. Axes go with it because they live in the discarded
     * object, while viewport settings and the other type's data stay.
     */
    public void clear() {
        switch (chartType) {
            case LINE_CHART:
                lineChartData = new LineChartData();
                lineChart.setLineChartData(lineChartData);
                break;
            case COLUMN_CHART:
                columnChartData = new ColumnChartData();
                columnChart.setColumnChartData(columnChartData);
                break;
        }
    }

    /**
     * Shows the last width units of the maximum range. With a maximum of 0..100 and width 30 the
     * window is 70..100. With a maximum of 0..20 and width 30 the span is too short, so the
     * maximum right edge becomes 30 and the window becomes 0..30.
     */
    public void setVisibleDataWidth(int width) {
        switch (chartType) {
            case LINE_CHART:
                viewport = new Viewport(lineChart.getMaximumViewport());
                if (viewport.right - viewport.left < width) {
                    viewport.right = width;
                    lineChart.setMaximumViewport(viewport);
                }
                viewport.left = viewport.right - width;
                lineChart.setCurrentViewport(viewport);
                lineChart.setViewportCalculationEnabled(false);
                break;
            case COLUMN_CHART:
                viewport = new Viewport(columnChart.getMaximumViewport());
                if (viewport.right - viewport.left < width) {
                    viewport.right = width;
                    columnChart.setMaximumViewport(viewport);
                }
                viewport.left = viewport.right - width;
                columnChart.setCurrentViewport(viewport);
                columnChart.setViewportCalculationEnabled(false);
                break;
        }
    }

    /**
     * Forwards the limit unchanged to the active child; setMinDataVisible below does the same for
     * the lower limit.
     */
    public void setMaxDataVisible(int width) {
        switch (chartType) {
            case LINE_CHART:
                lineChart.setMaxDataWidth(width);
                break;
            case COLUMN_CHART:
                columnChart.setMaxDataWidth(width);
                break;
        }
    }

    public void setMinDataVisible(int width) {
        switch (chartType) {
            case LINE_CHART:
                lineChart.setMinDataWidth(width);
                break;
            case COLUMN_CHART:
                columnChart.setMinDataWidth(width);
                break;
        }
    }

    /* AXIS */
    public void setChartYAxisLeft(AxisFormatter formatter) {
        // The four public axis setters route to the private builder for the active type, and each
        // call replaces the axis at that position in the current data object.
        switch (chartType) {
            case LINE_CHART:
                setLineChartYAxisLeft(formatter);
                break;
            case COLUMN_CHART:
                setColumnChartYAxisLeft(formatter);
                break;
        }
    }

    public void setChartYAxisRight(AxisFormatter formatter) {
        switch (chartType) {
            case LINE_CHART:
                setLineChartYAxisRight(formatter);
                break;
            case COLUMN_CHART:
                setColumnChartYAxisRight(formatter);
                break;
        }
    }

    public void setChartXAxisTop(AxisFormatter formatter) {
        switch (chartType) {
            case LINE_CHART:
                setLineChartXAxisTop(formatter);
                break;
            case COLUMN_CHART:
                setColumnChartXAxisTop(formatter);
                break;
        }
    }

    public void setChartXAxisBottom(AxisFormatter formatter) {
        switch (chartType) {
            case LINE_CHART:
                setLineChartXAxisBottom(formatter);
                break;
            case COLUMN_CHART:
                setColumnChartXAxisBottom(formatter);
                break;
        }
    }

    /**
     * The formatter's settings are applied first, and then a fixed color from resources and line
     * transparency 50 are set, so the formatter cannot override those two. The X and Y builders
     * differ only in which slot the flag selects.
     */
    private void setLineChartAxisX(boolean isBottom, AxisFormatter formatter) {
        Axis axis = new Axis();
        formatter.formatAxis(axis);
        axis.setLineColor(getResources().getColor(R.color.default_chart_axes_color));
        axis.setLineTransparency(50);
        if (isBottom) {
            lineChartData.setAxisXBottom(axis);
        } else {
            lineChartData.setAxisXTop(axis);
        }
    }

    private void setLineChartAxisY(boolean isLeft, AxisFormatter formatter) {
        Axis axis = new Axis();
        formatter.formatAxis(axis);
        axis.setLineColor(getResources().getColor(R.color.default_chart_axes_color));
        axis.setLineTransparency(50);
        if (isLeft) {
            lineChartData.setAxisYLeft(axis);
        } else {
            lineChartData.setAxisYRight(axis);
        }
    }

    private void setLineChartXAxisBottom(AxisFormatter formatter) {
        setLineChartAxisX(true, formatter);
    }
    private void setLineChartXAxisTop(AxisFormatter formatter) {
        setLineChartAxisX(false, formatter);
    }
    private void setLineChartYAxisLeft(AxisFormatter formatter) {
        setLineChartAxisY(true, formatter);
    }
    private void setLineChartYAxisRight(AxisFormatter formatter) {
        setLineChartAxisY(false, formatter);
    }

    private void setColumnChartXAxisBottom(AxisFormatter formatter) {
        setColumnChartAxisX(true, formatter);
    }

    private void setColumnChartXAxisTop(AxisFormatter formatter) {
        setColumnChartAxisX(false, formatter);
    }

    private void setColumnChartYAxisLeft(AxisFormatter formatter) {
        setColumnChartAxisY(true, formatter);
    }

    private void setColumnChartYAxisRight(AxisFormatter formatter) {
        setColumnChartAxisY(false, formatter);
    }

    /**
     * Column-chart axes take the formatter's settings alone, with no fixed color or transparency.
     */
    private void setColumnChartAxisX(boolean isBottom, AxisFormatter formatter) {
        Axis axis = new Axis();
        formatter.formatAxis(axis);
        if (isBottom) {
            columnChartData.setAxisXBottom(axis);
        } else {
            columnChartData.setAxisXTop(axis);
        }
    }

    private void setColumnChartAxisY(boolean isLeft, AxisFormatter formatter) {
        Axis axis = new Axis();
        formatter.formatAxis(axis);
        if (isLeft) {
            columnChartData.setAxisYLeft(axis);
        } else {
            columnChartData.setAxisYRight(axis);
        }
    }

    public enum ChartType {
        LINE_CHART, COLUMN_CHART
    }

    /**
     * Builder-style description of a switch from one chart type to another. It listens to its own
     * stages: each stage reports to onAnimationFinished here, which starts the next stage.
     */
    public static class GraphChangeAnimator implements AnimationListener {

        /**
         * Names the stage that has just completed, which onAnimationFinished uses to pick the next
         * one.
         */
        private enum AnimationProgress {
            HIDE, FADE_OUT, SHOW
        }

        private ChartView chartView;
        private int durationHide = 2000;
        /**
         * Length passed to startDataAnimation in the show stage.
         */
        private int durationShow = 2000;
        private ChartType fromChart;
        private ChartType toChart;
        private AbstractChartView chartFrom;
        private AbstractChartView chartTo;
        /**
         * Target values, copied from the data setters. They start empty, so a run with no data
         * given builds an empty line or no columns.
         */
        private ArrayList<Float> xData;
        private ArrayList<Float> yData;

        private LineChartData lineChartData;
        private ColumnChartData columnChartData;

        private AxisFormatter formatterAxisX;
        private AxisFormatter formatterAxisY;

        private LinearChartFormatter lineFormatter;
        private ColumnChartFormatter columnFormatter;

        /**
         * Until setDataRange or setDataVisible replaces them, these cover x 0 to 30 and y 0 to
         * 100. Both are applied to the new child during the crossfade and again in the final
         * rebuild.
         */
        private Viewport maxViewport;
        private Viewport currentViewport;

        /**
         * Starts at HIDE and returns to HIDE after the last stage, so the same animator can step
         * through the sequence again.
         */
        private AnimationProgress animationProgress;
        /**
         * Optional, and told only once the whole sequence has ended.
         */
        private AnimationListener globalAnimationListener;

        public GraphChangeAnimator(ChartView chartView) {
            this.chartView = chartView;

            xData = new ArrayList<>();
            yData = new ArrayList<>();

            lineFormatter = new LinearChartFormatter();
            columnFormatter = new ColumnChartFormatter();

            maxViewport = new Viewport(0, 100, 30, 0);
            currentViewport = new Viewport(0, 100, 30, 0);

            animationProgress = AnimationProgress.HIDE;
        }

        public GraphChangeAnimator from(ChartType fromChart) {
            this.fromChart = fromChart;
            return this;
        }

        /**
         * Must be called before either data setter, since those check toChart, and a null target
         * makes toChart.name() throw NullPointerException.
         */
        public GraphChangeAnimator to(ChartType toChart) {
            this.toChart = toChart;
            return this;
        }

        /**
         * Integer bounds in left, top, right, bottom order, stored for later and not applied to
         * the view here.
         */
        public GraphChangeAnimator setDataRange(int left, int top, int right, int bottom) {
            maxViewport = new Viewport(left, top, right, bottom);
            return this;
        }

        public GraphChangeAnimator setDataVisible(int left, int top, int right, int bottom) {
            currentViewport = new Viewport(left, top, right, bottom);
            return this;
        }

        public GraphChangeAnimator setColumnChartData(List<Float> dataY, ColumnChartFormatter formatter) {
            if (toChart != ChartType.COLUMN_CHART) {
                throw new IllegalStateException("Animation target chart is: " + toChart.name() + " not ChartType.COLUMN_CHART");
            }

            this.columnFormatter = formatter;
            // The list is copied, so later changes to the caller's list do not reach the
            // animation.
            this.yData = new ArrayList<>(dataY);
            return this;
        }

        /**
         * Sizes are not compared here. A yData shorter than xData fails with
         * IndexOutOfBoundsException when the show values are built, and any mismatch is rejected
         * by addLinearChartData in the final rebuild.
         */
        public GraphChangeAnimator setLineChartData(List<Float> dataX, List<Float> dataY, LinearChartFormatter formatter) {
            if (toChart != ChartType.LINE_CHART) {
                throw new IllegalStateException("Animation target chart is: " + toChart.name() + " not ChartType.LINE_CHART");
            }
            this.lineFormatter = formatter;
            this.xData = new ArrayList<>(dataX);
            this.yData = new ArrayList<>(dataY);
            return this;
        }

        public GraphChangeAnimator durationHide(int durationHide) {
            this.durationHide = durationHide;
            return this;
        }

        public GraphChangeAnimator durationShow(int durationShow) {
            this.durationShow = durationShow;
            return this;
        }

        /**
         * Only the bottom x axis and the left y axis are ever set; while a formatter is null, that
         * axis is left as it is.
         */
        public GraphChangeAnimator setTargetAxisX(AxisFormatter formatterAxisX) {
            this.formatterAxisX = formatterAxisX;
            return this;
        }

        public GraphChangeAnimator setTargetAxisY(AxisFormatter formatterAxisY) {
            this.formatterAxisY = formatterAxisY;
            return this;
        }

        public GraphChangeAnimator setOnAnimationListener(AnimationListener listener) {
            globalAnimationListener = listener;
            return this;
        }

        public void animate() {

            if (fromChart != null && toChart != null) {
                throw new UnsupportedOperationException("Animation framework outdated!");
            } else {
                throw new IllegalArgumentException("Setup animation first");
            }
        }

        @Override
        public void onAnimationFinished() {
            // Three calls complete a cycle. After HIDE the crossfade runs, after FADE_OUT the
            // value animation runs, and after SHOW the view is rebuilt and the outside listener is
            // told, leaving the state at HIDE again.
            switch (animationProgress) {
                case HIDE:
                    animationProgress = AnimationProgress.FADE_OUT;
                    // Passing this makes the crossfade report back here, which then advances to
                    // SHOW.
                    crossfadeCharts(this);
                    break;
                case FADE_OUT:
                    animationProgress = AnimationProgress.SHOW;
                    showChart(this);
                    break;
                case SHOW:
                    animationProgress = AnimationProgress.HIDE;
                    afterAnimationChartViewSetup();
                    if (globalAnimationListener != null) {
                        globalAnimationListener.onAnimationFinished();
                    }
                    break;
            }
        }

        @Override
        public void onAnimationStarted() {
            //NOP
        }

        private void prepareFadeChart(ChartType fromChart) {
            switch (fromChart) {
                case LINE_CHART:
                    preperaHideLineChartData();
                    chartFrom = chartView.lineChart;
                    chartFrom.setViewportCalculationEnabled(false);
                    chartView.lineChart.setLineChartData(lineChartData);
                    break;
                case COLUMN_CHART:
                    preperaHideColumnChartData();
                    chartFrom = chartView.columnChart;
                    chartFrom.setViewportCalculationEnabled(false);
                    chartView.columnChart.setColumnChartData(columnChartData);
                    break;
            }
        }

        private void fadeChart(final AnimationListener listener) {
            chartFrom.setDataAnimationListener(new ChartAnimationListener() {
                @Override
                public void onAnimationStarted() {
                }

                @Override
                public void onAnimationFinished() {
                    chartFrom.setDataAnimationListener(null);
                    listener.onAnimationFinished();
                }
            });

            chartFrom.startDataAnimation(durationHide);
        }

        /**
         * chartTo is the child built during the crossfade. Its values already start at zero with
         * targets at the data, so startDataAnimation grows them to their final heights over
         * durationShow; axes are attached once more before it starts.
         */
        private void showChart(final AnimationListener listener) {
            prepareShowChart(toChart);
            attachAxisToChart();

            chartTo.setDataAnimationListener(new ChartAnimationListener() {
                @Override
                public void onAnimationStarted() {
                }

                @Override
                public void onAnimationFinished() {
                    listener.onAnimationFinished();
                }
            });

            chartTo.startDataAnimation(durationShow);
        }

        private void preperaHideLineChartData() {
            lineChartData = new LineChartData(chartView.lineChart.getLineChartData());
            for (PointValue value : lineChartData.getLines().get(0).getValues()) {
                value.setTarget(value.getX(), 0);
            }
        }

        private void preperaHideColumnChartData() {
            columnChartData = new ColumnChartData(chartView.columnChart.getColumnChartData());
            for (Column column : columnChartData.getColumns()) {
                column.getValues().get(0).setTarget(0);
            }
        }

        /**
         * Order matters: setupFadeAwayView reads chartType while it still names the outgoing type
         * and moves that child into fadeAwayView. Only then is chartType switched and a new child
         * built, which addView appends after the old one.
         */
        private void crossfadeCharts(final AnimationListener listener) {
            chartView.setupFadeAwayView();
            chartView.chartType = toChart;
            switch (toChart) {
                case LINE_CHART:
                    chartView.setupLineChartView();
                    // Data is built into chartView's fields before attachAxisToChart, because that
                    // method writes axes into the current data object, and building data
                    // afterwards would replace it.
                    preperaShowLineChartData();
                    attachAxisToChart();
                    chartView.lineChart.setLineChartData(chartView.lineChartData);

                    animateCrossfadeCharts(listener, chartView.lineChart);
                    break;
                case COLUMN_CHART:
                    chartView.setupColumnChartView();
                    preperaShowColumnChartData();
                    attachAxisToChart();
                    chartView.columnChart.setColumnChartData(chartView.columnChartData);

                    animateCrossfadeCharts(listener, chartView.columnChart);
                    break;
            }
        }

        /**
         * The new child starts invisible at alpha 0 with the stored ranges and fixed viewports,
         * then fades in while the outgoing child fades out.
         */
        private void animateCrossfadeCharts(final AnimationListener listener, AbstractChartView chart) {
            chart.setAlpha(0);
            chart.setVisibility(VISIBLE);
            chart.setMaximumViewport(maxViewport);
            chart.setCurrentViewport(currentViewport);
            chart.setViewportCalculationEnabled(false);

            // Both fades last a fixed 1000 ms, separate from durationShow. Only the outgoing
            // view's listener advances the sequence.
            chart.animate().alpha(1).setDuration(1000).setListener(null);
            chartView.fadeAwayView.animate().alpha(0).setDuration(1000).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The old child is removed before advancing, so the layout holds only the new
                    // child when the show stage starts.
                    chartView.removeView(chartView.fadeAwayView);
                    listener.onAnimationFinished();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }

        private void prepareShowChart(ChartType toChart) {
            switch (toChart) {
                case LINE_CHART:
                    // Picks the child that setupLineChartView or setupColumnChartView created
                    // during the crossfade.
                    chartTo = chartView.lineChart;
                    break;
                case COLUMN_CHART:
                    chartTo = chartView.columnChart;
                    break;
            }
        }

        /**
         * Each point starts at y 0 and targets its real y at the same x, so the data animation
         * lifts the line from the baseline; for example, x 2 with y 7 starts at (2, 0) and ends at
         * (2, 7). The result replaces chartView's line data with this one line.
         */
        private void preperaShowLineChartData() {
            List<Line> lines = new ArrayList<>();
            List<PointValue> lineVal = new ArrayList<>();
            for (int j = 0; j < xData.size(); j++) {
                PointValue value = new PointValue(xData.get(j), 0);
                value.setTarget(xData.get(j), yData.get(j));
                lineVal.add(value);
            }
            Line line = new Line(lineVal);
            lineFormatter.formatLine(line);
            lines.add(line);
            chartView.lineChartData = new LineChartData(lines);
        }

        /**
         * Each value starts at 0 and its target is set after formatting, so the formatter sees a
         * zero value; the columns then grow from zero to yData.
         */
        private void preperaShowColumnChartData() {
            ArrayList<Column> columns = new ArrayList<>();

            for (int i = 0; i < yData.size(); i++) {
                ArrayList<SubcolumnValue> sub = new ArrayList<>();
                SubcolumnValue value = new SubcolumnValue(0);
                columnFormatter.formatColumn(value);
                value.setTarget(yData.get(i));
                sub.add(value);
                Column column = new Column(sub);
                columns.add(column);
            }
            chartView.columnChartData = new ColumnChartData(columns);
        }

        /**
         * Goes through the public setters, so the axes land in whichever data object is current
         * for chartView's present type.
         */
        private void attachAxisToChart() {
            if (formatterAxisX != null) {
                chartView.setChartXAxisBottom(formatterAxisX);
            }
            if (formatterAxisY != null) {
                chartView.setChartYAxisLeft(formatterAxisY);
            }
        }

        /**
         * Rebuilds the view from scratch after the animated stages. removeAllViews drops the
         * animated child, setupChartView builds a new one for the type now in chartType, and then
         * the data, axes and ranges follow in that order, since the data setters create new data
         * objects that would drop earlier axes.
         */
        private void afterAnimationChartViewSetup() {
            chartView.removeAllViews();
            chartView.setupChartView();
            if (toChart == ChartType.LINE_CHART) {
                // Any type other than LINE_CHART, including null, takes the column path. The animated
                // lines of the SHOW step are dropped first, as addLinearChartData appends.
                chartView.lineChartData = new LineChartData();
                chartView.addLinearChartData(xData, yData, lineFormatter);
            } else {
                chartView.setColumnChartData(yData, columnFormatter);
            }
            attachAxisToChart();
            // The maximum range is set before the visible window so the window is placed inside
            // the final range; both calls also switch off the chart's own viewport calculation.
            chartView.setMaxDataRange(maxViewport.left, maxViewport.top, maxViewport.right, maxViewport.bottom);
            chartView.setVisibleDataRange(currentViewport.left, currentViewport.top, currentViewport.right, currentViewport.bottom);
        }

    }

    /**
     * Must run while chartType still names the outgoing type; it nulls that field so later setup
     * cannot reach the fading child through it.
     */
    private void setupFadeAwayView() {
        switch (chartType) {
            case LINE_CHART:
                fadeAwayView = lineChart;
                lineChart = null;
                break;
            case COLUMN_CHART:
                fadeAwayView = columnChart;
                columnChart = null;
                break;
        }
    }

    /**
     * Stage callback shared by ChartView's animator and its callers; only onAnimationFinished
     * drives anything here.
     */
    public interface AnimationListener {
        void onAnimationStarted();
        void onAnimationFinished();
    }
}
