/*
 * Shows the catalogue rows from SingletonCatalogE as a searchable list. onCreate turns every row
 * after the first into a ProductItem and hands that list to a ProductsListAdapter. The search
 * field in the action bar then passes each typed or submitted query to the adapter's filter. The
 * adapter handles taps on rows, and the Up button closes this activity.
 */
package com.cysator.lifebit.catalog;

import android.app.ActionBar;
import android.app.Activity;
import android.app.SearchManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.cysator.lifebit.R;

import java.util.ArrayList;

public class CatalogEActivity extends Activity {

	public static final String DEBUG_DESERIALIZE = "debug deserialize";

	private ListView list;
	private ArrayAdapter<String> myAdapter;
	private ProductsListAdapter productsListAdapter;
	/**
	 * prepareItems fills this list. The adapter keeps the same reference as its unfiltered source.
	 */
	private ArrayList<ProductItem> items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_catalog_e);

		items = new ArrayList<ProductItem>();

		setupActionBar();
		prepareItems();

		setupList();// must be called after prepareItems()
		prepareStaticHeader();
	}

	/**
	 * Robi boldem napisy w naglowku ListView
	 */
	private void prepareStaticHeader() {
		TextView tvHeaderCode = (TextView) findViewById(R.id.tvProductCodeHeader);
		TextView tvHeaderName = (TextView) findViewById(R.id.tvProductNameHeader);

		tvHeaderCode.setTypeface(null, Typeface.BOLD);
		tvHeaderName.setTypeface(null, Typeface.BOLD);
	}

	/**
	 * Przygotowuje liste produktow (nazwa, inne nazwy, kod) z wierszy katalogu
	 */
	private void prepareItems() {
		String name, other;
		String code;

		SingletonCatalogE singCat = SingletonCatalogE.getInstance();
		ArrayList<Row> rows = singCat.getListOfRows();

		/*
		 * Pierwszy row odnosi sie do zawartosci naglowka i dlatego jest pomijany.
		 */

		for (int i = 1; i < rows.size(); i++) {
			// A null name is replaced with an empty string, so no null name is passed into
			// ProductItem. The adapter's filter lowercases each item's name.
			if (rows.get(i).getNazwa() != null)
				name = rows.get(i).getNazwa();
			else
				name = "";

			other = ResultSearchProductActivity.prepareOtherNamesToDisplay(rows.get(i));

			code = rows.get(i).getKod();

			items.add(new ProductItem(name, other, code));
		}
	}

	private ActionBar ab;

	private void setupActionBar() {
		ab = getActionBar();
		ab.setTitle("");

		/* Pokazuje custom view w action barze */
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		ab.setCustomView(R.layout.actionbar_layout_shifted);

		ab.setHomeButtonEnabled(true);

		// Enabling Up pairs with the android.R.id.home case in onOptionsItemSelected, which
		// finishes the activity.
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowHomeEnabled(true);

		ab.setIcon(getResources().getDrawable(R.drawable.abstract_icon_0dp_actionbar));
	}

	/**
	 * Inicjalizuje ListView i podpina do niej ProductsListAdapter z produktami.
	 */
	private void setupList() {

		list = (ListView) findViewById(R.id.list_products_e);
		productsListAdapter = new ProductsListAdapter(this, items);

		list.setAdapter(productsListAdapter);
	}

	/**
	 * Podpina SearchView, ktory filtruje liste produktow przy kazdej zmianie tekstu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.search_catalog_menu, menu);

		// System Search
		SearchManager sm = (SearchManager) getSystemService(Activity.SEARCH_SERVICE);
		// The SearchView is the action view of the menu item, so it exists only after the menu is
		// inflated above. Turning off iconified-by-default leaves the field open at once.
		SearchView sv = (SearchView) menu.findItem(R.id.action_catalog_search).getActionView();

		sv.setSearchableInfo(sm.getSearchableInfo(getComponentName()));
		sv.setIconifiedByDefault(false);

		SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextChange(String newText) {
				// Every keystroke refilters the list. An empty text makes the filter return the
				// full items list again.
				productsListAdapter.getFilter().filter(newText);

				System.out.println("on text chnge text: " + newText);
				return true;
			}

			@Override
			public boolean onQueryTextSubmit(String query) {
				// The submitted query runs through the same filter. Returning true marks the query
				// as handled, so SearchView does not perform its default submit action.
				productsListAdapter.getFilter().filter(query);

				System.out.println("on query submit: " + query);
				return true;
			}
		};

		sv.setOnQueryTextListener(listener);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;

		switch (item.getItemId()) {

		case android.R.id.home:
			// The activity finishes first, then the event still goes to super, and that result is
			// returned.
			this.finish();
			result = super.onOptionsItemSelected(item);
			break;

		default:
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}
}
