/*
 * Feeds product rows to a ListView and narrows them by text. items holds the full list and
 * filteredItems holds what is shown; both start as the same list. The filter swaps filteredItems
 * on the UI thread and calls notifyDataSetChanged. getCount, getItem and getView all read
 * filteredItems, so positions always refer to the current filtered view. Each row stores its
 * ProductItem as a keyed tag, and the click listener reads that tag to open
 * ResultSearchProductActivity with the item's code.
 */
package com.cysator.lifebit.catalog;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysator.lifebit.R;

import java.util.ArrayList;

public class ProductsListAdapter extends BaseAdapter implements Filterable {

	private ArrayList<ProductItem> items, filteredItems;
	private Context context;
	// One filter for every query, so each request replaces the pending one and results publish in
	// order.
	private Filter filter;

	/**
	 * setTag(int, Object) requires a resource id as its key, so a view id is reused here as the
	 * key for the row's item.
	 */
	private final int KEY_CODE_CLICKED = R.id.tv_weight_id;

	public static final String INTENT_EXTRA_STRING_E_CODE = "intent_extra_string_e_code";

	/*
	 * Adapter dostarcza do ListView wiersze z produktami i pozwala je filtrowac
	 */

	public ProductsListAdapter(Context context, ArrayList<ProductItem> items) {

		this.items = items;
		filteredItems = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return filteredItems.size();
	}

	@Override
	public Object getItem(int position) {
		return filteredItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position in the filtered list, so it changes whenever the filter
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater infl;
		ViewHolder viewHolder;

		ProductItem item;

		infl = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		item = filteredItems.get(position);

		// Views are inflated only for new rows. Recycled views reuse the ViewHolder stored in
		// their plain tag and skip the findViewById lookups.
		if (convertView == null) {

			convertView = infl.inflate(R.layout.row_products_list, null);

			viewHolder = new ViewHolder();
			viewHolder.layRow = (RelativeLayout) convertView.findViewById(R.id.lay_row);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvProductName);
			viewHolder.tvCode = (TextView) convertView.findViewById(R.id.tvProductCode);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		/****** set text etc ***** */
		viewHolder.layRow.setOnClickListener(clickListener);

		viewHolder.tvName.setText(item.getName());
		viewHolder.tvCode.setText(item.getCode());

		// The item is set again on every call, because a recycled row may now show a different
		// product.
		viewHolder.layRow.setTag(KEY_CODE_CLICKED, item);

		return convertView;
	}

	@Override
	public Filter getFilter() {
		if (filter == null) filter = new Filter() {

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// This replaces the reference instead of copying it, so after an empty query
				// filteredItems is items itself again.
				filteredItems = (ArrayList<ProductItem>) results.values;
				notifyDataSetChanged();
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				ArrayList<ProductItem> filterResultsData = new ArrayList<ProductItem>();

				// A null or empty constraint shows all items. Otherwise the match is a
				// case-insensitive substring test on the name, code and other names; for example,
				// "ab" keeps an item named "xAby".
				if ((constraint != null) && (constraint.length() != 0)) {

					for (ProductItem data : items) {

						if (data.getName().toLowerCase().contains(constraint.toString().toLowerCase())
								|| data.getCode().toLowerCase().contains(constraint.toString().toLowerCase())
								|| data.getOtherNames().toLowerCase().contains(constraint.toString().toLowerCase()))
							filterResultsData.add(data);
					}
					results.values = filterResultsData;
					results.count = filterResultsData.size();
				} else {
					results.values = items;
					results.count = items.size();
				}
				return results;
			}
		};

		return filter;
	}

	private class ViewHolder {
		TextView tvName, tvCode;
		RelativeLayout layRow;
	}

	/**
	 * przesyla intent z kodem kliknietego produktu do
	 * ResultSearchProductActivity
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// This reads the item that getView tagged on the clicked row, and the item's code is
			// sent under INTENT_EXTRA_STRING_E_CODE.
			ProductItem it = (ProductItem) v.getTag(KEY_CODE_CLICKED);
			String code = it.getCode();
			Intent i = new Intent(context, ResultSearchProductActivity.class);

			i.putExtra(INTENT_EXTRA_STRING_E_CODE, code);
			context.startActivity(i);
		}
	};

}
