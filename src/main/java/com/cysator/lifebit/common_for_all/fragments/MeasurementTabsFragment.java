/*
 * Hosts a ViewPager of measurement pages supplied by MeasurementsPagerAdapter, with a
 * PagerSlidingTabStrip as its tabs, and tracks which page is shown. The adapter gets this fragment
 * as its FragmentVisibleCallback, so pages can call getPositionVisibleFragment to learn the
 * current index. The page listener keeps that index up to date.
 */
package com.cysator.lifebit.common_for_all.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.cysator.lifebit.R;
import com.cysator.lifebit.common_for_all.adapters.MeasurementsPagerAdapter;
import com.cysator.lifebit.common_for_all.interfaces.FragmentVisibleCallback;

/**
 * This class describes the behavior of an fragment= screen
 * containing tabs with measurements.
 * The tab pages are provided by {@link MeasurementsPagerAdapter}.
 */

public class MeasurementTabsFragment extends Fragment implements FragmentVisibleCallback {


    private ViewPager viewPager;
    private MeasurementsPagerAdapter viewPagerAdapter;
    private PagerSlidingTabStrip tabStrip;

    /**
     * Starts at 0, the first page, until the listener reports a scroll or selection.
     */
    private int position;


    private ViewPager.OnPageChangeListener pageChangeListner = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {
            // While dragging, pagePosition is the left one of the two pages on screen, so position
            // may briefly name a page other than the one that settles.
            position = pagePosition;
        }

        @Override
        public void onPageSelected(int pagePosition) {
            position = pagePosition;
            Log.d("tag", "page changed");
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_layout_measurements, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // The child fragment manager is used because the pages are fragments nested inside this
        // fragment.
        viewPagerAdapter = new MeasurementsPagerAdapter(getChildFragmentManager(), this, getActivity());
        viewPager = (ViewPager) getView().findViewById(R.id.mes_pager);
        tabStrip = (PagerSlidingTabStrip) getView().findViewById(R.id.mes_tabs);

        viewPager.setAdapter(viewPagerAdapter);
        // Keeps one page on each side of the current one alive when it is off screen.
        viewPager.setOffscreenPageLimit(1);
        tabStrip.setViewPager(viewPager);
        // The listener is given to the tab strip, which forwards the pager's page events to it.
        tabStrip.setOnPageChangeListener(pageChangeListner);


        // Fade in the screen content

        view.findViewById(R.id.container).animate().alpha(1f).setDuration(500);

    }

    @Override
    public int getPositionVisibleFragment() {

        Log.d("tag", "measurements tab position: " + position);

        return position;
    }
}
