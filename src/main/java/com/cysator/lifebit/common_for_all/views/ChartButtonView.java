/*
 * Shows a label above or beside an icon inside a RelativeLayout inflated from a layout file, with
 * both filled from XML attributes or from setters. Every constructor calls initViews, which looks
 * up the two children, records their starting margins and applies any label or icon resources.
 * setLabel sets the text at once and then waits for the next layout pass through a one-shot global
 * layout listener. There it restores the recorded margins and, when the label has wrapped onto
 * several lines, moves space from those margins to the label before putting each word on its own
 * centred line.
 */
package com.cysator.lifebit.common_for_all.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysator.lifebit.R;

@SuppressWarnings("unused")
public class ChartButtonView extends RelativeLayout {

    private TextView label;
    private ImageView icon;
    /**
     * Margins as they come from the inflated layout, recorded once in initViews; every setLabel
     * pass starts again from these values.
     */
    private int labelTopMargin, iconTopMargin, iconBottomMargin;

    public ChartButtonView(Context context) {
        super(context);
        initViews(null);
    }

    public ChartButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    public ChartButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(attrs);
    }

    @TargetApi(21)
    public ChartButtonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(attrs);
    }

    public String getLabel() {
        return (String) label.getText();
    }

    public void setLabel(String text) {
        label.setText(text);
        // Line count and height are only known after layout, so the rework waits for the next
        // global layout pass.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself first, so each setLabel call runs the rework once and listeners
                // do not pile up.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Each rework starts again from the layout's margins, so a label set again is not
                // reduced from margins that an earlier label already reduced.
                ((LayoutParams) label.getLayoutParams()).topMargin = labelTopMargin;
                ((LayoutParams) icon.getLayoutParams()).topMargin = iconTopMargin;
                ((LayoutParams) icon.getLayoutParams()).bottomMargin = iconBottomMargin;
                requestLayout();
                // A multi-line label takes space from the margins around
                // the label and the icon.
                int linesCount = label.getLineCount();
                if (linesCount > 1) {
                    // Average line height, e.g. a label 90 px tall on 3 lines gives 30.
                    int lineHeight = label.getHeight() / linesCount;
                    RelativeLayout.LayoutParams paramsLabel = (RelativeLayout.LayoutParams) label.getLayoutParams();
                    RelativeLayout.LayoutParams paramsIcon = (RelativeLayout.LayoutParams) icon.getLayoutParams();
                    int totalMargin = paramsLabel.topMargin + paramsIcon.topMargin + paramsIcon.bottomMargin;
                    Log.i("MARGINS", "text before: " + paramsLabel.topMargin + " icon before: " + paramsIcon.topMargin);

                    int topMargin;
                    // Label top and icon top together give up exactly one lineHeight. With label
                    // 40, icon top 20, bottom 30 and lineHeight 30: label goes to 25, icon top to
                    // 5, and the bottom stays 30.
                    if (paramsLabel.topMargin > lineHeight / 2) {
                        paramsLabel.topMargin -= (lineHeight / 2);
                        totalMargin -= paramsLabel.topMargin;
                        topMargin = lineHeight / 2;
                    } else {
                        topMargin = paramsLabel.topMargin;
                        totalMargin -= paramsLabel.topMargin;
                        paramsLabel.topMargin = 0;
                    }

                    label.setLayoutParams(paramsLabel);

                    // Nothing clamps this, so the icon top margin goes negative when it is smaller
                    // than the share it must give up.
                    paramsIcon.topMargin -= lineHeight - topMargin;
                    Log.i("MARGINS", "text after: " + paramsLabel.topMargin + " icon after: " + paramsIcon.topMargin);

                    totalMargin -= paramsIcon.topMargin;
                    // The bottom margin gets what is left of the original
                    // margins, less one line.
                    Log.i("MARGINS", "bottom before: " + paramsIcon.bottomMargin + " bottom after: " + (totalMargin - lineHeight));
                    paramsIcon.bottomMargin = totalMargin - lineHeight;
                    icon.setLayoutParams(paramsIcon);
                    // Every space becomes a line break, so the label shows one word per line. The
                    // margins above were worked out from the line count before this change.
                    label.setText(label.getText().toString().replace(" ", "\n"));
                    label.setGravity(Gravity.CENTER);
                }
            }
        });

    }

    public void setIcon(Bitmap icon) {
        this.icon.setImageBitmap(icon);
    }

    /**
     * The margins are read straight after inflation, before any setLabel, so they are the layout
     * file's own values.
     */
    private void initViews(AttributeSet attributeSet) {
        inflate(getContext(), R.layout.chart_button_view_layout, this);
        label = (TextView) findViewById(R.id.textChart);
        icon = (ImageView) findViewById(R.id.imageChart);
        labelTopMargin = ((LayoutParams) label.getLayoutParams()).topMargin;
        iconTopMargin = ((LayoutParams) icon.getLayoutParams()).topMargin;
        iconBottomMargin = ((LayoutParams) icon.getLayoutParams()).bottomMargin;
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.ChartButtonView);
        // Index 1 of the styleable array gives the label resource and index 0 gives the icon
        // resource. The default of 0 means "not set", and only positive ids are loaded.
        Integer labelResourceId = typedArray.getResourceId(1, 0);
        Integer iconResourceId = typedArray.getResourceId(0, 0);
        if (labelResourceId > 0) {
            String text = getContext().getResources().getString(labelResourceId);
            // The text is set directly instead of through setLabel, so a label from XML gets no
            // multi-line margin rework.
            label.setText(text);
        }
        if (iconResourceId > 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), iconResourceId);
            icon.setImageBitmap(bitmap);
        }
        // The typed array is handed back here and must not be read after this.
        typedArray.recycle();
    }
}
