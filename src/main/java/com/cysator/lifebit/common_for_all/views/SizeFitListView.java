/*
 * Makes a ListView size its own layout height to fit all its rows, so it can sit inside another
 * scrolling container without scrolling itself. On each draw where the adapter's item count has
 * changed, it measures every row at the list's width, adds dividers and a few pixels of padding,
 * and caps the result at maxHeight. setLayoutHeight then writes that height into the layout params
 * and asks for a new layout.
 */
package com.cysator.lifebit.common_for_all.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SizeFitListView extends ListView {

    /**
     * Count seen at the last resize. Starting at 0 means a list that is still empty at its first
     * draw is not resized.
     */
    private int old_count = 0;
    /**
     * Cap in pixels on the computed height, replaced through setMaxHeight.
     */
    private int maxHeight = 2000;

    public SizeFitListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The resize runs only when the item count changes, so rows whose content changes while
        // the count stays the same keep the old height.
        if (getCount() != old_count) {
            old_count = getCount();
            refreshTotalHeightofListView();
        }
        super.onDraw(canvas);
    }


    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setLayoutHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Any height of zero or less becomes 1 px. For example, an empty adapter with a 2 px
        // divider computes -2, which gives 1.
        params.height = height <= 0 ? 1 : height;
        setLayoutParams(params);
        requestLayout();
    }

    public void refreshTotalHeightofListView() {

        // An adapter must already be set, because its count and views are read without a check.
        ListAdapter mAdapter = SizeFitListView.this.getAdapter();

        int totalHeight = 0;

        for (int i = 0; i < mAdapter.getCount(); i++) {
            // Each row is built fresh with no recycled view, which costs one getView call per item
            // on each resize.
            View mView = mAdapter.getView(i, null, SizeFitListView.this);

            if (mView == null) {
                Log.d("debug", "mview is null in sizefitlistview");
            }
            Log.d("debug", "getWidth =" + getWidth() + " getCount" + getCount());
            mView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            // Rows are measured at the list's exact width, so long text wraps as it will on screen,
            // and the height is unbounded so each row reports its natural height.
            mView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

            totalHeight += mView.getMeasuredHeight();
        }

        if (mAdapter.getCount() > 0) {
            // Adds one pixel per row plus 10. For example, 3 rows of 50 px with a 1 px divider
            // give 150 + 13 + 2 = 165.
            totalHeight += mAdapter.getCount() + 10;
        }

        totalHeight += (getDividerHeight() * (mAdapter.getCount() - 1));

        if (totalHeight > maxHeight) {
            totalHeight = maxHeight;
        }
        setLayoutHeight(totalHeight);
    }

}
