/*
 * Sets the given Typeface object directly on the paint when text is drawn and when it is measured,
 * instead of looking up a family by name. The colour is optional: a null Integer leaves the
 * paint's colour unchanged.
 */
package com.cysator.lifebit.common_for_all.views;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Draws its text in the given typeface and, when one is given, in the given colour.
 */
public class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface typeface;
    private final Integer color;

    public CustomTypefaceSpan(String family, Typeface typeface) {
        // Without a colour the surrounding text colour is kept.
        this(family, typeface, null);
    }

    public CustomTypefaceSpan(String family, Typeface typeface, int color) {
        this(family, typeface, Integer.valueOf(color));
    }

    private CustomTypefaceSpan(String family, Typeface typeface, Integer color) {
        super(family);
        this.typeface = typeface;
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(typeface);
        if (color != null) {
            paint.setColor(color);
        }
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        // Only the typeface matters for measuring, since the colour does not change the text's
        // width.
        paint.setTypeface(typeface);
    }
}
