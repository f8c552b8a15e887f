/*
 * Finds the required image view and the two text views of a TextLayout by id, casts them and
 * stores them in its imgIconInside, tvBig and tvSmall fields; unbind sets those fields back to
 * null. The string passed with each id names the field, for use in the error raised if that view
 * is missing.
 */
package com.cysator.lifebit.common_for_all.views.circleChart;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cysator.lifebit.R;

public class TextLayout$$ViewBinder<T extends com.cysator.lifebit.common_for_all.views.circleChart.TextLayout> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_foot, "field 'imgIconInside'");
    target.imgIconInside = finder.castView(view, R.id.img_foot, "field 'imgIconInside'");
    view = finder.findRequiredView(source, R.id.first_line_tv, "field 'tvBig'");
    target.tvBig = finder.castView(view, R.id.first_line_tv, "field 'tvBig'");
    view = finder.findRequiredView(source, R.id.third_line_tv, "field 'tvSmall'");
    target.tvSmall = finder.castView(view, R.id.third_line_tv, "field 'tvSmall'");
  }

  @Override
  public void unbind(T target) {
    target.imgIconInside = null;
    target.tvBig = null;
    target.tvSmall = null;
  }
}
