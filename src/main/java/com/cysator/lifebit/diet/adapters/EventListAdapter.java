/*
 * Renders event categories as list rows of four kinds: empty food, food, exercise and empty
 * exercise. Filled rows join their item names with "; " and put a kcal total in the header. Food
 * totals scale each item's cal by the paired UserDiet size/100, and exercise totals come from
 * UtilExers. Every clickable view is tagged with the category's server id under a food or exercise
 * key. Six shared listeners read that id back and call the matching EventItemClickCallback method
 * for add, details or empty-row clicks.
 */
package com.cysator.lifebit.diet.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysator.lifebit.R;
import com.cysator.lifebit.diet.interfaces.EventItemClickCallback;
import com.cysator.lifebit.diet.model.DictionaryDiet;
import com.cysator.lifebit.diet.model.ItemDictionaryDiet;
import com.cysator.lifebit.diet.model.UserDiet;
import com.cysator.lifebit.diet.utils.UtilExers;

import java.util.ArrayList;

public class EventListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ItemDictionaryDiet> items;

	private EventItemClickCallback eventItemClickCallback;

	/**
	 * Empty rows fill only tvHeader and wholeTable, and filled rows fill every field except
	 * wholeTable. The listener switch in getView therefore touches only the views that exist for
	 * each type.
	 */
	private static class ViewHolder {
		View imgAddContainer;
		TextView tvHeader;
		TextView tvContent;
		RelativeLayout layEventDetails;

		View wholeTable;
	}

	/**
	 * Holds the holder of the row being bound right now and is reassigned on each getView call.
	 * Each row keeps its own holder in its view tag.
	 */
	private ViewHolder wrapper;



	/**
	 * These resource ids are used only as tag keys. The key shows whether a view belongs to a food
	 * or an exercise row, and the value stored under it is the event category server id.
	 */
	public static final int KEY_FOOD_TAG = R.color.event_body_text;
	public static final int KEY_EXER_TAG = R.color.event_white;

	public EventListAdapter(ArrayList<ItemDictionaryDiet> items,
			Context context, EventItemClickCallback eventItemClickCallback) {

		this.items = items;
		this.context = context;
		this.eventItemClickCallback = eventItemClickCallback;
		
		Log.d("tag", "ALL ITEMS, EVENT LIST ADAPTER");
 		// Logs each item's name and list type once, when the adapter is constructed.
 		for(ItemDictionaryDiet idd:items)
		{
			Log.d("tag", idd.getNameForList()+", "+idd.getTypeForList());
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater infl = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// list types: 0 = empty food, 1 = food, 2 = exercise, 3 = empty exercise

		ItemDictionaryDiet item = items.get(position);
		// meals and userDiets are read at matching indexes. A filled row therefore needs at least
		// one meal, and at least as many userDiets entries as meals.
		ArrayList<DictionaryDiet> meals = item.getMeals();
		ArrayList<UserDiet> userDiets = item.getUserDietsPairedWithMeals();

		// One empty layout serves both empty types. Recycled views come back only with the same
		// view type, so the holder cast from the tag fits the row.
		if (convertView == null) {
			if ((item.getTypeForList() == ItemDictionaryDiet.TYPE_INT_EMPTY_FOOD) || (item.getTypeForList() == ItemDictionaryDiet.TYPE_INT_EMPTY_EXERCISE)) {

				convertView = infl.inflate(
						R.layout.row_event_empty_with_padding, null);
				View v = convertView.findViewById(R.id.item);

				wrapper = new ViewHolder();
				wrapper.tvHeader = (TextView) v.findViewById(R.id.evnt_name);

				wrapper.wholeTable = v;
				convertView.setTag(wrapper);
				Log.d("tag", "EventListAdapter - seting tag server id:"+ item.getEventCategoryServerId());
			} else {
				convertView = infl.inflate(R.layout.row_event_with_padding,
						null);
				// header

				View v = convertView.findViewById(R.id.item);
				wrapper = new ViewHolder();
				wrapper.imgAddContainer = v
						.findViewById(R.id.container_imgRowActionAdd);
				wrapper.tvHeader = (TextView) v.findViewById(R.id.evnt_name);
				wrapper.tvContent = (TextView) v.findViewById(R.id.text_desc);
				
				wrapper.layEventDetails=(RelativeLayout) v.findViewById(R.id.lay_eventDetails);
				convertView.setTag(wrapper);
			}

		} else {
			wrapper = (ViewHolder) convertView.getTag();
		}

		String header = "";

		// set header text from category
		if (item.getNameForList() != null) {
			// The header starts as the category name, or stays empty when that name is null.
			header = item.getNameForList();

		}

		if (item.getTypeForList() == ItemDictionaryDiet.TYPE_INT_FOOD) {
			// get data from ItemDictionaryDiet
			// concatenate data to list

			String content = meals.get(0).getName();
			content = trimMarginWhiteSpace(content);
			float sum_calories = 0;
			// The first item is rounded before the loop and each later one is rounded on its own,
			// so the total is a sum of whole numbers. For example, cal 52 at size 150 gives 78,
			// and cal 89 at size 120 gives 106.8, rounded to 107, for a total of 185.
			sum_calories = meals.get(0).getCal()
					* userDiets.get(0).getSize() / 100;
			sum_calories = Math.round(sum_calories);
			for (int i = 1; i < meals.size(); i++) {
				// The whole accumulated string is trimmed before each append, so whitespace around
				// names already added is removed.
				content = trimMarginWhiteSpace(content);
				content += "; " + meals.get(i).getName();

				float singleCalories = meals.get(i).getCal();
				sum_calories += Math.round(singleCalories
						* userDiets.get(i).getSize() / 100);

			}
			// Produces "<header>, <total> kcal". For example, a header of Lunch with 185 gives
			// "Lunch, 185 kcal".
			header = String.format("%s, %d kcal", header, (int) sum_calories);

			wrapper.tvHeader.setText(header);
			wrapper.tvContent.setText(content);
		}

		if (item.getTypeForList() == ItemDictionaryDiet.TYPE_INT_EXERCISE) {
			
			Log.d("tag", "LINE in TYPE_INT_EXERCISE");

			String content = meals.get(0).getName();
			Log.d("tag", "content exer:" + content);
			Log.d("tag", "current head:" + header);
			content = trimMarginWhiteSpace(content);
			float sum_calories = 0;

			// Exercise results are summed without rounding, and the int cast in the format
			// truncates the sum. For example, 120.6 plus 45.7 is shown as 166.
			sum_calories = UtilExers.calculateBurnedCalories(meals.get(0)
					.getCal(), userDiets.get(0).getRepeats(), userDiets.get(0)
					.getSeries(), meals.get(0).getMtype());

			for (int i = 1; i < meals.size(); i++) {
				content = trimMarginWhiteSpace(content);
				content += "; " + meals.get(i).getName();

				sum_calories += UtilExers.calculateBurnedCalories(meals.get(i)
						.getCal(), userDiets.get(i).getRepeats(), userDiets
						.get(i).getSeries(), meals.get(i).getMtype());

			}

			header = String.format("%s, %d kcal", header, (int) sum_calories);

			wrapper.tvHeader.setText(header);
			wrapper.tvContent.setText(content);
		}

		if (item.getTypeForList() == ItemDictionaryDiet.TYPE_INT_FOOD) {

			// Both the add button and the details area get the server id, under the same key their
			// listeners read.
			wrapper.imgAddContainer.setTag(KEY_FOOD_TAG,item.getEventCategoryServerId());
			wrapper.layEventDetails.setTag(KEY_FOOD_TAG, item.getEventCategoryServerId());
		} else if (item.getTypeForList() == ItemDictionaryDiet.TYPE_INT_EXERCISE) {
			wrapper.imgAddContainer.setTag(KEY_EXER_TAG,item.getEventCategoryServerId());
			wrapper.layEventDetails.setTag(KEY_EXER_TAG,item.getEventCategoryServerId());
		}
		
		if ((item.getTypeForList() == ItemDictionaryDiet.TYPE_INT_EMPTY_FOOD) || (item.getTypeForList() == ItemDictionaryDiet.TYPE_INT_EMPTY_EXERCISE)) {
			// Empty rows get their header here, because the filled-row branches above skip them.
			wrapper.tvHeader.setText(header);
			if (item.getTypeForList() == ItemDictionaryDiet.TYPE_INT_EMPTY_FOOD) {
				wrapper.wholeTable.setTag(KEY_FOOD_TAG,
						item.getEventCategoryServerId());
			} else {
				wrapper.wholeTable.setTag(KEY_EXER_TAG,
						item.getEventCategoryServerId());
			}
		}

		// on-click listeners

		switch (item.getTypeForList()) {
		// Listeners are attached again on every bind, so a recycled row gets the ones for its
		// current type.
		case ItemDictionaryDiet.TYPE_INT_EMPTY_EXERCISE:
			wrapper.wholeTable.setOnClickListener(emptyExerClickListener);
			break;
		case ItemDictionaryDiet.TYPE_INT_EMPTY_FOOD:
			wrapper.wholeTable.setOnClickListener(emptyFoodClickListener);
			break;
		case ItemDictionaryDiet.TYPE_INT_FOOD:
			wrapper.imgAddContainer.setOnClickListener(addFoodClickListener);
			wrapper.layEventDetails.setOnClickListener(detailsFoodClickListener);
			break;
		case ItemDictionaryDiet.TYPE_INT_EXERCISE:
			wrapper.imgAddContainer.setOnClickListener(addExerClickListener);
			wrapper.layEventDetails.setOnClickListener(detailsExerClickListener);
			break;

		default:
			break;
		}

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

		// Ids are list positions, not category server ids.
		return position;
	}

	@Override
	public int getViewTypeCount() {

		// ListView requires getItemViewType to return values from 0 to 3 for recycling to work.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {

		return items.get(position).getTypeForList();
	}

	View.OnClickListener addFoodClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
				// Each listener logs the tag and then unboxes it as an Integer. This relies on
				// getView having stored the server id under the same key.
				Log.d("tag","event food add click:"+v.getTag(KEY_FOOD_TAG));
				eventItemClickCallback.onItemFoodAddClick((Integer)v
						.getTag(KEY_FOOD_TAG));
		}
	};
	
	View.OnClickListener detailsFoodClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
				
				Log.d("tag","event food detail click:"+v.getTag(KEY_FOOD_TAG));
				eventItemClickCallback.onItemFoodDetailsClick((Integer)v
						.getTag(KEY_FOOD_TAG));
		}
	};
	
	View.OnClickListener addExerClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			Log.d("tag","event exer add click:"+v.getTag(KEY_EXER_TAG));
			eventItemClickCallback.onItemExerciseAddClick((Integer) v.getTag(KEY_EXER_TAG));

		}
	};
	
	View.OnClickListener detailsExerClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			Log.d("tag","event exer detail click:"+v.getTag(KEY_EXER_TAG));
			eventItemClickCallback.onItemExerciseDetailsClick((Integer) v.getTag(KEY_EXER_TAG));

		}
	};

	View.OnClickListener emptyFoodClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			Log.d("tag","event empty food click:"+v.getTag(KEY_FOOD_TAG));
			eventItemClickCallback.onItemEmptyFoodClick((Integer) v.getTag(KEY_FOOD_TAG));
		}
	};
	
	View.OnClickListener emptyExerClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			Log.d("tag","event empty exer click:"+v.getTag(KEY_EXER_TAG));
			eventItemClickCallback.onItemEmptyExerciseClick((Integer) v.getTag(KEY_EXER_TAG));
		}
	};

	/**
	 * Removes leading and trailing whitespace with String.trim.
	 */
	private String trimMarginWhiteSpace(String content) {

		return content.trim();
	}

}
