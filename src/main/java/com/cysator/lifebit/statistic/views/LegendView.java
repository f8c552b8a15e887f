/*
 * Draws a vertical legend: each entry gets an equal-height row with a coloured line and a thicker
 * centre dot on the left half, and its text, clipped to fit, on the right half. onMeasure asks for
 * a size based on the entry count and the width of the first entry's text, while onDraw lays the
 * rows out in the size actually granted. Changing the line width or text size rebuilds all three
 * paints through init and redraws.
 */
package com.cysator.lifebit.statistic.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.cysator.lifebit.statistic.views.viewDataModel.LegendData;

import java.util.ArrayList;
import java.util.List;

public class LegendView extends View {

    private static final int offsetHorizontal = 5;
    /**
     * Per-row height asked for in onMeasure; onDraw splits the granted height evenly instead.
     */
    private static final int MINIMAL_SINGLE_LEGEND_HEIGHT = 60;
    private int lineWidth = 12;
    private int singleLegendHeight;
    private int offsetVertical;
    private int textSize = 30;
    private List<LegendData> legends;
    private int lineLength;
    private Paint linePaint;
    private Paint pointPaint;
    private Paint textPaint;

    public LegendView(Context context) {
        this(context, null);
    }

    public LegendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
        init();
        invalidate();
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        init();
        invalidate();
    }

    private void init() {
        legends = new ArrayList<>();
        linePaint = new Paint();
        linePaint.setStrokeWidth(lineWidth);
        pointPaint = new Paint();
        pointPaint.setStrokeWidth(lineWidth * 2);
        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;

        // Only the first entry is measured: text 100 px wide gives 110, doubled to 220 so the line
        // half and the text half match.
        int desiredWidth = legends.isEmpty() ? 0
                : (int) (textPaint.measureText(legends.get(0).getString()) * 1.10) * 2;
        // Three entries ask for 180 px.
        int desiredHeight = legends.size() * MINIMAL_SINGLE_LEGEND_HEIGHT;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        //Measure Width
        if (widthMode == MeasureSpec.EXACTLY) {
            //Must be this size
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            width = Math.min(desiredWidth, widthSize);
        } else {
            //Be whatever you want
            width = desiredWidth;
        }

        //Measure Height
        if (heightMode == MeasureSpec.EXACTLY) {
            //Must be this size
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            height = Math.min(desiredHeight, heightSize);
        } else {
            //Be whatever you want
            height = desiredHeight;
        }

        //MUST CALL THIS
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An empty list draws nothing, which also avoids dividing by zero below.
        if (legends.size() > 0) {
            singleLegendHeight = getHeight() / legends.size();
            offsetVertical = singleLegendHeight / 2;
            // A 220 by 180 view with three entries gives 60 px rows centred at 30, 90 and 150;
            // lineLength is 100, so lines run from x 5 to 105, the dot sits at 55 and the text
            // starts at 115.
            lineLength = getWidth() / 2 - 10;

            for (int i = 0; i < legends.size(); i++) {
                final int verticalPos = singleLegendHeight * i + offsetVertical;
                linePaint.setColor(legends.get(i).getColor());
                pointPaint.setColor(legends.get(i).getColor());

                canvas.drawLine(offsetHorizontal, verticalPos, offsetHorizontal + lineLength, verticalPos, linePaint);
                canvas.drawPoint(offsetHorizontal + lineLength / 2, verticalPos, pointPaint);

                // breakText counts the leading characters that fit in lineLength pixels, so long
                // labels are cut off instead of overrunning the right edge.
                int numberOfCharacters = textPaint.breakText(legends.get(i).getString(), true, lineLength,
                        null);
                canvas.drawText(legends.get(i).getString(), 0, numberOfCharacters, offsetHorizontal + getWidth() / 2, verticalPos, textPaint);
            }
        }
    }

    /**
     * Stores the list itself, not a copy, and it must not be null; requestLayout is needed because
     * the measured size depends on the entries.
     */
    public void setLegendData(List<LegendData> legends) {
        this.legends = legends;
        requestLayout();
        invalidate();
    }
}
