/*
 * Bulk-inserts food dictionary rows into the local database on a background thread. Rows can come
 * from two optional lists: server DictionaryDietF items set through setDictionaryDietF_list, and
 * ready DictionaryFood rows passed to the constructor or setter. Both lists must be set before the
 * task is executed, and each non-null list is written with bulkInsertDictionaryFood while a single
 * DAO is open.
 */
package com.cysator.lifebit.common_for_all.database;

import android.content.Context;
import android.os.AsyncTask;

import com.cysator.lifebit.diet.model.DictionaryDietF;
import com.cysator.lifebit.diet.model.db_model.DictionaryFood;

import java.util.ArrayList;

/**
 * Class used to add large amount of entries into database. Use when need to synchronize large
 * amount of data via API.
 */

public class BigInsertDictionaryAsynTask extends AsyncTask<Void, Void, Void> {

    private ArrayList<DictionaryDietF> dictionaryDietF_list;
    private Context context;
    private ArrayList<DictionaryFood> dictionaryFoodArrayList;

    public BigInsertDictionaryAsynTask(Context context) {
        this.context = context;
    }

    public BigInsertDictionaryAsynTask(Context context, ArrayList<DictionaryFood> dictionaryFoodArrayList) {
        this.context = context;
        this.dictionaryFoodArrayList = dictionaryFoodArrayList;
    }

    /**
     * Inserts the server's food items (converted as the dictionary sync does) and the given
     * DictionaryFood rows in bulk.
     */
    @Override
        protected Void doInBackground(Void... voids) {
        LifebitDAO dao = new LifebitDAO(context);
        dao.openToWrite();

        if (dictionaryDietF_list != null) {
            ArrayList<DictionaryFood> foods = new ArrayList<>();
            // Each server item is mapped field by field onto a DictionaryFood, pk first and
            // description last, so this call must follow the DictionaryFood constructor's
            // parameter order.
            for (DictionaryDietF d : dictionaryDietF_list) {
                foods.add(new DictionaryFood(d.getPk(), d.getName(), d.getCal(), d.getProtein(), d.getFat(), d.getCarb(), d.getSat_fat(), d.getNsat_fat(), d.getFood_cat_id(), d.getDesc()));
            }
            dao.bulkInsertDictionaryFood(foods);
        }
        // A list left null is skipped, so a task with neither list set only opens and closes the
        // database.
        if (dictionaryFoodArrayList != null)
            dao.bulkInsertDictionaryFood(dictionaryFoodArrayList);
        dao.close();
        return null;
    }

    public ArrayList<DictionaryDietF> getDictionaryDietF_list() {

        return dictionaryDietF_list;
    }

    public void setDictionaryDietF_list(ArrayList<DictionaryDietF> dictionaryDietF_list) {
        this.dictionaryDietF_list = dictionaryDietF_list;
    }

    public ArrayList<DictionaryFood> getDictionaryFoodArrayList() {
        return dictionaryFoodArrayList;
    }

    public void setDictionaryFoodArrayList(ArrayList<DictionaryFood> dictionaryFoodArrayList) {
        this.dictionaryFoodArrayList = dictionaryFoodArrayList;
    }
}
