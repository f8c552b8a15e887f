/*
 * Opens a tabbed pager where the user picks products to add to one event category on one day. The
 * category id and the date string come from the launching intent. The category is looked up by
 * that id to choose the diet type, and the id, diet type and date are handed to the pager adapter.
 * The action bar is titled with the category's name. The category must be loaded before the pager
 * is built, because the adapter takes the diet type.
 */
package com.cysator.lifebit.diet.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MenuItem;

import com.astuetz.PagerSlidingTabStrip;
import com.cysator.lifebit.R;
import com.cysator.lifebit.common_for_all.database.LifebitDAO;
import com.cysator.lifebit.common_for_all.utils.Tools;
import com.cysator.lifebit.diet.adapters.AddProductPagerAdapter;
import com.cysator.lifebit.diet.model.db_model.EventDayCategory;

public class AddProductActivity extends FragmentActivity {
	private int id_event_tag;
	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private LifebitDAO dao;
	private EventDayCategory eventDayCategory;
	/**
	 * Default diet type, kept when no category row matches the id.
	 */
	private int dietType = 1;
	public final static String EXTRA_LOGTYPE = "extra logtype";
	public final static String EXTRA_DATETIME = "extra datetime";
	private String datetime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_meal);
		dao = new LifebitDAO(this);
		// The id is read with DetailEventActivity's key, which is the key that activity uses when
		// it starts this one; it is 0 if absent.
		id_event_tag = getIntent().getIntExtra(DetailEventActivity.EXTRA_INTENT_EVENT_CATEGORY_ID, 0);
		Log.d("tag","id event tag in AddProductActivity:"+id_event_tag);
		// This key's text equals DetailEventActivity.EXTRA_INTENT_DATETIME, so the date sent from
		// there is found here.
		datetime = getIntent().getStringExtra(EXTRA_DATETIME);
		// This must run before setUpViewPager, which passes dietType to the adapter.
		setupFoodOrExer();
		setUpViewPager();
		setUpActionBar();
	}

	private void setupFoodOrExer() {
		// This local DAO shadows the field and is opened and closed within this method.
		LifebitDAO dao = new LifebitDAO(this);
		dao.openToRead();
		eventDayCategory = dao.getEventDayCategoryByServerId(id_event_tag);
		if (eventDayCategory!=null){
			 dietType = eventDayCategory.getDietType();
		}
		dao.close();
	}
	
	private void setUpViewPager() {
		viewPager = (ViewPager) findViewById(R.id.mes_pager);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.mes_tabs);

		viewPager.setAdapter(new AddProductPagerAdapter(getSupportFragmentManager(), this,id_event_tag,dietType,datetime));
		// One page on each side of the current tab stays created.
		viewPager.setOffscreenPageLimit(1);
		tabStrip.setViewPager(viewPager);

	}

	private void setUpActionBar() {
		dao.openToRead();
		Tools.setupActionBar(this, dao.getEventDayCategoryByServerId(id_event_tag).getName(), getActionBar());
		dao.close();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home arrow closes this screen and returns to the one that launched it.
		case android.R.id.home: {
			finish();
			return true;
		}
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
