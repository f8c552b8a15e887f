/*
 * Draws a square progress chart made of a ring (CircleView), a text block (TextLayout) and a
 * centred icon, all inflated from one layout. It is built either from XML, where styled attributes
 * give colours, a percentage and texts, or through Builder, which passes a user value and a credit
 * value. Both paths end in init, which inflates and binds the children and then populates them.
 * Icon sizing waits until the ring is laid out, and text sizing plus the animation wait until the
 * text block is laid out. updateUserValue recomputes the values and texts and populates again,
 * which sizes the texts and restarts the animation again.
 */
package com.cysator.lifebit.common_for_all.views.circleChart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cysator.lifebit.R;

@SuppressWarnings({"unused", "ConstantConditions"})
public class CircleChart extends RelativeLayout {

    private int emptyColor;
    private int fillColor;

    @Bind(R.id.circle_view)
    protected CircleView mCircleView;
    @Bind(R.id.text_layout)
    protected TextLayout mTextLayout;

    @Bind(R.id.image_view)
    protected ImageView mImageView;

    private Drawable icon;
    private int emptySecondTextResourceId;

    // Progress as a percentage of creditValue, passed to the ring.
    private float value = 0f;
    // Side of the square chosen in onMeasure.
    private int size;

    private String thirdTextLabel;

    private int strokeWidth;
    private boolean active = false;
    private float creditValue;
    private float userValue;
    private String firstText;
    private String thirdTextFirstPart;
    private String thirdTextSecondPart;
    private boolean isNewChart = false;

    // Only Builder calls this. emptySecondTextResourceId is stored, but no code shown reads it.
    private CircleChart(Context context,
                        int emptyColor, int fillColor,
                        float userValue, float creditValue,
                        Drawable drawable,
                        int emptySecondTextResourceId,
                        int strokeWidth,
                        boolean active,
                        String thirdTextLabel) {
        super(context);
        this.isNewChart = true;
        this.emptyColor = emptyColor;
        this.fillColor = fillColor;
        this.emptySecondTextResourceId = emptySecondTextResourceId;
        this.icon = drawable;

        this.strokeWidth = strokeWidth;

        this.active = active;
        this.thirdTextLabel = thirdTextLabel;

        // Values must be set before setupTexts, which reads creditValue and userValue. Texts must
        // be ready before init, which pushes them into the text block.
        setupValuesState(context, userValue, creditValue);
        setupTexts();

        init(context);
    }

    private void setupTexts() {
        // The large text shows the credit value cut to an int, e.g. 10000.7 becomes "10000".
        firstText = createUserValueText(creditValue);
        thirdTextFirstPart = thirdTextLabel;
        // Remainder to reach the credit, cut to an int. For example, a credit of 10000 with a user
        // value of 6500.5 gives "3499", and any user value above the credit gives "0".
        thirdTextSecondPart = calculateThirdValueText();
    }

    private void updateValue(float valueLeft, float creditValue) {
        this.userValue = valueLeft;
        this.creditValue = creditValue;
        // For example, 2500 out of 10000 gives 25. A credit of zero or less gives 0 instead of
        // dividing by it, and a user value above the credit gives more than 100.
        value = (creditValue <= 0) ? 0f : userValue * 100f / creditValue;
    }

    private void initTextValues(String firstText, String thirdTextFirstPart, String thirdTextSecondPart) {
        this.firstText = firstText;
        this.thirdTextFirstPart = thirdTextFirstPart;
        this.thirdTextSecondPart = thirdTextSecondPart;
    }

