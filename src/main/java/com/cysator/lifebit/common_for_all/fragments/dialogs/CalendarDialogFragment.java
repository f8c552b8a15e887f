/*
 * Shows a calendar in an alert dialog and reports a chosen date to a callback set by the caller.
 * onCreateDialog inflates the layout, looks up the two buttons and the calendar, wires three
 * listeners and preselects today. Tapping a day only stores it in selectedDate. The Select button
 * passes that stored date to the callback, the Today button passes the current date, and both then
 * dismiss the dialog. The callback has to be set through setCalendarButtonsCallback before a
 * button is tapped, or the date is not delivered and the tap only closes the dialog.
 */
package com.cysator.lifebit.common_for_all.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.cysator.lifebit.R;
import com.cysator.lifebit.common_for_all.interfaces.CalendarButtonsCallback;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.util.Date;

public class CalendarDialogFragment extends DialogFragment{

	private Button butSelect, butCalendarToday;
	private MaterialCalendarView materialCalendarView;
	private View v;

	private CalendarButtonsCallback calendarButtonsCallback;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		v = View.inflate(getActivity(), R.layout.dialog_calendar, null);
		builder.setView(v);

		// findViews reads from v, so it must run after the inflate above; the listener assignments
		// below would otherwise hit null views.
		findViews();

		butSelect.setOnClickListener(selectClickListener);
		butCalendarToday.setOnClickListener(buttonTodayClickListener);
		materialCalendarView.setOnDateChangedListener(onDateChangeListener);

		// The widget starts on today, matching the constructor default of selectedDate, so Select
		// without any tap reports a date close to the current time.
		materialCalendarView.setSelectedDate(new Date());

		return builder.create();
	}

	/**
	 * Ignores whatever the calendar holds and reports a new Date taken at click time.
	 */
	private View.OnClickListener buttonTodayClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (calendarButtonsCallback != null)
			{
				calendarButtonsCallback.onSelectClick(new Date());
			}
			dismiss();
		}
	};

	private OnDateSelectedListener onDateChangeListener = new OnDateSelectedListener() {
		@Override
		public void onDateSelected(MaterialCalendarView widget,
		                          CalendarDay date, boolean selected) {
			// The selected flag is not read, so every date event from the widget replaces the
			// stored value; only the latest one reaches Select.
			selectedDate = date.getDate();
			Log.d("tag", "month:" + date.getMonth() + ", day:" + date.getDay());
		}

	};
	private View.OnClickListener selectClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (calendarButtonsCallback != null) {
				calendarButtonsCallback.onSelectClick(selectedDate);
			}
			dismiss();
		}
	};
	/**
	 * Holds the date that Select delivers. It starts as the construction time and each calendar
	 * event replaces it.
	 */
	private Date selectedDate;
	public CalendarDialogFragment()
	{
		selectedDate = new Date();
	}
	private void findViews() {
		butSelect = (Button) v.findViewById(R.id.butCalendarSelect);
		butCalendarToday = (Button) v.findViewById(R.id.butCalendarToday);
		materialCalendarView = (MaterialCalendarView) v.findViewById(R.id.calendarView);
	}

	public void setCalendarButtonsCallback(CalendarButtonsCallback calendarButtonsCallback) {
		this.calendarButtonsCallback = calendarButtonsCallback;
	}
}
