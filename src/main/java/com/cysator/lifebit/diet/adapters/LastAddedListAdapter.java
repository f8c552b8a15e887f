/*
 * Turns one of two lists, food or exercise entries, into rows for an Android list; a constructor
 * flag picks the list once. Each row shows a name, a calorie or nutrient summary and a tinted add
 * icon. getView stores the row's entry on that icon and attaches one of two shared click
 * listeners. The listener reads the holder back from the clicked row, takes the entry from the
 * icon and passes it to the search click callback. getCount and getItem read whichever list the
 * flag selects.
 */
package com.cysator.lifebit.diet.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysator.lifebit.R;
import com.cysator.lifebit.common_for_all.utils.Tools;
import com.cysator.lifebit.diet.interfaces.SearchItemClickCallback;
import com.cysator.lifebit.diet.model.db_model.DictionaryExercise;
import com.cysator.lifebit.diet.model.db_model.DictionaryFood;

import java.util.ArrayList;

public class LastAddedListAdapter extends BaseAdapter {

    private ArrayList<DictionaryFood> itemsFood;
    private ArrayList<DictionaryExercise> itemsExer;

    private boolean isFood;
    private Context context;
    private int color;
    private SearchItemClickCallback searchItemClickCallback;


    /**
     * The keys are colour resource ids because View.setTag(int, Object) needs a resource id as its
     * key. Food and exercise use different keys, so each listener gets back only the entry type it
     * casts to.
     */
    public static final int KEY_FOOD_TAG = R.color.event_green;
    public static final int KEY_EXER_TAG = R.color.default_gray;

    private OnClickListener addFoodClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            // The clicked view is the row, whose plain tag is the ViewHolder set in getView. The
            // entry is therefore found on the holder's icon, not on the row.
            ViewHolder holder = (ViewHolder) v.getTag();
            searchItemClickCallback.onItemFoodClick((DictionaryFood) holder.imgAdd.getTag(KEY_FOOD_TAG));

        }
    };

    private OnClickListener addExerClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            ViewHolder holder = (ViewHolder) v.getTag();
            searchItemClickCallback.onItemExerClick((DictionaryExercise) holder.imgAdd.getTag(KEY_EXER_TAG));

        }
    };

    /**
     * A null list becomes an empty one, so getCount returns 0 instead of failing; only the list
     * matching isFood is ever read. The tint colour is resolved once here and reused for every
     * icon.
     */
    public LastAddedListAdapter(Context context, SearchItemClickCallback clickCallback, ArrayList<DictionaryFood> items, ArrayList<DictionaryExercise> itemsExer, boolean isFood) {

        this.context = context;

        this.itemsFood = items;
        this.itemsExer = itemsExer;
        this.isFood = isFood;
        color = context.getResources().getColor(R.color.default_greenish_blue);

        this.searchItemClickCallback = clickCallback;

        if (items == null) this.itemsFood = new ArrayList<DictionaryFood>();

        if (itemsExer == null) this.itemsExer = new ArrayList<DictionaryExercise>();

    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView;

        LayoutInflater infl = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Only the placeholder for the active type is replaced by a list entry; the other is never
        // read below.
        DictionaryFood itemFood = new DictionaryFood();
        DictionaryExercise itemExer = new DictionaryExercise();

        if (isFood) itemFood = itemsFood.get(position);
        else itemExer = itemsExer.get(position);

        ViewHolder holder;


        // A recycled row already carries its holder as its tag, so child views are looked up only
        // when a row is inflated. Inflating with a null parent means the root's layout parameters
        // are not resolved against the list.
        if (convertView == null) {

            holder = new ViewHolder();

            rowView = infl.inflate(R.layout.row_lastadded_diet, null);

            holder.tvTitle = (TextView) rowView.findViewById(R.id.tvTitle);
            holder.tvSubtitle = (TextView) rowView.findViewById(R.id.tvSubtitle);
            holder.imgAdd = (ImageView) rowView.findViewById(R.id.imgAdd);

            rowView.setTag(holder);

        } else {

            rowView = convertView;
            holder = (ViewHolder) rowView.getTag();
        }

        if (isFood) {

            // The entry and the listener are set again on every call, because a recycled row may
            // have shown another entry before.
            holder.imgAdd.setTag(KEY_FOOD_TAG, itemFood);

            holder.tvTitle.setText(itemFood.getName());
            holder.tvSubtitle.setText(itemFood.getCal() + context.getString(R.string.calories) + ", " + itemFood.getProtein() + "g " + context.getString(R.string.proteins) + ", " + itemFood.getFat() + "g " + context.getString(R.string.fat));

            rowView.setOnClickListener(addFoodClickListener);
        } else {


            holder.imgAdd.setTag(KEY_EXER_TAG, itemExer);
            holder.tvTitle.setText(itemExer.getName());
            holder.tvSubtitle.setText(itemExer.getCal() + context.getString(R.string.calories));

            rowView.setOnClickListener(addExerClickListener);
        }

        // The add icon is decoded from resources and tinted on every call, including for recycled
        // rows.
        colourAdder(holder.imgAdd);

        if (rowView == null) Log.d("tag", "conver view is null");

        return rowView;
    }

    private void colourAdder(ImageView img) {

        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_action_add);
        icon = Tools.createColouredBitmap(icon, color);
        img.setImageBitmap(icon);
    }

    @Override
    public int getCount() {
        if (isFood) {
            return itemsFood.size();
        } else {
            return itemsExer.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (isFood) {
            return itemsFood.get(position);
        } else {
            return itemsExer.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids do not follow an entry when the list changes.
        return position;
    }

    private class ViewHolder {

        private TextView tvTitle, tvSubtitle;
        private ImageView imgAdd;
    }
}
