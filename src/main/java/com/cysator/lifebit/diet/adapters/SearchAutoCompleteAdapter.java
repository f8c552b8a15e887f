/*
 * Drives an autocomplete search list for food or exercise dictionary entries; a constructor flag
 * picks the type. For each non-empty query, the Filter reads matches from LifebitDAO during
 * performFiltering, which Filter runs off the UI thread, and moves entries whose accent-free name
 * starts with the query to the front. publishResults stores the result as the filtered list and
 * notifies the view. getView binds each filtered entry to a row whose click passes the entry to
 * the search callback. getCount and getItem read only the filtered lists, which start empty.
 */
package com.cysator.lifebit.diet.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.cysator.lifebit.R;
import com.cysator.lifebit.common_for_all.database.LifebitDAO;
import com.cysator.lifebit.diet.interfaces.SearchItemClickCallback;
import com.cysator.lifebit.diet.model.db_model.DictionaryExercise;
import com.cysator.lifebit.diet.model.db_model.DictionaryFood;
import com.cysator.lifebit.diet.utils.UtilsString;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SearchAutoCompleteAdapter extends BaseAdapter implements Filterable {

    private List<DictionaryFood> itemsFood;
    private List<DictionaryExercise> itemsExer;
    private List<DictionaryFood> filteredItemsFood;
    private List<DictionaryExercise> filteredItemsExer;
    private boolean isFood = true;
    private Context context;

    private SearchItemClickCallback searchItemClickCallback;

    /**
     * The keys are resource ids because setTag(int, Object) needs one. The food and exercise keys
     * differ, so each listener reads only its own entry type.
     */
    public static final int KEY_FOOD_TAG = R.color.event_green;
    public static final int KEY_EXER_TAG = R.color.event_white;

    private OnClickListener foodClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The entry is read straight from the clicked row, where getView stored it under the
            // same key.
            searchItemClickCallback.onItemFoodClick((DictionaryFood) v.getTag(KEY_FOOD_TAG));
        }
    };

    private OnClickListener exerClick = new OnClickListener() {

        @Override
        public void onClick(View v) {

            searchItemClickCallback.onItemExerClick((DictionaryExercise) v.getTag(KEY_EXER_TAG));

        }
    };

    public SearchAutoCompleteAdapter(Context context, SearchItemClickCallback clickCallback, boolean isFood) {
        this.context = context;
        this.searchItemClickCallback = clickCallback;
        this.isFood = isFood;

        // Both fields are always null during construction, so all four lists start empty. The
        // filtered lists must exist before the first getCount.
        if (itemsExer == null && itemsFood == null) {

            itemsFood = new ArrayList<DictionaryFood>();
            filteredItemsFood = new ArrayList<DictionaryFood>();
            itemsExer = new ArrayList<DictionaryExercise>();
            filteredItemsExer = new ArrayList<DictionaryExercise>();
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView;
        LayoutInflater infl = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This holder is replaced in either branch below.
        ViewHolder holder = new ViewHolder();
        DictionaryFood dictionaryFood = new DictionaryFood();
        DictionaryExercise dictionaryExercise = new DictionaryExercise();

        if (isFood)
            dictionaryFood = filteredItemsFood.get(position);
        else
            dictionaryExercise = filteredItemsExer.get(position);

        if (convertView == null) {

            rowView = infl.inflate(R.layout.row_autocompletesearch_diet, null);
            holder = new ViewHolder();
            holder.wholeRow = rowView;
            holder.tvTitle = (TextView) rowView.findViewById(R.id.tvTitle);
            holder.tvSubtitle = (TextView) rowView.findViewById(R.id.tvSubtitle);
            rowView.setTag(holder);

        } else {

            rowView = convertView;
            holder = (ViewHolder) rowView.getTag();
        }

        if (isFood) {

            holder.tvTitle.setText(dictionaryFood.getName());
            holder.tvSubtitle.setText(dictionaryFood.getCal() + context.getString(R.string.calories) + ", " + dictionaryFood.getProtein() + "g " + context.getString(R.string.proteins) + ", " + dictionaryFood.getFat() + "g " + context.getString(R.string.fat));
            // The entry and the listener are set on every call, because a recycled row may hold
            // another entry.
            holder.wholeRow.setTag(KEY_FOOD_TAG, dictionaryFood);
            holder.wholeRow.setOnClickListener(foodClick);
        } else {

            holder.tvTitle.setText(dictionaryExercise.getName());
            holder.tvSubtitle.setText(dictionaryExercise.getCal() + " " + context.getString(R.string.calories));
            holder.wholeRow.setTag(KEY_EXER_TAG, dictionaryExercise);
            holder.wholeRow.setOnClickListener(exerClick);

        }

        return rowView;
    }

    public Filter getFilter() {


        return new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {

                // publishResults runs on the UI thread, so the filtered lists change on the same
                // thread where getView and getCount read them. For an empty query, results.values
                // is the last loaded list.
                if (isFood)
                    filteredItemsFood = (ArrayList<DictionaryFood>) results.values;
                else
                    filteredItemsExer = (ArrayList<DictionaryExercise>) results.values;

                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();

                String toBeEqual = null;

                if (constraint != null) {
                    // The query is lowercased and then passed through removeAccentsToLowerCase.
                    // The same text goes to the DAO query and to the comparator's startsWith test.
                    toBeEqual = UtilsString.removeAccentsToLowerCase(constraint.toString().toLowerCase());

                }

                if (isFood) {

                    // An empty or null query does not touch the database; it shows whatever
                    // itemsFood holds. At first that is the empty starting list. After a search
                    // for "ap", clearing the box shows the "ap" results again.
                    if (constraint == null || constraint.length() == 0) {

                        results.values = itemsFood;
                        results.count = itemsFood.size();

                    } else {

                        // A DAO is opened and closed for every query, and itemsFood is replaced by
                        // its result. That result is also what a later empty query shows.
                        LifebitDAO lifebitDAO = new LifebitDAO(context);
                        lifebitDAO.openToRead();
                        itemsFood = lifebitDAO.getDictionaryFoodByName(toBeEqual);
                        lifebitDAO.close();

                        // results starting with the query come first
                        Collections.sort(itemsFood, new SearchResultFoodComparator(toBeEqual));

                        results.values = itemsFood;
                        results.count = itemsFood.size();
                    }
                } else {

                    // Same rule for exercises: an empty query shows the last loaded itemsExer.
                    if (constraint == null || constraint.length() == 0) {

                        results.values = itemsExer;
                        results.count = itemsExer.size();

                    } else {

                        LifebitDAO lifebitDAO = new LifebitDAO(context);
                        lifebitDAO.openToRead();
                        itemsExer = lifebitDAO.getDictionaryExcercisesByName(toBeEqual);
                        lifebitDAO.close();

                        Collections.sort(itemsExer, new SearchResultExcerciseComparator(toBeEqual));

                        results.values = itemsExer;
                        results.count = itemsExer.size();
                    }
                }

                return results;
            }
        };
    }

    /**
     * Entries whose getNameNoAccent starts with the query rank first, and all others compare as
     * equal. Collections.sort is stable, so entries within each group keep the DAO's order.
     * Example for query "app" with DAO order [green apple, apple pie, apple]: the sorted order is
     * [apple pie, apple, green apple]. The startsWith test is case-sensitive against whatever
     * getNameNoAccent returns.
     */
    class SearchResultFoodComparator implements Comparator<DictionaryFood> {
        private final String text;

        SearchResultFoodComparator(String text) {
            this.text = text;
        }

        public int compare(DictionaryFood lhs, DictionaryFood rhs) {

            boolean lhsStarts = lhs.getNameNoAccent().startsWith(text);
            boolean rhsStarts = rhs.getNameNoAccent().startsWith(text);
            if (lhsStarts == rhsStarts) return 0;
            else if (lhsStarts) return -1;
            else return 1;
        }
    }

    /**
     * Same two-group ranking for exercises, using getNameNoAccents.
     */
    class SearchResultExcerciseComparator implements Comparator<DictionaryExercise> {
        private final String text;

        SearchResultExcerciseComparator(String text) {
            this.text = text;
        }

        public int compare(DictionaryExercise lhs, DictionaryExercise rhs) {

            boolean lhsStarts = lhs.getNameNoAccents().startsWith(text);
            boolean rhsStarts = rhs.getNameNoAccents().startsWith(text);
            if (lhsStarts == rhsStarts) return 0;
            else if (lhsStarts) return -1;
            else return 1;
        }
    }

    @Override
    public int getCount() {

        // The count comes from the filtered list, so rows appear only after a filter pass has
        // published results.
        if (isFood)
            return filteredItemsFood.size();
        else
            return filteredItemsExer.size();
    }

    @Override
    public Object getItem(int position) {
        if (isFood)
            return filteredItemsFood.get(position);
        else
            return filteredItemsExer.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids are not stable across filter results.
        return position;
    }

    private class ViewHolder {

        private TextView tvTitle, tvSubtitle;
        private View wholeRow;
    }

}