    public CircleChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleChart, defStyleAttr, 0);
        obtainStyledAttrs(a);
        init(context);
    }

    public CircleChart(Context context) {
        this(context, null);
    }

    public CircleChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // Indices 0 and 1 are the empty and fill colours, with defaults of white and the steps fill
    // colour. Index 2 is the percentage, 3, 5 and 6 are the texts, and 7 is the icon; index 4 is
    // not read. On this path userValue and creditValue stay 0.
    private void obtainStyledAttrs(TypedArray a) {
        String firstText;
        String thirdTextFirstPart;
        String thirdTextSecondPart;
        try {
            emptyColor = a.getColor(0, getResources().getColor(android.R.color.white));
            fillColor = a.getColor(1, getResources().getColor(R.color.fill_circle_chart_steps));
            value = a.getFloat(2, 0f);

            firstText = a.getString(3);
            thirdTextFirstPart = a.getString(5);
            thirdTextSecondPart = a.getString(6);

            icon = a.getDrawable(7);
        } finally {
            // Recycling in finally hands the array back even if a getter throws.
            a.recycle();
        }
        initTextValues(firstText, thirdTextFirstPart, thirdTextSecondPart);
    }

    private void inflateLayout(Context context) {
        // Inflated without attaching, so that binding looks only inside this layout. The fields
        // must be bound before addView and populateFieldValues use them.
        final View v = LayoutInflater.from(context).inflate(R.layout.circle_chart_layout, this, false);
        ButterKnife.bind(this, v);
        addView(v);
    }

    private void init(Context context) {
        inflateLayout(context);
        // Posted so it runs after the ring has a size. The icon is then set to 26% of the ring,
        // e.g. 104 px on a 400 px ring.
        mCircleView.post(() -> {
            ViewGroup.LayoutParams lp = mImageView.getLayoutParams();
            lp.width = (int) (mCircleView.getWidth() * 0.26f);
            lp.height = (int) (mCircleView.getHeight() * 0.26f);
            mImageView.setLayoutParams(lp);
            mImageView.setVisibility(VISIBLE);

            mCircleView.setActive(active);

        });

        // Runs straight away, before the posted icon sizing above.
        populateFieldValues();
    }

    private void populateFieldValues() {
        mCircleView.setColorBackground(emptyColor);
        mCircleView.setColorActive(fillColor);

        mCircleView.setStrokeWidth(strokeWidth);

        mCircleView.setValue(value);

        mImageView.setImageDrawable(icon);

        // Text sizes are put back to their originals first, so repeated updates fit the text from
        // the same starting size instead of shrinking it again and again.
        refreshTextParameters();
        // Fitting needs the text block's real width, so it waits for layout. Then it starts a 1000
        // ms animation after a 200 ms delay.
        mTextLayout.post(() -> {
            setCorrectTextsSizes();
            setTextsValues();
            // Re-apply the state after the original text sizes were restored
            setProperState();
            start(1000, 200);
        });
    }


    private void setCorrectTextsSizes() {
        int layoutWidth = mTextLayout.getWidth();

        String third = thirdTextFirstPart + " " + thirdTextSecondPart;
        // The text fitted is the longer of the two values, so the size chosen also suits the other
        // value as it animates.
        String firstLonger = createLongerText();

        mTextLayout.setCorrectTextsAnImgSizes(firstLonger, third, layoutWidth, active);
    }

    private String createLongerText() {
        String longer;
        // Compares Float.toString lengths. For example, credit 10000.0 (7 characters) against user
        // 950.0 (5 characters) picks "10000". On a tie the user value is used.
        if (Float.toString(creditValue).length() > Float.toString(userValue).length()) {
            longer = createUserValueText(creditValue);
        } else {
            longer = createUserValueText(userValue);
        }
        return longer;
    }

    private String createUserValueText(float value) {
        return String.valueOf((int) value);
    }

    private String calculateThirdValueText() {
        if (userValue <= creditValue) {
            return String.valueOf((int) (creditValue - userValue));
        } else {
            return "0";
        }
    }

    private void refreshTextParameters() {
        mTextLayout.setUpOriginalTextSizes();
    }

    private void setProperState() {
        mTextLayout.setColors(getResources().getColor(R.color.text_inside_circle_chart_steps), getResources().getColor(R.color.default_bright_gray));
        mTextLayout.setActive(active);
        mCircleView.setActive(active);
    }

    private void setTextsValues() {
        mTextLayout.setFirstText(firstText);
        mTextLayout.setThirdText(thirdTextFirstPart, thirdTextSecondPart);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);

        // Square at the smaller side; super.onMeasure measures the children in that square and sets
        // the final measured size again.
        size = Math.min(w, h);
        // Both sides become the smaller given size, so a 400 x 600 spec gives a 400 x 400 chart.
        setMeasuredDimension(size, size);

        super.onMeasure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
    }

    public void start(int animationDuration) {
        // The ring animates to the value it already holds, while the text animates between
        // creditValue and userValue.
        mCircleView.animateValueTo(mCircleView.getValue(), animationDuration);
        mTextLayout.animateValue(creditValue, userValue, animationDuration);
    }

    public void start(int animationDuration, int delay) {
        mCircleView.animateValueTo(mCircleView.getValue(), animationDuration, delay);
        mTextLayout.animateValue(creditValue, userValue, animationDuration, delay);
    }

    // Only values, texts and state are refreshed. init is not called again, so the icon keeps the
    // size it got at creation. The context argument is only passed on.
    public void updateUserValue(final Context context, float userValue, float userCredit, boolean isActive) {
        this.active = isActive;
        isNewChart = false;

        setupValuesState(context, userValue, userCredit);
        setupTexts();

        populateFieldValues();
    }


    private void setupValuesState(final Context context, float userValue, float userCredit) {
        updateValue(userValue, userCredit);
    }


    // Fields left unset keep Java defaults, 0, null or false, which build passes to the chart as
    // they are.
    public static class Builder {
        private int fillColor;
        private int emptyColor;
        private Drawable icon;
        private float userValue;
        private float creditValue;
        private int emptyChartStateSeconStringId;
        private int strokeWidth;
        private boolean active;


        private Context context;
        private String thirdTextLabel;

        public Builder(Context c) {
            context = c;
        }

        public Builder setFillColor(int fillColor) {
            this.fillColor = fillColor;
            return this;
        }

        public Builder setEmptyColor(int emptyColor) {
            this.emptyColor = emptyColor;
            return this;
        }

        public Builder setIconDrawable(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Builder setUserValue(float value) {
            this.userValue = value;
            return this;
        }

        public Builder setCreditValue(float value) {
            this.creditValue = value;
            return this;
        }

        public Builder setStrokeWidth(int strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        public Builder setEmptyChartStateSeconStringId(int emptyChartStateSeconStringId) {
            this.emptyChartStateSeconStringId = emptyChartStateSeconStringId;
            return this;
        }

        public Builder setActive(boolean active) {
            this.active = active;
            return this;
        }

        public Builder setThirdTextLabel(String text) {
            this.thirdTextLabel = text;
            return this;
        }

        public CircleChart build() {
            return new CircleChart(context, emptyColor, fillColor, userValue, creditValue, icon, emptyChartStateSeconStringId, strokeWidth, active, thirdTextLabel);
        }
    }
}
