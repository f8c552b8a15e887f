package com.cysator.lifebit.common_for_all.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.cysator.lifebit.R;
import com.cysator.lifebit.bpmonitor.activities.LiveMeasurementActivity;
import com.cysator.lifebit.common_for_all.fragments.dialogs.CalendarDialogFragment;
import com.cysator.lifebit.common_for_all.fragments.dialogs.DialogInfoFragment;
import com.cysator.lifebit.common_for_all.interfaces.CalendarButtonsCallback;
import com.cysator.lifebit.common_for_all.interfaces.FragmentVisibleCallback;
import com.cysator.lifebit.common_for_all.utils.Tools;
import com.cysator.lifebit.weight.activities.WeightLiveMeasurementsActivity;

import java.util.Date;

/**
 * This class describes the behavior of fragment= screen
 * displaying list of measurements. It uses {@link CalendarDialogFragment} where you can
 * choose date and scroll list to this date  (pressure and weight fragments)
 */
public class ExtendedMeasurementsFragment extends Fragment implements CalendarButtonsCallback {

    /**
     * Subclasses scroll this list to the date chosen in the calendar dialog.
     */
    protected ListView extendedListView;
    /**
     * The tab positions of the weight and pressure pages (MeasurementsPagerAdapter). They are
     * instance fields, so they can be read only through an instance.
     */
    public final int TYPE_WEIGHT = 0;
    public final int TYPE_PRESSURE = 1;
    protected FragmentVisibleCallback fragmentVisibleCallback;

    public void setFragmentVisibleCallback(FragmentVisibleCallback fragmentVisibleCallback) {
        this.fragmentVisibleCallback = fragmentVisibleCallback;
    }

    /**
     * Method to set action items menu
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.measurements_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Method which provide message after a selected item from
     * action items menu.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Calendar and add-measurement are handled here and report true; other items fall through
        // to the superclass result.
        boolean result = true;

        switch (item.getItemId()) {

            case R.id.action_calendar_measurement:
                showCalendarDialog();


                break;

            case android.R.id.home: {
                // Up navigation returns straight away with whatever the superclass decides,
                // without reaching the shared return below.
                result = super.onOptionsItemSelected(item);
                return result;
            }

            case R.id.action_add_measurement: {
                Log.d("tag", "Opened measurements menu");
                // The popup is anchored to the action item's view, looked up in the activity, so
                // the menu opens under the toolbar button.
                View v = getActivity().findViewById(R.id.action_add_measurement);
                PopupMenu popupMenu = new PopupMenu(getActivity(), v);
                popupMenu.inflate(R.menu.measurements_menu_items);
                popupMenu.show();
                // The listener is set after show(); clicks can only arrive later on the UI thread,
                // so they still reach it.
                popupMenu.setOnMenuItemClickListener(menuItemClickListener);
                break;
            }

            default:
                result = super.onOptionsItemSelected(item);

                break;

        }

        return result;
    }

    /**
     * Helpful method to open new measurements of pressure
     * when user click action items menu
     */
    protected void openNewPressure() {
        Intent intent = new Intent(getActivity(), LiveMeasurementActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * Helpful method to open new measurements of weight
     * when user click action items menu
     */
    protected void openNewWeight() {
        // The helper returns a plain string: exactly "profile ok" when the profile can be used,
        // otherwise a message that becomes the dialog body.
        String isProfileComplete = Tools.isProfileOkToWeightMeasure(getActivity());


        // The comparison is exact and case-sensitive, so any other text, even a close match, shows
        // the fill-profile dialog.
        if (isProfileComplete.equals("profile ok")) {
            Intent intent = new Intent(getActivity(), WeightLiveMeasurementsActivity.class);
            getActivity().startActivity(intent);

        } else {
            showInfoDialog(getResources().getString(R.string.fill_profile), isProfileComplete);
        }


    }

    /**
     * Implementation of the popup menu click from menu
     */
    private PopupMenu.OnMenuItemClickListener menuItemClickListener = new PopupMenu.OnMenuItemClickListener() {
        public boolean onMenuItemClick(MenuItem item) {

            switch (item.getItemId()) {
                case R.id.action_new_pressure:
                    Log.d("tag", "new pressure click");
                    openNewPressure();
                    break;

                case R.id.action_new_weight:
                    Log.d("tag", "new weight click");
                    openNewWeight();
                    break;
                default:
                    // Returning false leaves unknown popup items unhandled, so the system may
                    // process them.
                    return false;
            }

            return true;
        }
    };

    private void showInfoDialog(String title, String content) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();

        DialogInfoFragment dialogFragment = new DialogInfoFragment();
        Bundle bundle = new Bundle();
        // These bundle keys must match the ones DialogInfoFragment reads, or the title and content
        // will not appear.
        bundle.putString("extra title", title);
        bundle.putString("extra content", content);
        dialogFragment.setArguments(bundle);
        // The profile dialog cannot be dismissed with back or an outside tap, so the user must act
        // on it.
        dialogFragment.setCancelable(false);

        dialogFragment.show(ft, "dialog");
    }

    private void showCalendarDialog() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();

        CalendarDialogFragment calendarDialogFragment = new CalendarDialogFragment();
        // This fragment receives the calendar's select callback; the empty onSelectClick here
        // means subclasses must override it to scroll.
        calendarDialogFragment.setCalendarButtonsCallback(ExtendedMeasurementsFragment.this);
        calendarDialogFragment.setCancelable(true);
        calendarDialogFragment.show(ft, "dialog");
    }

    protected void scrollList(ListView list, int positionFirst) {
        // setSelection jumps without animation; a position outside the adapter's range is up to
        // ListView to handle.
        list.setSelection(positionFirst);
    }

    @Override
    public void onSelectClick(Date date) {

    }
}
