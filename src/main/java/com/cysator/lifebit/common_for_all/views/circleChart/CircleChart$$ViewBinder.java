/*
 * Fills a CircleChart's three protected view fields from views looked up by id inside a source
 * view. It does this through ButterKnife's Finder, and unbind clears them again.
 * CircleChart.inflateLayout triggers the bind through ButterKnife.bind.
 */
package com.cysator.lifebit.common_for_all.views.circleChart;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.cysator.lifebit.R;

public class CircleChart$$ViewBinder<T extends CircleChart> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Required lookup: ButterKnife fails with an error naming the quoted field if the id is
        // missing from the inflated layout.
        view = finder.findRequiredView(source, R.id.circle_view, "field \'mCircleView\'");
        target.mCircleView = finder.castView(view, R.id.circle_view, "field \'mCircleView\'");
        view = finder.findRequiredView(source, R.id.text_layout, "field \'mTextLayout\'");
        target.mTextLayout = finder.castView(view, R.id.text_layout, "field \'mTextLayout\'");
        view = finder.findRequiredView(source, R.id.image_view, "field \'mImageView\'");
        target.mImageView = finder.castView(view, R.id.image_view, "field \'mImageView\'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields lets the chart drop its references to the inflated child views.
        target.mCircleView = null;
        target.mTextLayout = null;
        target.mImageView = null;
    }
}
