/*
 * Supplies a two-tab pager of measurement lists, with the weight list at position 0 and the
 * pressure list at position 1. Each new fragment gets the visibility callback passed to the
 * constructor, and tab titles come from string resources through the stored context.
 */
package com.cysator.lifebit.common_for_all.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cysator.lifebit.R;
import com.cysator.lifebit.bpmonitor.fragments.PressureMeasurementsFragment;
import com.cysator.lifebit.common_for_all.fragments.ExtendedMeasurementsFragment;
import com.cysator.lifebit.common_for_all.interfaces.FragmentVisibleCallback;
import com.cysator.lifebit.weight.fragments.WeightMeasurementsFragment;

public class MeasurementsPagerAdapter extends FragmentPagerAdapter {

    private FragmentVisibleCallback fragmentVisibleCallback;
    private Context ctx;

    /**
     * The context is kept only to look up tab titles.
     */
    public MeasurementsPagerAdapter(FragmentManager fm, FragmentVisibleCallback fragmentVisibleCallback, Context ctx) {
        super(fm);
        this.ctx = ctx;
        this.fragmentVisibleCallback = fragmentVisibleCallback;
    }


    @Override
    public Fragment getItem(int position) {
        ExtendedMeasurementsFragment fragment = null;
        switch (position) {
            case 0:
                WeightMeasurementsFragment weightMeasurementsFragment = new WeightMeasurementsFragment();
                fragment = weightMeasurementsFragment;
                weightMeasurementsFragment.setFragmentVisibleCallback(fragmentVisibleCallback);
                break;
            case 1:
                PressureMeasurementsFragment pressureMeasurementsFragment = new PressureMeasurementsFragment();
                pressureMeasurementsFragment.setFragmentVisibleCallback(fragmentVisibleCallback);
                fragment = pressureMeasurementsFragment;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem and getPageTitle.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String tabTitle = null;
        // Positions other than 0 and 1 give a null title.
        switch (position) {
            case 0:
                tabTitle = ctx.getString(R.string.weight);
                break;
            case 1:
                tabTitle = ctx.getString(R.string.pressure);
        }
        return tabTitle;
    }
}
