/*
 * Lists the stored weight measurements, reloading them from the local database on each resume in a
 * background task and then binding them to an adapter. When the list is empty, a placeholder that
 * opens the new-weight screen on tap is shown instead. When a date is picked while this tab is
 * visible, the list scrolls to the first entry taken on or before that day. The views are looked
 * up on the host activity in onViewCreated, which runs before onResume starts the first load.
 */
package com.cysator.lifebit.weight.fragments;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cysator.lifebit.R;
import com.cysator.lifebit.common_for_all.database.LifebitDAO;
import com.cysator.lifebit.common_for_all.fragments.ExtendedMeasurementsFragment;
import com.cysator.lifebit.common_for_all.utils.Tools;
import com.cysator.lifebit.weight.adapters.WeightListAdapter;
import com.cysator.lifebit.weight.model.Measurement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WeightMeasurementsFragment extends ExtendedMeasurementsFragment{
	
	private View mView;
	private ListView listView;
	private List<Measurement> mMeasurements;
	private Activity activity;
	private View newItemContatiner, newItem;
	private TextView tvEmptyLabel;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// A null container means there is nothing to attach to, so no view is made; onViewCreated
		// then does not run and the view fields stay null.
		if (container == null) {
			return null;
		}
		
		// Inflating with a null root means the layout parameters on the layout's root element are
		// not applied.
		mView  = inflater.inflate(R.layout.fragment_layout_weight, null);
		
		setHasOptionsMenu(true);
		return mView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// The cached activity is used for view lookups, for the DAO and for the adapter.
		activity = getActivity();

		findViews();
	}
	
	@Override
	public void onResume() {
		super.onResume();
			// A fresh task runs on every resume, so entries added while the fragment was hidden
			// appear on return.
			new LoadMeasurementsAsync().execute();
	}
	
	@Override
	public void onSelectClick(Date date) {
		super.onSelectClick(date);
		Log.d("tag", "measurements tab position (in callback): "+fragmentVisibleCallback.getPositionVisibleFragment());
		// tab position of the weight list
		if (fragmentVisibleCallback.getPositionVisibleFragment() == TYPE_WEIGHT) {
			int itemPosition = calculatePosition(date);
			scrollList(listView, itemPosition);
			Log.d("tag", "scrolling weight");
		}
		
	}
	
	/**
	 * Returns the index of the first item whose day start is at or before the selected time. If
	 * none matches it returns the last index, and 0 for an empty or not yet loaded list. The
	 * result is only meaningful if the list is ordered newest first.
	 */
	private int calculatePosition(Date date) {
		long dateInMilis = date.getTime();
		long itemDate;
		int position = 0;
		
		
		// mMeasurements is null until the first load finishes; a date selected before then gives 0.
		for (int i = 0; mMeasurements != null && i < mMeasurements.size(); i++) {
			// Each time is cut back to the start of its day, so a selected time anywhere on or
			// after that day matches.
			itemDate = mMeasurements.get(i).getTaken().getMillis();
			itemDate =  Tools.getDateStartOfGivenDay(itemDate);
			position = i;
			Log.d("tag", "selected date:"+ dateInMilis);
			Log.d("tag", "item date:"+ itemDate);
			// Example with the newest entry first and days 10, 8 and 5: selecting day 9 fails at
			// index 0 (9 < 10) and stops at index 1 (9 ≥ 8); selecting day 3 never matches and
			// ends at index 2.
			if (dateInMilis >= itemDate) {
				break;
			}
		}
		return position;
	}
	
	private void showPlaceholder() {
		newItemContatiner.setVisibility(View.VISIBLE);
		tvEmptyLabel.setText("Pomiary");
		newItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the placeholder calls the inherited openNewWeight.
				openNewWeight();

			}
		});
	}

	private void hidePlaceholder() {
		newItemContatiner.setVisibility(View.GONE);
	}

	private void setupListView() {
		// The cast needs the DAO to return an ArrayList, or null; any other List type throws
		// ClassCastException here.
		WeightListAdapter adapter = new WeightListAdapter(activity, (ArrayList<Measurement>) mMeasurements);
		listView.setAdapter(adapter);
		// Fades the list to full opacity over 500 ms after each load.
		listView.animate().alpha(1f).setDuration(500);

		// A null list, which the cast above lets through, is treated the same as an empty one.
		if (mMeasurements != null && mMeasurements.size() != 0) {
			hidePlaceholder();
		} else {
			showPlaceholder();
		}
	}

	private void findViews() {
		// The lookups search the whole activity rather than mView, so each id must resolve to this
		// fragment's view within the activity.
		listView = (ListView) activity.findViewById(R.id.list_weight_history);
		newItemContatiner = activity.findViewById(R.id.container_newitem);
		newItem = activity.findViewById(R.id.newitem);
		// The label is found inside newItem, so newItem must be looked up first.
		tvEmptyLabel = (TextView) newItem.findViewById(R.id.evnt_name);
	}
	
	private class LoadMeasurementsAsync extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// This runs on a worker thread. mMeasurements is written here and read on the main
			// thread in onPostExecute and in calculatePosition.
			LifebitDAO mLifebitDAO = new LifebitDAO(activity);
			mLifebitDAO.openToRead();			
			mMeasurements = mLifebitDAO.getAllMeasurements();
			mLifebitDAO.close();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The list is bound only after the load finishes, on the main thread.
			setupListView();
		}	
	
		
	}
}
