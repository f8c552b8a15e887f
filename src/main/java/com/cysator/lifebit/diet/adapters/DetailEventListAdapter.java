/*
 * Renders the entries of one diet event, where each ItemUserDiet is either an empty placeholder
 * row or a row pairing a user entry with its dictionary data. Food rows show the name and grams,
 * plus nutrients scaled by size/100. Exercise rows show the name, the calories burned as computed
 * by UtilExers, and the series and repeats. Each row's position is stored on its clickable views
 * under color resource ids used as tag keys. Four shared listeners read the position back and
 * report erase, edit, info or create clicks to the DetailEventItemClickCallback.
 */
package com.cysator.lifebit.diet.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysator.lifebit.R;
import com.cysator.lifebit.common_for_all.utils.Constants;
import com.cysator.lifebit.diet.interfaces.DetailEventItemClickCallback;
import com.cysator.lifebit.diet.model.DictionaryDiet;
import com.cysator.lifebit.diet.model.ItemUserDiet;
import com.cysator.lifebit.diet.model.UserDiet;
import com.cysator.lifebit.diet.utils.UtilExers;

import java.util.ArrayList;

public class DetailEventListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ItemUserDiet> items;
	private DetailEventItemClickCallback detailEventItemClickCallback;
	private boolean isFood;

	/**
	 * Holds the holder of the row being bound right now and is reassigned on every getView call.
	 * Each row keeps its own holder in its view tag.
	 */
	private ViewHolder wrapper;

	/**
	 * setTag(int, Object) needs an app resource id as its key, so these color ids serve only as
	 * distinct keys, one for each kind of clickable view.
	 */
	public static final int KEY_ERASE_TAG = R.color.default_gray;
	public static final int KEY_EDIT_TAG = R.color.default_black;
	public static final int KEY_INFO_TAG = R.color.default_bright_gray;
	public static final int KEY_CREATE_TAG = R.color.default_app_textcolor;

	public DetailEventListAdapter(Context context,
			ArrayList<ItemUserDiet> items,
			DetailEventItemClickCallback detailEventItemClickCallback,
			boolean isFood) {
		this.context = context;
		this.items = items;
		this.detailEventItemClickCallback = detailEventItemClickCallback;
		this.isFood = isFood;
	}

	static class ViewHolder {
		
		ImageView imgErase;
		ImageView imgEdit;
		ImageView imgInfo;
		TextView tvHeader;
		TextView tvContent;
		View wholeEmptyRow;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater infl = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ItemUserDiet itemUserDiet = items.get(position);

		UserDiet userDiet = itemUserDiet.getUserDiet();

		DictionaryDiet dictionaryDiet = itemUserDiet.getDictionaryDiet();

		// 1 = empty row, 0 = row with data
		int type = itemUserDiet.getItemType();

		// The framework hands back a convertView only of the same view type. So the holder read
		// from the tag has the fields this type needs: wholeEmptyRow for empty rows, and the icons
		// and texts for normal rows.
		if (convertView == null) {
			if (type == ItemUserDiet.TYPE_EMPTY) {
				convertView = infl.inflate(
						R.layout.list_item_event_detail_diet_empty_padding,
						null);
				View emptyItemInclude = convertView
						.findViewById(R.id.include_eventlistitem_empty);
				wrapper = new ViewHolder();
				wrapper.wholeEmptyRow = emptyItemInclude;
				convertView.setTag(wrapper);
			} else {
				convertView = infl.inflate(
						R.layout.list_item_event_detail_diet_padding, null);

				View itemInclude = convertView
						.findViewById(R.id.include_eventlistitem);

				wrapper = new ViewHolder();
				wrapper.imgErase = (ImageView) itemInclude
						.findViewById(R.id.imgErase);
				wrapper.imgEdit = (ImageView) itemInclude
						.findViewById(R.id.imgEdit);
				wrapper.imgInfo = (ImageView) itemInclude
						.findViewById(R.id.imgInfo);
				wrapper.tvHeader = (TextView) itemInclude
						.findViewById(R.id.event_item_header);
				wrapper.tvContent = (TextView) itemInclude
						.findViewById(R.id.event_item_desc);

				convertView.setTag(wrapper);

			}

		} else {
			wrapper = (ViewHolder) convertView.getTag();
		}

		// fill data
		if(type==ItemUserDiet.TYPE_NORMAL)
		{
			// Positions are tagged again on every bind, because a recycled row may now show a
			// different item.
			wrapper.imgErase.setTag(KEY_ERASE_TAG, position);
			wrapper.imgEdit.setTag(KEY_EDIT_TAG, position);
			wrapper.imgInfo.setTag(KEY_INFO_TAG, position);
			
			if (isFood) {
				wrapper.tvHeader.setText(dictionaryDiet.getName() + " "
						+ userDiet.getSize() + "g");
				// size is divided by 100 to scale the dictionary values. For example, size 250
				// gives a multiplier of 2.5, which turns a cal value of 80 into 200.
				wrapper.tvContent.setText(createContentFood(
						(userDiet.getSize() / 100.0F), itemUserDiet
								.getDictionaryDiet()));
			} else {
				// exercise
				
				float cals=UtilExers.calculateBurnedCalories(dictionaryDiet.getCal(),
						userDiet.getRepeats(), userDiet.getSeries(),
						dictionaryDiet.getMtype());
				
				// exer name, burned calories: %d
				
				String template="%s %d "+this.context.getString(R.string.calories);
				// The int cast truncates the burned calories, so 123.9 is shown as 123.
				template=String.format(template, itemUserDiet.getDictionaryDiet().getName(), (int)cals);
				
				wrapper.tvHeader.setText(template);
				String seriesSuf = "";
				// Time-based exercises label repeats as minutes, and every other mtype labels them
				// as repetitions.
				if (dictionaryDiet.getMtype() == Constants.EXERCISE_MTYPE_TIME) {
					wrapper.tvContent.setText(userDiet.getSeries() + " serii po " + userDiet.getRepeats() + " minut"+ seriesSuf);
				}else
				{
					wrapper.tvContent.setText(userDiet.getSeries() + " serii po " + userDiet.getRepeats() + " powt\u00f3rze\u0144"+ seriesSuf);
				}
			}
			
			// display info icon only if there is description - otherwise hide
			// info icon
			
			if (dictionaryDiet.getDesc() != null
					&& !dictionaryDiet.getDesc().equals("")) {
				// A null or empty description hides the icon with GONE, so it takes up no space in
				// the row.
				wrapper.imgInfo.setVisibility(View.VISIBLE);
			} else {
				wrapper.imgInfo.setVisibility(View.GONE);
			}
			// on-click event for wrapper buttons
			wrapper.imgErase.setOnClickListener(eraseClickListener);
			wrapper.imgEdit.setOnClickListener(editClickListener);
			wrapper.imgInfo.setOnClickListener(infoClickListener);
		}else
		{
			// Empty rows carry their position under KEY_CREATE_TAG, so the create callback
			// receives the row's index.
			wrapper.wholeEmptyRow.setTag(KEY_CREATE_TAG, position);

			wrapper.wholeEmptyRow.setOnClickListener(createClickListener);
				
		}
			
		return convertView;
	}
	
	/**
	 * The item type drives view recycling and must lie in 0..1, because getViewTypeCount returns
	 * 2.
	 */
	@Override
	public int getItemViewType(int position) {

		return items.get(position).getItemType();

	}

	@Override
	public int getViewTypeCount() {

		return 2; //empty row and normal row
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * Ids are plain positions, so they shift when eraseItemFromList removes a row.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Each listener unboxes the Integer tag set in getView under its own key. getView sets the tag
	 * before it attaches the listener, so a click always finds a position.
	 */
	View.OnClickListener eraseClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			detailEventItemClickCallback.onItemEraseClick((Integer) v
					.getTag(KEY_ERASE_TAG));
		}
	};

	View.OnClickListener editClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			detailEventItemClickCallback.onItemEditClick((Integer) v
					.getTag(KEY_EDIT_TAG));
		}
	};

	View.OnClickListener infoClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			detailEventItemClickCallback.onItemInfoClick((Integer) v
					.getTag(KEY_INFO_TAG));
		}
	};

	View.OnClickListener createClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			detailEventItemClickCallback.onItemCreateClick((Integer) v
					.getTag(KEY_CREATE_TAG));

		}
	};

	/**
	 * Rounds each dictionary value times the multiplier to a whole number and appends it with its
	 * label and ", ". For example, protein 12.4 with a multiplier of 2.5 gives 31. The last value
	 * also ends with ", ".
	 */
	private String createContentFood(float multiplier,
			DictionaryDiet dictionaryDiet) {
		Log.d("tag", "multip:" + multiplier + ", cal:"
				+ dictionaryDiet.getCal());
		String content = "";

		content += String.format(
				"%d " + context.getString(R.string.diet_detail_cal) + ", ",
				Math.round(dictionaryDiet.getCal() * multiplier)); // cal
		content += String
				.format("%d "
						+ context.getString(R.string.diet_detail_protein)
						+ ", ",
						Math.round(dictionaryDiet.getProtein() * multiplier)); // proteins
		content += String
				.format("%d " + context.getString(R.string.diet_detail_carb)
						+ ", ",
						Math.round(dictionaryDiet.getCarb() * multiplier)); // carbs
		content += String
				.format("%d " + context.getString(R.string.diet_detail_fat)
						+ ", ", Math.round(dictionaryDiet.getFat() * multiplier)); // fat
		content += String
				.format("%d " + context.getString(R.string.diet_detail_satfat)
						+ ", ",
						Math.round(dictionaryDiet.getSat_fat() * multiplier)); // satfat
		content += String.format(
				"%d " + context.getString(R.string.diet_detail_nsatfat) + ", ",
				Math.round(dictionaryDiet.getNsat_fat() * multiplier)); // nsatfat

		return content;

	}

	
	/**
	 * Removes the item from the list object passed to the constructor, which the adapter shares
	 * with the caller. This method does not call notifyDataSetChanged, and the positions tagged on
	 * rows already shown stay as they were until those rows are bound again.
	 */
	public void eraseItemFromList(int positionToErase)
	{
		items.remove(positionToErase);
		
	}
	
	
}
