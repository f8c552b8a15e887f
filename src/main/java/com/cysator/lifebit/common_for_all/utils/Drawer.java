/*
 * Draws a three-line caption and the launcher icon onto a copy of a bitmap for a Facebook share
 * image. createMessageText first builds the lines from string resources plus the code, name and
 * harmfulness values. getBitmapWithDescriptionForFacebook then paints a coloured band across the
 * bottom and draws the lines in white inside it. It places the scaled logo either at the right end
 * of that band or centred in a matching band at the top. calculateLeftPosToCenterText gives each
 * line its x offset when the layout is centred.
 */
package com.cysator.lifebit.common_for_all.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;

import com.cysator.lifebit.R;

public class Drawer {

    private static final int MAX_LENGTH_NAME = 18;
    /**
     * A picture at or below this width/height ratio is still laid out centred; 1400x1000 gives 1.4
     * and is centred, while 1500x1000 gives 1.5 and is not.
     */
    private static final float LIMIT_LANDSCAPE_RATIO = 1.4f;

    public static Bitmap getBitmapWithDescriptionForFacebook(Context c, Bitmap b, String name, String harmfulness, String code) {
        int padding = c.getResources().getDimensionPixelSize(R.dimen.padding_textbox_facebook_image);
        int bigHorizontalPadding = c.getResources().getDimensionPixelSize(R.dimen.padding_topbottom_textline_facebook_image);

        MessageText mt = createMessageText(c, name, harmfulness, code);


        // A Canvas needs a mutable bitmap, so drawing happens on an ARGB_8888 copy rather than on
        // b.
        Bitmap bitmap = b.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);

        Paint paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintText.setColor(Color.WHITE);
        paintText.setTextSize(c.getResources().getDimension(R.dimen.textsize_facebook_image));
        paintText.setTypeface(Typeface.createFromAsset(c.getAssets(), "typeface/calibri-bold.ttf"));


        // Portrait images are centred straight away, while square and landscape ones go through
        // the ratio check below.
        boolean centered = bitmap.getWidth() < bitmap.getHeight() ? true : false;
        if (centered) {

        }
        else {
            float pictureRatio = (float) bitmap.getWidth() / bitmap.getHeight();
            if(pictureRatio <= LIMIT_LANDSCAPE_RATIO){
                centered = true;
            }
        }

        Rect bounds = new Rect();
        paintText.getTextBounds(mt.line1, 0, mt.line1.length(), bounds);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(c.getResources().getColor(R.color.background_facebook_text_on_image));


        float padStartBox = bitmap.getHeight() - bounds.height() * 3 - bigHorizontalPadding * 2 - padding * 2;
        canvas.drawRect(0, padStartBox, bitmap.getWidth(), bitmap.getHeight(), paint);


        float padStartY1 = bitmap.getHeight() - bounds.height() * 2 - bigHorizontalPadding * 2 - padding;
        float padStartY2 = padStartY1 + bounds.height() + bigHorizontalPadding;
        float padStartY3 = padStartY2 + bounds.height() + bigHorizontalPadding;

        // Non-centred lines all start at the padding, while centred ones get a new x per line
        // because their widths differ.
        float padStartX = padding;


        if (centered) {
            paintText.getTextBounds(mt.line1, 0, mt.line1.length(), bounds);
            padStartX = calculateLeftPosToCenterText(bitmap.getWidth(), bounds.width(), padding);
        }
        canvas.drawText(mt.line1, padStartX, padStartY1, paintText);


        if (centered) {
            paintText.getTextBounds(mt.line2, 0, mt.line2.length(), bounds);
            padStartX = calculateLeftPosToCenterText(bitmap.getWidth(), bounds.width(), padding);
        }
        canvas.drawText(mt.line2, padStartX, padStartY2, paintText);

        if (centered) {
            paintText.getTextBounds(mt.line3, 0, mt.line3.length(), bounds);
            padStartX = calculateLeftPosToCenterText(bitmap.getWidth(), bounds.width(), padding);
        }
        canvas.drawText(mt.line3, padStartX, padStartY3, paintText);

        Bitmap logo = ((BitmapDrawable) c.getResources().getDrawable(R.drawable.ic_launcher)).getBitmap();
        Paint p = new Paint();

        // The logo is scaled to the full band height, keeping its aspect ratio; for example, a 180
        // px band and a 96 px logo give a scale of 1.875.
        float logoHeight = bitmap.getHeight() - padStartBox;
        float scale = logoHeight / logo.getHeight();
        logo = Bitmap.createScaledBitmap(logo, (int) (logo.getWidth() * scale), (int) logoHeight, false);

        if (!centered) {
            // The logo is pinned to the bottom-right corner and drawn over the right end of the
            // caption band.
            canvas.drawBitmap(logo, bitmap.getWidth() - logo.getWidth(), padStartBox, p);
        }
        else {
            // The centred layout adds a second band of the same height at the top and puts the
            // logo there, horizontally centred.
            canvas.drawRect(0, 0, bitmap.getWidth(), logoHeight, paint);
            padStartX = bitmap.getWidth() / 2 - logo.getWidth() / 2;
            canvas.drawBitmap(logo, padStartX, 0, p);
        }

        return bitmap;
    }

    /**
     * Returns half the spare width, so 1000 and 600 give 200; text as wide as or wider than the
     * bitmap gets 0 and starts at the left edge.
     */
    private static float calculateLeftPosToCenterText(int totalWidth, int textWidth, int padding) {
        float padStartX = 0;
        if(totalWidth > textWidth){
            padStartX = (totalWidth - textWidth) / 2.0f;
        }
        return padStartX;
    }

    private static MessageText createMessageText(Context c, String name, String harmfulness, String code) {
        String line1;
        if ((name + code).length() < MAX_LENGTH_NAME) {
            line1 = c.getResources().getString(R.string.share_facebook_text_on_image_1line) + " " + code + " " + name;
        }
        else {
            line1 = c.getResources().getString(R.string.share_facebook_text_on_image_1line) + " " + code;
        }
        String line2 = c.getResources().getString(R.string.share_facebook_text_on_image_2line) + " " + harmfulness;
        String line3 = c.getResources().getString(R.string.share_facebook_text_on_image_3line);
        return new MessageText(line1, line2, line3);
    }

    /**
     * Holds the three caption lines in the top-to-bottom order they are drawn.
     */
    private static class MessageText {
        public String line1;
        public String line2;
        public String line3;

        public MessageText(String line1, String line2, String line3) {
            this.line1 = line1;
            this.line2 = line2;
            this.line3 = line3;
        }
    }
}
