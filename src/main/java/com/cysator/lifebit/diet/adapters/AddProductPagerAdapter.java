/*
 * Builds a two-page pager for adding an entry to an event. Page 0 searches existing items and page
 * 1 creates a new one. A diettype of 1 picks the food variants of the fragments and titles, and
 * any other value picks the exercise variants. The event tag id and datetime given to the
 * constructor are passed to every fragment it builds.
 */
package com.cysator.lifebit.diet.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import com.cysator.lifebit.R;
import com.cysator.lifebit.diet.fragments.CreateNewActivityFragment;
import com.cysator.lifebit.diet.fragments.CreateNewProductFragment;
import com.cysator.lifebit.diet.fragments.SearchProductFragment;

public class AddProductPagerAdapter extends FragmentPagerAdapter {

	private Context ctx;
	private int id_event_tag;
	private int diettype;
	private String datetime;

	public AddProductPagerAdapter(FragmentManager fm, Context ctx,
			int id_event_tag,int diettype,String datetime) {
		super(fm);
		this.ctx = ctx;
		this.id_event_tag = id_event_tag;
		this.diettype=diettype;
		this.datetime=datetime;

	}

	/**
	 * FragmentPagerAdapter calls this only when the FragmentManager does not already hold a
	 * fragment for the position, so the setters run once per page instance. Positions other than 0
	 * and 1 return null, and getCount keeps those from being requested.
	 */
	@Override
	public Fragment getItem(int position) {

		Log.d("tag", "AddProductPagerAdapter: getItem, dietttype=="+diettype);
		Fragment f = null;
		switch (position) {
		case 0:

			f = new SearchProductFragment();
			
			((SearchProductFragment) f).setEvent_tag_id(id_event_tag);
			((SearchProductFragment) f).setDatetime(datetime);
			if(diettype==1)
			{
				//food
				((SearchProductFragment) f).setIsFood(true);
			}else
			{
				//exercise				
				((SearchProductFragment) f).setIsFood(false);
			}
			break;
		case 1:
			// Both creation fragments are built and given the event tag and datetime. diettype
			// then picks which one is returned, and the other is dropped.
			CreateNewProductFragment fprod = new CreateNewProductFragment();
			
			fprod.setEvent_tag_id(id_event_tag);
			fprod.setDatetime(datetime);
			CreateNewActivityFragment factiv = new CreateNewActivityFragment();
			factiv.setEvent_tag_id(id_event_tag);
			factiv.setDatetime(datetime);
			if(diettype==1)
			{
				//food
				f=fprod;
			}else
			{
				//exercise
				f=factiv;
			}
			
			
			break;
		default:
			break;
		}
		return f;
	}

	@Override
	public int getCount() {

		return 2;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Page 1 uses the same diettype rule as getItem, so the tab label matches the fragment
		// shown there. Any other position returns null.
		String ret = null;

		switch (position) {
		case 0:
			ret = ctx.getString(R.string.search);
			break;
		case 1:
			if(diettype==1)
			{
				//food
				ret = ctx.getString(R.string.create_new_produkt);
			}else
			{
				//exercise
				ret = ctx.getString(R.string.create_new_exercise);
			}
			
			break;
		default:
			break;
		}

		return ret;
	}

}
