/*
 * Lays one ChartButtonView over two fade views, inflated from a layout file, to show a chart
 * button that can look disabled. Label and icon resources from XML are passed through the inner
 * button's setLabel and setIcon, so multi-line labels get that button's margin rework. setEnabled
 * shows the fade views when disabled and hides them when enabled; getLabel, setLabel and setIcon
 * just forward to the inner button.
 */
package com.cysator.lifebit.common_for_all.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.cysator.lifebit.R;

@SuppressWarnings("unused")
public class ChartDisableButtonView extends RelativeLayout {

    /**
     * Inner button, with the two fade views that cover its text and its icon.
     */
    private ChartButtonView button;
    private View text;
    private View icon;

    public ChartDisableButtonView(Context context) {
        super(context);
        initViews(null);
    }

    public ChartDisableButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    public ChartDisableButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ChartDisableButtonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(attrs);
    }

    private void initViews(AttributeSet attributeSet) {
        inflate(getContext(), R.layout.disable_chart_button_view_layout, this);
        button = (ChartButtonView) findViewById(R.id.butChart);
        text = findViewById(R.id.textFadeChart);
        icon = findViewById(R.id.viewFadeChart);
        // With no attribute set, as from the one-argument constructor, nothing is read and the
        // button keeps what its own layout gives it.
        if (attributeSet != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.ChartDisableButtonView);
            // Same index layout as ChartButtonView: 1 is the label resource, 0 the icon, and 0
            // means unset.
            Integer labelResourceId = typedArray.getResourceId(1, 0);
            Integer iconResourceId = typedArray.getResourceId(0, 0);
            if (labelResourceId > 0) {
                String text = getContext().getResources().getString(labelResourceId);
                // Goes through setLabel, so the one-shot layout listener reworks margins if this
                // label wraps.
                button.setLabel(text);
            }
            if (iconResourceId > 0) {
                Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), iconResourceId);
                button.setIcon(bitmap);
            }
            typedArray.recycle();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // ViewGroup.setEnabled does not change the children's enabled state, so the fade views are
        // the only visible sign of being disabled.
        super.setEnabled(enabled);
        if (enabled) {
            // INVISIBLE rather than GONE keeps the fade views' space in the layout, so enabling
            // does not move anything. Until setEnabled is first called, their visibility is
            // whatever the layout file sets.
            text.setVisibility(View.INVISIBLE);
            icon.setVisibility(View.INVISIBLE);
        } else {
            text.setVisibility(View.VISIBLE);
            icon.setVisibility(View.VISIBLE);
        }
    }

    public String getLabel() {
        return button.getLabel();
    }

    public void setLabel(String label) {
        button.setLabel(label);
    }

    public void setIcon(Bitmap icon) {
        button.setIcon(icon);
    }
}
