/*
 * Draws a square ring chart: a full background circle in the empty paint and, over it, an arc in
 * the fill paint starting at the top whose sweep is the value (clamped to 0..100) times 3.6
 * degrees. setValue stores the new value and remembers the previous one in lastValue, and
 * animateValueTo then runs a ValueAnimation from lastValue to the target (or to 0 when not
 * active). Each animation frame stores the interpolated value through setAnimationValue, which
 * invalidates the view. onDraw draws that value while isAnimating is set, otherwise lastValue or
 * value depending on whether an animation has started since the last setValue. onMeasure forces a
 * square and drops the cached drawing rectangle so it is rebuilt for the new size.
 */
package com.cysator.lifebit.common_for_all.views.circleChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

public class CircleView extends View implements Animation.AnimationListener {

    /**
     * Inset in pixels from the view edge; setupCircleRect adds half the stroke width to it so the
     * stroke is not clipped.
     */
    private static final int INNER_PADDING = 10;
    private static final float MAX_VALUE = 100;
    /**
     * In Canvas.drawArc angles 0 is three o'clock and angles grow clockwise, so 270 starts both
     * arcs at twelve o'clock.
     */
    private static final int START_POSITION = 270;
    private static final int DEFAULT_STROKE_WIDTH = 40;
    private static final int DEFAULT_ANIMATION_DURATION = 1200;

