/*
 * Lists the products of the shared catalog, starting from its second row, each as name, other
 * names and code, and lets the user narrow the list from a search view in the action bar. The rows
 * are copied from SingletonCatalogE into items when the view is created and bound through
 * ProductsListAdapter. The search text is fed to that adapter's filter on every change and on
 * submit.
 */
package com.cysator.lifebit.common_for_all.fragments;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.cysator.lifebit.R;
import com.cysator.lifebit.catalog.ProductItem;
import com.cysator.lifebit.catalog.ProductsListAdapter;
import com.cysator.lifebit.catalog.ResultSearchProductActivity;
import com.cysator.lifebit.catalog.Row;
import com.cysator.lifebit.catalog.SingletonCatalogE;

import java.util.ArrayList;

public class NutritionCatalogFragment extends Fragment {

	/**
	 * Cached in onCreate and used by onCreateOptionsMenu to reach the search service and this
	 * activity's component name.
	 */
	private Activity activity;
	private ListView list;
	private ArrayList<ProductItem> items = new ArrayList<ProductItem>(); // list of rows
	private ProductsListAdapter productsListAdapter;
	private View mView;
	

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		// Without this the host never calls onCreateOptionsMenu, so no search view appears.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = null;

		// With no container the method returns null, no view is created and onViewCreated does not
		// run.
		if (container != null) {

			mView = inflater.inflate(R.layout.fragment_layout_nutrition_catalog, null);
			setHasOptionsMenu(true);
			v = mView;

		}
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		clearActionBarLogo();
		// prepareItems runs before setupList so the adapter is built over the filled list.
		prepareItems();
		setupList();
		prepareStaticHeader();

		// fade-in
		View container = view.findViewById(R.id.container);
		// The container is animated to full opacity over 500 ms, starting from the alpha the
		// layout gives it.
		container.animate().alpha(1f).setDuration(500);
	}

	private void clearActionBarLogo() {
		getActivity().getActionBar().setIcon(R.drawable.empty_drawable);
	}

	private void prepareStaticHeader() {
		TextView tvKodHeader = (TextView) mView.findViewById(R.id.tvProductCodeHeader);
		tvKodHeader.setTypeface(null, Typeface.BOLD);

		TextView tvNazwaHeader = (TextView) mView.findViewById(R.id.tvProductNameHeader);
		tvNazwaHeader.setTypeface(null, Typeface.BOLD);

	}


	private void prepareItems() {
		SingletonCatalogE singletonCatalogE = SingletonCatalogE.getInstance();
		ArrayList<Row> rows = singletonCatalogE.getListOfRows();

		// Emptied first, so a view created again lists each row once.
		items.clear();
		// The loop starts at index 1, so the row at index 0 is never listed: 5 rows yield 4 items,
		// and 0 or 1 rows yield an empty list.
		for (int i = 1; i < rows.size(); i++) {

			String name, otherNames = "";

			// A missing name shows as an empty string, while the code is passed on unchecked.
			name = (rows.get(i).getNazwa() != null) ? rows.get(i).getNazwa() : "";
			otherNames = ResultSearchProductActivity.prepareOtherNamesToDisplay(rows.get(i));

			String code = rows.get(i).getKod();

			items.add(new ProductItem(name, otherNames, code));

		}
		

	}

	private void setupList() {
		list = (ListView) mView.findViewById(R.id.list_products_e);
		productsListAdapter = new ProductsListAdapter(getActivity(), items);
		list.setAdapter(productsListAdapter);

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.search_catalog_menu, menu);

		// setup search
		SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
		SearchView searchView = (SearchView) menu.findItem(R.id.action_catalog_search).getActionView();
		searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));
		searchView.setIconifiedByDefault(false);
		
		
		
		SearchView.OnQueryTextListener textChangeListener = new SearchView.OnQueryTextListener()
		{
		    @Override
		    public boolean onQueryTextChange(String newText)
		    {
		    	// Filtering on each keystroke narrows the list while the user types; returning
		    	// true marks the change as handled.
		    	productsListAdapter.getFilter().filter(newText);
		        System.out.println("on text chnge text: "+newText);
		        return true;
		    }

		    @Override
		    public boolean onQueryTextSubmit(String query)
		    {
		    	// Returning true tells the SearchView the query is handled, so it does not launch
		    	// its own search action.
		    	productsListAdapter.getFilter().filter(query);
		        System.out.println("on query submit: "+query);
		        return true;
		    }
		};
		searchView.setOnQueryTextListener(textChangeListener);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean toReturn = false;

		// Both branches defer to the superclass, so the result is the same for the home item and
		// any other item.
		switch (item.getItemId()) {
		case android.R.id.home:
			toReturn = super.onOptionsItemSelected(item);
			break;
		
		default:
			toReturn = super.onOptionsItemSelected(item);
		}

		return toReturn;

	}

	
	
}
