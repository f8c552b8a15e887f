/*
 * Gives a ViewPager one LogDayFragment per LogDay and titles each page relative to today. getItem
 * builds a new fragment from the day at that position and the log type fixed at construction.
 * getCount and getPageTitle read the current logDays list. setLogDays only replaces that list, so
 * later calls see the new days.
 */
package com.cysator.lifebit.diet.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cysator.lifebit.R;
import com.cysator.lifebit.common_for_all.utils.Tools;
import com.cysator.lifebit.diet.fragments.LogDayFragment;
import com.cysator.lifebit.diet.model.LogDay;

import java.util.ArrayList;
import java.util.Calendar;

public class LogPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private ArrayList<LogDay> logDays;
    private int logType;
    private Context ctx;

    public final static int MAX_FRAGMENTS = 3;


    /**
     * Construction fills fragments with MAX_FRAGMENTS null entries.
     */
    public LogPagerAdapter(FragmentManager fm, ArrayList<LogDay> logDays, Context ctx, int logType) {
        super(fm);

        for (int i = 0; i < MAX_FRAGMENTS; i++) {

            fragments.add(null);
        }

        this.logDays = logDays;
        this.ctx = ctx;
        this.logType = logType;

    }

    public void setLogDays(ArrayList<LogDay> logDays) {

        this.logDays = logDays;

    }

    @Override
    public Fragment getItem(int position) {
        return LogDayFragment.newInstance(logDays.get(position), logType);
    }

    @Override
    public int getCount() {

        return logDays.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title;

        int count = logDays.size();
        Calendar calSelectedDay = Calendar.getInstance();
        Calendar calYesterday = Calendar.getInstance();
        Calendar calToday = Calendar.getInstance();
        Calendar calTomorrow = Calendar.getInstance();

        // Today and the selected date both pass through Tools.getDateStartOfGivenDay before the
        // exact millisecond comparisons below. Only dates that it maps to the same instant as
        // today's value, or as the values one calendar day either side, count as a match.
        calToday.setTimeInMillis(Tools.getDateStartOfGivenDay(System.currentTimeMillis()));
        calSelectedDay.setTimeInMillis(Tools.getDateStartOfGivenDay(logDays.get(position).getDate().getTime()));
        // Neighbours are a calendar day from today's start, also on a day of a clock change.
        calTomorrow.setTimeInMillis(calToday.getTimeInMillis());
        calTomorrow.add(Calendar.DATE, 1);
        calYesterday.setTimeInMillis(calToday.getTimeInMillis());
        calYesterday.add(Calendar.DATE, -1);

        // Any day that is not today, yesterday or tomorrow, for example two days back, falls
        // through to the formatted date string.
        if (calSelectedDay.getTimeInMillis() == calToday.getTimeInMillis()) {
            title = ctx.getString(R.string.tab_name_today);
        } else if (calSelectedDay.getTimeInMillis() == calYesterday.getTimeInMillis()) {
            title = ctx.getString(R.string.tab_name_yesterday);
        } else if (calSelectedDay.getTimeInMillis() == calTomorrow.getTimeInMillis()) {
            title = ctx.getString(R.string.tab_name_tommorow);
        } else {
            title = Tools.getDateAsSimpleFormattedString(logDays.get(position).getDate());
        }

        return title;

    }
}
