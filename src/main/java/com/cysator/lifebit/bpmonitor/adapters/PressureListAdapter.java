/*
 * Fills a list with blood-pressure readings, each drawn as a three-row table for sys, dia and
 * pulse under a weekday-and-date heading. getView inflates the row layout only when it gets no
 * view to reuse, keeps the found sub-views in a RowsHolder stored as the view's tag, and then sets
 * icons, labels and values from the reading at that position. The adapter holds the caller's list
 * reference, so count, items and rows all follow that list.
 */
package com.cysator.lifebit.bpmonitor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysator.lifebit.R;
import com.cysator.lifebit.bpmonitor.MeasurementBP;
import com.cysator.lifebit.common_for_all.utils.Tools;

import java.util.ArrayList;

public class PressureListAdapter extends BaseAdapter {

    /**
     * The empty list is replaced in the constructor, so this initial value is used only until
     * construction finishes.
     */
    private ArrayList<MeasurementBP> items = new ArrayList<MeasurementBP>();
    private Context context;

    public PressureListAdapter(Context ctx, ArrayList<MeasurementBP> items) {
          this.items = items;
            this.context = ctx;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater infl = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        MeasurementBP item = items.get(position);
        // This new holder is dropped when a recycled view supplies its own tagged holder.
        RowsHolder rowsHolder = new RowsHolder();

        if(convertView == null) {

            convertView = infl.inflate(R.layout.table_pressure_result_with_padding, null);

            View tableInclude = convertView.findViewById(R.id.table);

            //pobranie z wiersza sys
            View row = tableInclude.findViewById(R.id.id_sys_row);
            // Every row layout uses the same child ids, so each lookup runs inside its own row
            // view, and slot 0 is sys, slot 1 dia and slot 2 pulse.
            rowsHolder.viewRowsHolder[0].icon = (ImageView) row.findViewById(R.id.imgIcon);
            rowsHolder.viewRowsHolder[0].tvLabel = (TextView) row.findViewById(R.id.tvTableRowLabel);
            rowsHolder.viewRowsHolder[0].tvResult = (TextView) row.findViewById(R.id.tvTableRowResult);

            // pobranie z wiersza dia
            row = tableInclude.findViewById(R.id.id_dia_row);
            rowsHolder.viewRowsHolder[1].icon = (ImageView) row.findViewById(R.id.imgIcon);
            rowsHolder.viewRowsHolder[1].tvLabel = (TextView) row.findViewById(R.id.tvTableRowLabel);
            rowsHolder.viewRowsHolder[1].tvResult = (TextView) row.findViewById(R.id.tvTableRowResult);

            // pobranie z wiersza puls
            row = tableInclude.findViewById(R.id.id_pul_row);

            rowsHolder.viewRowsHolder[2].icon = (ImageView) row.findViewById(R.id.imgIcon);
            rowsHolder.viewRowsHolder[2].tvLabel = (TextView) row.findViewById(R.id.tvTableRowLabel);

            rowsHolder.viewRowsHolder[2].tvResult = (TextView) row.findViewById(R.id.tvTableRowResult);
            //name i date
            rowsHolder.mainLabel = (TextView) convertView.findViewById(R.id.tablebox_main_label);

            // Keeping the holder as the tag lets a reused view skip all the findViewById calls.
            convertView.setTag(rowsHolder);
        } else {

            rowsHolder = (RowsHolder) convertView.getTag();

        }

        // Joda gives the day of week as 1 for Monday through 7 for Sunday, which Tools turns into
        // a name, and the date is written as day.month.year with a 24-hour time; the reading's
        // taken time must not be null here.
        rowsHolder.mainLabel.setText(Tools.getNameOfDay(context,item.getTaken().getDayOfWeek()) + ", " + item.getTaken().toString("dd.MM.yyyy HH:mm"));
        rowsHolder.viewRowsHolder[0].icon.setImageResource(R.drawable.ic_sys);
        rowsHolder.viewRowsHolder[1].icon.setImageResource(R.drawable.ic_dia);
        rowsHolder.viewRowsHolder[2].icon.setImageResource(R.drawable.ic_puls);
        rowsHolder.viewRowsHolder[0].tvLabel.setText(context.getString(R.string.head_sys));
        rowsHolder.viewRowsHolder[1].tvLabel.setText(context.getString(R.string.head_dia));
        rowsHolder.viewRowsHolder[2].tvLabel.setText(context.getString(R.string.head_puls));
        // Prefixing "" turns the int into text, because setText(int) would read the number as a
        // string resource id.
        rowsHolder.viewRowsHolder[0].tvResult.setText("" + item.getSys());
        rowsHolder.viewRowsHolder[1].tvResult.setText("" + item.getDia());
        rowsHolder.viewRowsHolder[2].tvResult.setText("" + item.getPul());


        return convertView;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items are inserted or removed.
        return position;
    }

    private class ViewRow {
        ImageView icon;
        TextView tvLabel;
        TextView tvResult;
    }

    private class RowsHolder {

       ViewRow[] viewRowsHolder = new ViewRow[3];
       TextView mainLabel;

        /**
         * All three slots are filled here, so the lookups in getView never write into a null slot.
         */
        public RowsHolder() {
            viewRowsHolder[0] = new ViewRow();
            viewRowsHolder[1] = new ViewRow();
            viewRowsHolder[2] = new ViewRow();

        }
    }
}