    /**
     * Side of the square view in pixels, set in onMeasure; it is 0 until the view has been
     * measured.
     */
    private int edge;
    private float value;
    private float lastValue;
    private RectF circleRect;
    private Paint fillPaint;
    private Paint emptyPaint;
    private float animationValue;
    private boolean isAnimating;
    private boolean startedAnimation;
    private boolean active;
    private boolean launchedFirstTime = true;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupDefaults();
        setupPaints();
    }

    private void setupDefaults() {
        value = 0;
        edge = 0;
        // Starting lastValue at the maximum means the first animation after the first setValue
        // begins from a full ring.
        lastValue = MAX_VALUE;
    }

    public void setupPaints() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Style.STROKE);
        fillPaint.setStrokeCap(Cap.ROUND);
        fillPaint.setStrokeJoin(Join.ROUND);
        fillPaint.setStrokeWidth(DEFAULT_STROKE_WIDTH);
        fillPaint.setColor(Color.GREEN);

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setStyle(Style.STROKE);
        emptyPaint.setStrokeWidth(DEFAULT_STROKE_WIDTH);
        emptyPaint.setColor(Color.GRAY);
    }

    private void setupCircleRect() {
        // The cast binds before the division, so this is integer division: a stroke of 40 gives
        // 20, and with edge 300 the rectangle spans 30..270 on both axes.
        int strokeOffset = (int) fillPaint.getStrokeWidth() / 2;
        int padding = INNER_PADDING + strokeOffset;
        circleRect = new RectF(padding, padding, edge - padding, edge - padding);
    }

    private float angleFromValue(float value) {
        // Maps 0..100 onto degrees: 25 gives 90, and MAX_VALUE gives 360, a full circle.
        return value * 3.6f;
    }

    private float correctValue(float value) {
        if (value < 0) {
            value = 0;
        } else if (value > MAX_VALUE) {
            value = MAX_VALUE;
        }
        return value;
    }

    public float getValue() {
        return value;
    }

    public float getLastValue() {
        return lastValue;
    }

    /**
     * The first call records MAX_VALUE as lastValue instead of the initial 0; later calls record
     * the previous value. Clearing startedAnimation makes onDraw show lastValue until the next
     * animation actually starts.
     */
    public void setValue(float value) {
        if (launchedFirstTime) {
            lastValue = MAX_VALUE;
            launchedFirstTime = false;
        } else {
            lastValue = this.value;
        }
        this.value = correctValue(value);
        startedAnimation = false;
    }

    public void setAnimationValue(float animationValue) {
        this.animationValue = animationValue;
        invalidate();
    }

    public int getColorActive() {
        return fillPaint.getColor();
    }

    public void setColorActive(int colorActive) {
        fillPaint.setColor(colorActive);
    }

    public int getColorBackground() {
        return emptyPaint.getColor();
    }

    public void setColorBackground(int colorBackground) {
        emptyPaint.setColor(colorBackground);
    }

    public int getStrokeWidth() {
        return (int) fillPaint.getStrokeWidth();
    }

    /**
     * Clearing circleRect makes the next onDraw recompute the padding for the new stroke width.
     */
    public void setStrokeWidth(int strokeWidth) {
        fillPaint.setStrokeWidth(strokeWidth);
        emptyPaint.setStrokeWidth(strokeWidth);
        circleRect = null;
    }

    public void animateValueTo(float value, int delay) {
        animateValueTo(value, DEFAULT_ANIMATION_DURATION, delay);
    }

    public void animateValueTo(float value, int duration, int delay) {
        // The animation always starts from lastValue, so setValue should run first; when the view
        // is inactive the target is 0 whatever value is passed.
        ValueAnimation anim = new ValueAnimation(lastValue, active ? correctValue(value) : 0);
        anim.setInterpolator(new DecelerateInterpolator(2));
        anim.setDuration(duration);
        anim.setStartOffset(delay);
        anim.setAnimationListener(this);
        startAnimation(anim);
        // Setting isAnimating and the start value here makes frames during the start delay draw
        // lastValue rather than a stale value.
        isAnimating = true;
        setAnimationValue(lastValue);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // If either measured side is 0 the other one is used; otherwise the smaller side wins, so
        // 400 by 300 gives a 300 by 300 view.
        if (width <= 0) {
            edge = height;
        } else if (height <= 0) {
            edge = width;
        } else {
            edge = Math.min(width, height);
        }

        setMeasuredDimension(edge, edge);
        // Dropping the rect makes onDraw rebuild it for the new edge.
        circleRect = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (circleRect == null) {
            setupCircleRect();
        }
        canvas.drawArc(circleRect, START_POSITION, angleFromValue(MAX_VALUE), false, emptyPaint);

        // The ternaries nest: the animated value while animating, otherwise the settled value when
        // active, otherwise an empty arc.
        canvas.drawArc(circleRect, START_POSITION,
                angleFromValue(isAnimating ? getAnimationValue() :
                        active ? getCorrectValue() : 0),
                false, fillPaint);
    }

    private float getCorrectValue() {
        // Before the latest animation has started this is the previous value; once it has started
        // it is the new value.
        return startedAnimation ? getValue() : getLastValue();
    }

    public float getAnimationValue() {
        return animationValue;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        isAnimating = true;
        // startedAnimation stays set after the animation ends, so the settled drawing then uses
        // the new value.
        startedAnimation = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        isAnimating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // Do nothing
    }

    private class ValueAnimation extends Animation {

        private float animateFrom;
        private float animateTo;

        public ValueAnimation(float animateFrom, float animateTo) {
            this.animateTo = animateTo;
            this.animateFrom = animateFrom;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            float angle;

            // Both branches compute the same linear step from animateFrom toward animateTo: from
            // 100 to 40 at interpolatedTime 0.5 gives 70.
            if (animateFrom > animateTo) {
                angle = animateFrom - ((animateFrom - animateTo) * interpolatedTime);
            } else {
                angle = animateFrom + ((animateTo - animateFrom) * interpolatedTime);
            }
            setAnimationValue(angle);
        }

        @Override
        public void cancel() {
            // Cancelling jumps straight to the target value before the animation stops.
            setAnimationValue(animateTo);
            super.cancel();
        }
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Only stores the flag; it affects the next animateValueTo target and the next onDraw.
     */
    public void setActive(boolean active) {
        this.active = active;
    }
}
