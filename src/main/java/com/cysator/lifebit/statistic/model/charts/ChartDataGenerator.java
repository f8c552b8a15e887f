/*
 * Base for every statistics chart. generate, implemented by subclasses, fills listX and listY,
 * where X is the day count from the first date plus one; data comes through a LifebitDAO built in
 * the constructor. After generate, callers read the lists, the legend, the line formatter and the
 * two axis formatters. The X axis relies on getDateSet, so it must be requested only after
 * generate has built the dates. Colors and strings come from the Context's resources.
 */
package com.cysator.lifebit.statistic.model.charts;

import android.content.Context;

import com.cysator.lifebit.R;
import com.cysator.lifebit.common_for_all.database.LifebitDAO;
import com.cysator.lifebit.diet.utils.UtilsDate;
import com.cysator.lifebit.statistic.formatters.AxisFormatter;
import com.cysator.lifebit.statistic.formatters.LinearChartFormatter;
import com.cysator.lifebit.statistic.views.viewDataModel.LegendData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public abstract class ChartDataGenerator {
    protected Context context;
    protected LifebitDAO dao;

    /**
     * Parallel point lists, where index i of listX and listY forms one point. They are never
     * cleared here, so a second generate on the same instance appends another set.
     */
    protected List<Float> listX, listY;
    private boolean hasLegend;
    protected LegendData legend;
    /**
     * Formats the X-axis date labels; FoodDataGenerator also uses it in its logging.
     */
    protected DateTimeFormatter labelFormat;

    public ChartDataGenerator(Context context, boolean hasLegend) {
        this.context = context;
        this.hasLegend = hasLegend;
        this.dao = new LifebitDAO(context);
        this.labelFormat = DateTimeFormat.forPattern("dd.MM.YY");
        this.listX = new ArrayList<Float>();
        this.listY = new ArrayList<Float>();
    }

    public abstract void generate();


    public abstract String getName();

    public abstract String getAxisLabel();

    public LegendData getLegend() {
        return legend;
    }

    public List<Float> getListX() {
        return listX;
    }

    public List<Float> getListY() {
        return listY;
    }

    public AxisFormatter getAxisYFormatter() {
        return getDefaultAxisFormatter(getAxisLabel());
    }

    public AxisFormatter getAxisXFormatter() {
        // Titled with the date string resource; setDateAxisLabels supplies the values and labels.
        return setDateAxisLabels(getDateSet(), getDefaultAxisFormatter(getString(R.string.statstic_date)));
    }

    public abstract Set<Long> getDateSet();

    public LinearChartFormatter getLineFormatter() {
        return getDefaultLineFormatter();
    }

    protected AxisFormatter getDefaultAxisFormatter(String label) {
        return new AxisFormatter()
                .setHasLines(true)
                .setHasTiltedLabels(true)
                .setHasSeparationLine(true)
                .setName(label)
                .setLineTransparency(85)
                .setTextColor(getColor(R.color.default_black))
                .setLineColor(getColor(R.color.default_black));
    }

    protected LinearChartFormatter getDefaultLineFormatter() {
        return new LinearChartFormatter()
                .setPointRadius(5)
                .setHasLabelsForSelected(true)
                .setStrokeWidth(4)
                .setLineColor(getColor(R.color.default_chart_fill))
                .setHasLabels(false)
                .setPointFillColor(getColor(R.color.default_chart_point_fill))
                .setShape(LinearChartFormatter.PointShape.RING)
                .setPointStrokeWidth(7)
                .setIsFilled(true)
                .setFillTransparency(80)
                .setFillColor(getColor(R.color.default_chart_fill));
    }

    protected int getColor(final int color_id) {
        return context.getResources().getColor(color_id);
    }

    protected String getString(final int string_id) {
        return context.getString(string_id);
    }

    public boolean hasLegend() {
        return hasLegend;
    }

    /**
     * Places a date label every two days, at X = 1, 3, 5 and so on, matching the points' X of days
     * since the first date plus one. The range runs from the first to the last key of the sorted
     * set but is widened to at least seven days, so a single date still yields labels at 1, 3, 5
     * and 7.
     */
    protected AxisFormatter setDateAxisLabels(Set<Long> dates, AxisFormatter axis) {
        List<Float> axisX = new ArrayList<Float>();
        List<String> axisDate = new ArrayList<String>();
        long beginDate = -1;
        long endDate = -1;

        // first and last date of the sorted set
        Iterator<Long> iterator = dates.iterator();
        int i = 0;
        while (iterator.hasNext()) {
            Long aDate = iterator.next();

            if (i == 0) {
                beginDate = aDate;
            }
            if (!iterator.hasNext()) {
                endDate = aDate;
            }
            i++;
        }


        DateTime from = new DateTime(beginDate);
        long daysBetween = UtilsDate.daysBetween(beginDate, endDate);
        if (daysBetween < 7) daysBetween = 7;


        // With 10 days between the first and last date, j runs from 0 to 10 in steps of two,
        // giving six labels.
        for (int j = 0; j <= daysBetween; j += 2) {
            axisX.add(j + 1f);
            axisDate.add(labelFormat.print(from));
            from = from.plusDays(2);
        }

        axis.setValues(axisX);
        axis.setLabels(axisDate);

        return axis;
    }

}
