/*
 * Shows three log days (the day before, the day itself and the day after) as tabbed pages and
 * keeps the action bar title on the date of the page in view. logDays is either supplied through
 * setLogDays(Date) before the view exists or built around the current time in onViewCreated. It is
 * then handed, with logType, to a LogPagerAdapter bound to the pager and tab strip, and
 * selectPosition picks the page shown first. The options menu opens a calendar dialog. A date
 * picked there comes back through onSelectClick and is passed to the callback the host set.
 */
package com.cysator.lifebit.diet.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.astuetz.PagerSlidingTabStrip;
import com.cysator.lifebit.R;
import com.cysator.lifebit.common_for_all.activities.MainActivity;
import com.cysator.lifebit.common_for_all.fragments.dialogs.CalendarDialogFragment;
import com.cysator.lifebit.common_for_all.interfaces.CalendarButtonsCallback;
import com.cysator.lifebit.common_for_all.utils.Tools;
import com.cysator.lifebit.diet.adapters.LogPagerAdapter;
import com.cysator.lifebit.diet.model.LogDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class LogFragment extends Fragment implements CalendarButtonsCallback{

    /**
     * Holds exactly three days in order, so a list index equals a pager position; the page
     * listener and onAttach read titles from it by that index.
     */
    private ArrayList<LogDay> logDays;
    private LogPagerAdapter logPagerAdapter;
    /**
     * On each page change it records the position and retitles the action bar; for example,
     * swiping to position 2 shows the date of the third day.
     */
    ViewPager.SimpleOnPageChangeListener pageChangeListener =new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // selectedTab is static, so this position is shared by every LogFragment instance.
            selectedTab=position;
            ((MainActivity) getActivity()).getActionBar().setTitle(Tools.getDateAsSimpleFormattedString(logDays.get(position).getDate()));

        }
    };

    /**
     * Can be called before or after the view exists: before, the value is only stored and applied
     * in onViewCreated; after, the pager moves at once.
     */
    public void setSelectedTabForFirstOpen(int nr){
        selectPosition=nr;
        Log.d("tag", "selectPosition=" + nr);
        if(viewPager!=null) {
            viewPager.setCurrentItem(selectPosition);
        }
    }
    /**
     * Receives every date picked in the calendar dialog, so it must be set before the dialog is
     * used.
     */
    private CalendarButtonsCallback mainactivity_calendarButtonsCallback;
    /**
     * Read only when the adapter is built in onViewCreated, so it should be set before the view is
     * created.
     */
    private int  logType=0;


    public void setMainactivity_calendarButtonsCallback(CalendarButtonsCallback mainactivity_calendarButtonsCallback) {
        this.mainactivity_calendarButtonsCallback = mainactivity_calendarButtonsCallback;
    }

    private PagerSlidingTabStrip tabStrip ;
    private ViewPager viewPager;
    /**
     * Matches the three entries of logDays, and setTabsEvenlySpread sizes exactly this many tabs.
     */
    public static final int TABS_COUNT=3;
    public static int selectedTab=1;
    private int selectPosition=1;
// KONSTRUKTOR
    public LogFragment() {
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The title is set here only when logDays was supplied before attaching; otherwise it is
        // set later from the page listener.
        if(getActivity()!=null && logDays!=null)   ((MainActivity) getActivity()).getActionBar().setTitle(Tools.getDateAsSimpleFormattedString(logDays.get(selectPosition).getDate()));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_layout__log, null);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews();
        // logDays is still null unless setLogDays(Date) was called first, so this fallback centres
        // the pages on the current moment.
        if(logDays==null)
        {
            Log.d("tag", "LogFragment - logdays==null");
            setLogDays();
        }
        logPagerAdapter= new LogPagerAdapter(getChildFragmentManager(), logDays, getActivity(), logType);
        viewPager.setAdapter(logPagerAdapter);
        // The strip is bound to the pager before the listener is attached and before the start
        // page is chosen, so selecting that page goes through the listener.
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(pageChangeListener);
        Log.d("tag", "seting view pager position onViewCreated");
        viewPager.setCurrentItem(selectPosition);     //to set on beginning position 1 - selectpositoion
        // Runs after setViewPager because the tab views exist only once the strip is bound.
        setTabsEvenlySpread();
        setHasOptionsMenu(true);
    }
    /**
     * The strip's first child is the row holding the tabs; giving each of the 3 tabs weight 1
     * against a weight sum of 3 makes each take one third of the width, and all of them share one
     * LayoutParams object.
     */
    private void setTabsEvenlySpread(){
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        p.weight = 1;
        ((LinearLayout)tabStrip.getChildAt(0)).setWeightSum(TABS_COUNT);
        for( int i = 0; i < TABS_COUNT; i++) {
            ((LinearLayout) tabStrip.getChildAt(0)).getChildAt(i).setLayoutParams(p);
        }
    }


    private void setLogDays(){



        logDays= new ArrayList<>();
        Calendar calTomorrow =Calendar.getInstance();

        Calendar calToday=Calendar.getInstance();
        Calendar calYesterday=Calendar.getInstance();
        // A calendar day each way, so a day of a clock change has its neighbours too.
        calYesterday.add(Calendar.DATE, -1);
        calTomorrow.add(Calendar.DATE, 1);

        logDays.add(new LogDay(calYesterday.getTime()));
        logDays.add(new LogDay(calToday.getTime()));
        logDays.add(new LogDay(calTomorrow.getTime()));
        // Index 1, the middle page, is today; selectPosition keeps a tab set before the view.
    }
    /**
     * For a date D this builds D-1, D and D+1 with D's time of day, and points the start page back
     * at D in the middle.
     */
    public void setLogDays(Date date){
        logDays= new ArrayList<>();
        Calendar calToday=Calendar.getInstance();
        Calendar calYesterday=Calendar.getInstance();
        Calendar calTommorow=Calendar.getInstance();
        calToday.setTime(date);
        calTommorow.setTime(date);
        calTommorow.add(Calendar.DATE, 1);
        calYesterday.setTime(date);
        calYesterday.add(Calendar.DATE, -1);

        logDays.add(new LogDay(calYesterday.getTime()));
        logDays.add(new LogDay(calToday.getTime()));
        logDays.add(new LogDay(calTommorow.getTime()));

        selectPosition=1;
    }

    /**
     * Reads the pager's live position, so it needs the view to have been created.
     */
    public int  getSelectPosition(){
        return viewPager.getCurrentItem();
    }


        /**
         * Uses getView(), so it is only valid from onViewCreated on.
         */
        private void findViews() {
        viewPager = (ViewPager) getView().findViewById(R.id.pager);
        tabStrip = (PagerSlidingTabStrip) getView().findViewById(R.id.tabs);
    }

// metoda uruchamia datyPickera
    private void showCalendarDialog(){
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        CalendarDialogFragment calendarDialogFragment=new CalendarDialogFragment();
        // Passing this fragment as the callback routes the picked date to onSelectClick below.
        calendarDialogFragment.setCalendarButtonsCallback(this);
        calendarDialogFragment.setCancelable(true);
        calendarDialogFragment.show(ft, "dialog");
    }





    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.log_menu, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // The base Fragment returns false here, which leaves Up/Home navigation to the
                // activity.
                return super.onOptionsItemSelected(item);
            case R.id.action_calendar_log:
                showCalendarDialog();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onSelectClick(Date date) {
        mainactivity_calendarButtonsCallback.onSelectClick(date);
    }

    public int getLogType() {
        return logType;
    }

    public void setLogType(int logType) {
        this.logType = logType;
    }

}
