/*
 * Saves a list of event day categories for one user through LifebitDAO: opens it for writing, adds
 * each entry, then closes it.
 */
package com.cysator.lifebit.diet.utils;

import android.content.Context;

import com.cysator.lifebit.common_for_all.database.LifebitDAO;
import com.cysator.lifebit.diet.model.db_model.EventDayCategory;

import java.util.ArrayList;

public class DbPopulate {

	public static void fillEventDayCategories(Context context, ArrayList<EventDayCategory> categories, String user) {
		LifebitDAO dao = new LifebitDAO(context);
		dao.openToWrite();

		for (EventDayCategory edc : categories) {
			// Each category gets the given user id before it is added.
			edc.setUserId(user);
			dao.addEventCategory(edc);
		}

		dao.close();
	}
}
