/*
 * Lists stored blood-pressure measurements inside a shared measurements fragment. Each onResume
 * starts a task that reads all measurements from the local database off the UI thread. It then
 * binds them through PressureListAdapter, showing a tap-to-add placeholder when the list is empty.
 * onViewCreated must run first, because it caches the activity and the views that the task and the
 * placeholder use. Selecting a date in the parent scrolls the list, but only while this page is
 * visible.
 */
package com.cysator.lifebit.bpmonitor.fragments;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cysator.lifebit.R;
import com.cysator.lifebit.WebserviceClient;
import com.cysator.lifebit.bpmonitor.MeasurementBP;
import com.cysator.lifebit.bpmonitor.adapters.PressureListAdapter;
import com.cysator.lifebit.common_for_all.database.LifebitDAO;
import com.cysator.lifebit.common_for_all.database.Prefs;
import com.cysator.lifebit.common_for_all.fragments.ExtendedMeasurementsFragment;
import com.cysator.lifebit.common_for_all.utils.Tools;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PressureMeasurementsFragment extends ExtendedMeasurementsFragment {

    private View mView;
    private static final String LOG_TAG = "bp fragment";

    private ListView listView;
    private List<MeasurementBP> mMeasurements;



    private View newItemContatiner;
    private View newItem;
    private TextView tvEmptyLabel;


    private Activity activity;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container the fragment returns no view, and Android then skips onViewCreated,
        // leaving the cached views unset.
        View view = null;
        if (container != null) {
            mView = inflater.inflate(R.layout.fragment_layout_pressure_new, null);
            setHasOptionsMenu(true);
            view = mView;
        }
        return view;
    }

    private void showPlaceholder() {
        newItemContatiner.setVisibility(View.VISIBLE);
        tvEmptyLabel.setText("Pomiary");
        newItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNewPressure();
            }
        });
    }

    private void hidePlaceholder() {
        newItemContatiner.setVisibility(View.GONE);
    }

    /**
     * Views are looked up through the activity rather than the inflated view; the empty label is
     * searched inside newItem, so newItem must be found first.
     */
    private void findViews() {
        listView = (ListView) activity.findViewById(R.id.list_pressure);
        newItemContatiner = activity.findViewById(R.id.container_newitem_pressure);
        newItem = activity.findViewById(R.id.newitem_pressure);
        tvEmptyLabel = (TextView)newItem.findViewById(R.id.evnt_name);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity = getActivity();
        findViews();
    }

    private void setupListView() {
        // The cast requires the DAO to return an ArrayList; any other List type throws
        // ClassCastException here.
        PressureListAdapter adapter = new PressureListAdapter(activity, (ArrayList<MeasurementBP>) mMeasurements);
        listView.setAdapter(adapter);
        // Fades the list to full opacity over 500 ms each time it is rebound.
        listView.animate().setDuration(500).alpha(1);

        Log.d("tag", "meauserements list size" + mMeasurements.size());
        // An empty list shows the placeholder, whose tap opens the new-pressure screen; any
        // entries hide it.
        if(mMeasurements == null || mMeasurements.size() == 0) {
            showPlaceholder();
        }
        else {
            hidePlaceholder();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        new LoadMeasurementsAsync().execute();
    }



    private class LoadMeasurementsAsync extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs on a background thread; mMeasurements is set here and read in onPostExecute on
            // the UI thread, after this method returns.
            LifebitDAO database = new LifebitDAO(activity);
            database.openToRead();
            mMeasurements = database.getAllMeasurementsBP();
            database.close();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            setupListView();
        }
    }

    @Override
    public void onSelectClick(Date date) {
        super.onSelectClick(date);
        // Reacts only when the pager reports the pressure page as visible, so other pages' date
        // picks leave this list alone.
        if (fragmentVisibleCallback.getPositionVisibleFragment() == TYPE_PRESSURE) {
            scrollList(listView, calculatePosition(date));
            Log.d("tag","scrolling pressure");

        }

    }

    /**
     * Walks the list in order and stops at the first item whose day start is at or before the
     * chosen time; if none matches it ends on the last index, and a null or empty list gives 0. If
     * the list runs newest first, with items on days D, D-1 and D-2, then picking noon on D-1
     * skips index 0 and returns 1.
     */
    private int calculatePosition(Date date) {
        long dateInMilis = date.getTime();
        int position = 0;
        for (int i = 0; mMeasurements != null && i < mMeasurements.size(); i++) {
            long itemDate = mMeasurements.get(i).getTaken().getMillis();
            long dayStart = Tools.getDateStartOfGivenDay(itemDate);
            position = i;

            if (dateInMilis >= dayStart)
                break;
        }
        return position;
    }

    /**
     * Reads the measurements not yet sent and uploads them through WebserviceClient with the
     * stored login and password; when there are none, a toast reports that everything is already
     * synchronized.
     */
    private void handleSendMeasurements() {
        LifebitDAO database = new LifebitDAO(activity);
        database.openToWrite();
        List<MeasurementBP> measurements = database.getUnsentMeasurementsBP();
        database.close();
        if (measurements.size() > 0) {
            WebserviceClient webserviceClient = new WebserviceClient();
            String email = Prefs.getLogin(activity);
            String password = Prefs.getPassword(activity);
            webserviceClient.sendMeasurementsBP(activity, email, password, measurements);
        } else
            Toast.makeText(activity, "Brak nowych pomiarów: wszystkie dane są poprawnie zsynchronizowane.", Toast.LENGTH_SHORT).show();
    }
}
