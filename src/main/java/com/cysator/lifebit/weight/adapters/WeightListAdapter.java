/*
 * Fills a list of past weight measurements, showing each Measurement as a table of eight rows
 * (icon, label and value) under a header with the day name, date and time. getView inflates the
 * table layout only when no recycled view is passed in, caches the row views and header in a
 * RowsHolder stored as the view's tag, and reuses that holder for recycled views. Row index maps
 * to a fixed metric: mass, BMI, fat, fat level, bones, muscles, water and BMR.
 */
package com.cysator.lifebit.weight.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysator.lifebit.R;
import com.cysator.lifebit.common_for_all.utils.Tools;
import com.cysator.lifebit.weight.model.Measurement;
import com.cysator.lifebit.weight.utils.FormatUtils;

import java.util.ArrayList;

public class WeightListAdapter extends BaseAdapter {

    /**
     * Must match the eight row ids looked up in getView and the indices 0 to 7 filled there;
     * changing it means changing both places.
     */
    private static final int NUMBER_OF_ROWS_IN_TABLE = 8;
    private Context context;
    private ArrayList<Measurement> items = new ArrayList<Measurement>();

    public WeightListAdapter(Context ctx, ArrayList<Measurement> items) {
        // The caller's list is kept by reference, so changes the caller makes show up once the
        // list is refreshed through the adapter.
        this.items = items;
        context = ctx;
    }

    private class RowsHolder {
        ViewRow[] viewRowsHolder;
        TextView mainLabel;
        public RowsHolder() {
            // Each ViewRow is created up front so that holdRow only has to fill in its view
            // fields.
            viewRowsHolder = new ViewRow[NUMBER_OF_ROWS_IN_TABLE];
            for (int i = 0; i < NUMBER_OF_ROWS_IN_TABLE; i++) {
                viewRowsHolder[i] = new ViewRow();
            }
        }
    }

    private class ViewRow{
        ImageView icon;
        TextView tvLabel;
        TextView tvResult;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row1;
        View row2;
        View row3;
        View row4;
        View row5;
        View row6;
        View row7;
        View row8;
        RowsHolder rowsHolder;

        // The LayoutInflater is fetched on every call, including for recycled views where it is
        // not used.
        LayoutInflater infl = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Measurement item = items.get(position);

        if (convertView == null) {
            rowsHolder = new RowsHolder();
            // The layout is inflated without a parent, so the list supplies the layout parameters
            // for the row.
            convertView = infl.inflate(R.layout.table_weight_result_with_padding, null);

            View tableInclude = convertView.findViewById(R.id.table);

            row1 = tableInclude.findViewById(R.id.row1_result);
            holdRow(0, row1, rowsHolder);
            row2 = tableInclude.findViewById(R.id.row2_result);
            holdRow(1, row2, rowsHolder);
            row3 = tableInclude.findViewById(R.id.row3_result);
            holdRow(2, row3, rowsHolder);
            row4 = tableInclude.findViewById(R.id.row4_result);
            holdRow(3, row4, rowsHolder);
            row5 = tableInclude.findViewById(R.id.row5_result);
            holdRow(4, row5, rowsHolder);
            row6 = tableInclude.findViewById(R.id.row6_result);
            holdRow(5, row6, rowsHolder);
            row7 = tableInclude.findViewById(R.id.row7_result);
            holdRow(6, row7, rowsHolder);
            row8 = tableInclude.findViewById(R.id.row8_result);
            holdRow(7, row8, rowsHolder);

            rowsHolder.mainLabel = (TextView) tableInclude.findViewById(R.id.tablebox_main_label);

            convertView.setTag(rowsHolder);
        } else {
            // The cast assumes every recycled view came from this adapter's own inflate branch,
            // which always sets a RowsHolder as the tag.
            rowsHolder = (RowsHolder) convertView.getTag();
        }

        //set data
        rowsHolder.mainLabel.setText(Tools.getNameOfDay(context,item.getTaken().getDayOfWeek()) + ", " + item.getTaken().toString("dd.MM.yyyy HH:mm"));

        // Icons and labels never change between items, but they are set again on every bind,
        // including for recycled views.
        rowsHolder.viewRowsHolder[0].icon.setImageResource(R.drawable.ic_waga);
        rowsHolder.viewRowsHolder[1].icon.setImageResource(R.drawable.ic_bmi);
        rowsHolder.viewRowsHolder[2].icon.setImageResource(R.drawable.ic_tluszcz);
        rowsHolder.viewRowsHolder[3].icon.setImageResource(R.drawable.ic_poziom_tluszczu);
        rowsHolder.viewRowsHolder[4].icon.setImageResource(R.drawable.ic_kosci);
        rowsHolder.viewRowsHolder[5].icon.setImageResource(R.drawable.ic_biceps);
        rowsHolder.viewRowsHolder[6].icon.setImageResource(R.drawable.ic_woda);
        rowsHolder.viewRowsHolder[7].icon.setImageResource(R.drawable.ic_bmr);

        rowsHolder.viewRowsHolder[0].tvLabel.setText(context.getString(R.string.head_mass));
        rowsHolder.viewRowsHolder[1].tvLabel.setText(context.getString(R.string.head_bmi));
        rowsHolder.viewRowsHolder[2].tvLabel.setText(context.getString(R.string.head_fat));
        rowsHolder.viewRowsHolder[3].tvLabel.setText(context.getString(R.string.head_fat_level));
        rowsHolder.viewRowsHolder[4].tvLabel.setText(context.getString(R.string.head_bonners));
        rowsHolder.viewRowsHolder[5].tvLabel.setText(context.getString(R.string.head_muscles));
        rowsHolder.viewRowsHolder[6].tvLabel.setText(context.getString(R.string.head_water));
        rowsHolder.viewRowsHolder[7].tvLabel.setText(context.getString(R.string.head_bmr));

        // The value order follows the icon and label order above, so index 3 is the unformatted
        // visceral fat level and index 7 the raw BMR.
        rowsHolder.viewRowsHolder[0].tvResult.setText(""+FormatUtils.formatMass(item.getTotalMass()));
        rowsHolder.viewRowsHolder[1].tvResult.setText(""+FormatUtils.formatBmiNoHeader(item.getBmi()));
        rowsHolder.viewRowsHolder[2].tvResult.setText(""+FormatUtils.formatPercent(item.getFatPercentage()));
        rowsHolder.viewRowsHolder[3].tvResult.setText(""+item.getVisceralFatLevel());
        rowsHolder.viewRowsHolder[4].tvResult.setText(""+FormatUtils.formatMass(item.getBoneMass()));
        rowsHolder.viewRowsHolder[5].tvResult.setText(""+FormatUtils.formatMass(item.getMuscleMass()));
        rowsHolder.viewRowsHolder[6].tvResult.setText(""+FormatUtils.formatPercent(item.getWaterPercentage()));
        rowsHolder.viewRowsHolder[7].tvResult.setText(""+item.getmBMR());

        return convertView;
    }

    private void holdRow(int nr, View row, RowsHolder rowsHolder) {
        // Every included row uses the same child ids, so each lookup is limited to its own row
        // view so that it finds that row's views.
        rowsHolder.viewRowsHolder[nr].icon = (ImageView) row.findViewById(R.id.imgIcon);
        rowsHolder.viewRowsHolder[nr].tvLabel = (TextView) row.findViewById(R.id.tvTableRowLabel);
        rowsHolder.viewRowsHolder[nr].tvResult = (TextView) row.findViewById(R.id.tvTableRowResult);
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
        // The position is used as the id, so ids are not stable when the list contents change.
        return position;
    }
}
