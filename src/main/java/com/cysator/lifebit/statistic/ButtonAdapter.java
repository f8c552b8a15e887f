/*
 * Adapter for the statistics grid in which each position is one ButtonDescriptionModel from the
 * given list. The list is kept by reference, so changes to it or to an item's enabled flag show
 * only after the grid rebinds its views.
 */
package com.cysator.lifebit.statistic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cysator.lifebit.common_for_all.views.ChartDisableButtonView;
import com.cysator.lifebit.statistic.model.ButtonDescriptionModel;

import java.util.List;

/**
 * Shows the chart buttons of the statistics grid; a button without data is shown faded.
 */
public class ButtonAdapter extends BaseAdapter {
    private final Context context;
    private final List<ButtonDescriptionModel> buttons;

    public ButtonAdapter(Context context, List<ButtonDescriptionModel> buttons) {
        this.context = context;
        this.buttons = buttons;
    }

    @Override
    public int getCount() {
        return buttons.size();
    }

    @Override
    public ButtonDescriptionModel getItem(int position) {
        return buttons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are stable only while the list order stays the
        // same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is. The cast expects convertView to be a
        // ChartDisableButtonView, such as one this method made.
        ChartDisableButtonView view = (ChartDisableButtonView) convertView;
        if (view == null) {
            view = new ChartDisableButtonView(context);
        }
        ButtonDescriptionModel button = buttons.get(position);
        // Label, icon and enabled state are set on every call, because a recycled view still shows
        // the previous button's values.
        view.setLabel(button.getName());
        view.setIcon(button.getImage());
        // A model starts with enabled false, so a button shows disabled until setEnabled(true) is
        // called on its model.
        view.setEnabled(button.isEnabled());
        return view;
    }
}
