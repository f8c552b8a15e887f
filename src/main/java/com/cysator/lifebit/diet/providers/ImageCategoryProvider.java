/*
 * Maps a food category key, or the exercise type, to a category icon drawable loaded from the app
 * resources. Each category holds a one-element resource array, and getImageCategory always reads
 * index 0 of it through the local suffix.
 */
package com.cysator.lifebit.diet.providers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.cysator.lifebit.R;
import com.cysator.lifebit.diet.model.DictionaryDiet;

public class ImageCategoryProvider {

	/**
	 * Single-element arrays indexed by suffix, which is always 0; each array ties one category to
	 * one drawable resource.
	 */
	static final int resid_Inne[] = { R.drawable.img_category_inne };
	static final int resid_Drob[] = { R.drawable.img_category_drob };
	static final int resid_Fastfood[] = { R.drawable.img_category_fastfood };
	static final int resid_Grzyby[] = { R.drawable.img_category_grzyby };
	static final int resid_Miesa[] = { R.drawable.img_category_mieso };
	static final int resid_Nabial[] = { R.drawable.img_category_nabial };
	static final int resid_Napoje_i_Alkohole[] = { R.drawable.img_category_alkohole };
	static final int resid_Orzechy[] = { R.drawable.img_category_orzechy };
	static final int resid_Owoce[] = { R.drawable.img_category_owoce };
	static final int resid_Przetwory_zbozowe[] = { R.drawable.img_category_zbozowe };
	static final int resid_Przyprawy_i_sosy[] = { R.drawable.img_category_sosy };
	static final int resid_Ryby[] = { R.drawable.img_category_ryby };
	static final int resid_Slodycze[] = { R.drawable.img_category_slodycze };
	static final int resid_Tluszcze[] = { R.drawable.img_category_tluszcze };
	static final int resid_Warzywa[] = { R.drawable.img_category_warzywa };
	static final int resid_Zupy_i_dania_obiadowe[] = { R.drawable.img_category_zupy };

	/**
	 * Used for every exercise entry, whatever its cat_pk.
	 */
	static final int resid_WysilekFizyczny[] = { R.drawable.img_category_aktywnosci };

	/**
	 * Returns the exercise icon when type equals TYPE_EXERCISE; otherwise picks by cat_pk, where 1
	 * and 9 to 23 have their own icons and any other key, e.g. 5 or 24, falls back to the
	 * img_category_inne icon, the same as key 1. A null type throws NullPointerException, because
	 * equals is called on it.
	 */
	public static Drawable getImageCategory(Context c, int cat_pk, String type) {
		Log.d("tag", "category provider: cat_pk=" + cat_pk);
		int suffix = 0;
		// Checked before cat_pk, so an exercise entry with cat_pk 12 still gets the exercise icon.
		if (type.equals(DictionaryDiet.TYPE_EXERCISE))
			return (c.getResources().getDrawable(resid_WysilekFizyczny[suffix]));
		else {
			// Keys 2 to 8 have no branch of their own and reach the final else.
			if (cat_pk == 1)
				return (c.getResources().getDrawable(resid_Inne[suffix]));
			else if (cat_pk == 9)
				return (c.getResources().getDrawable(resid_Drob[suffix]));
			else if (cat_pk == 10)
				return (c.getResources().getDrawable(resid_Fastfood[suffix]));
			else if (cat_pk == 11)
				return (c.getResources().getDrawable(resid_Grzyby[suffix]));
			else if (cat_pk == 12)
				return (c.getResources().getDrawable(resid_Miesa[suffix]));
			else if (cat_pk == 13)
				return (c.getResources().getDrawable(resid_Nabial[suffix]));
			else if (cat_pk == 14)
				return (c
						.getResources()
						.getDrawable(resid_Napoje_i_Alkohole[suffix]));
			else if (cat_pk == 15)
				return (c.getResources().getDrawable(resid_Orzechy[suffix]));
			else if (cat_pk == 16)
				return (c.getResources().getDrawable(resid_Owoce[suffix]));
			else if (cat_pk == 17)
				return (c.getResources().getDrawable(
						resid_Przetwory_zbozowe[suffix]));
			else if (cat_pk == 18)
				return (c.getResources().getDrawable(
						resid_Przyprawy_i_sosy[suffix]));
			else if (cat_pk == 19)
				return (c.getResources().getDrawable(resid_Ryby[suffix]));
			else if (cat_pk == 20)
				return (c.getResources().getDrawable(resid_Slodycze[suffix]));
			else if (cat_pk == 21)
				return (c.getResources().getDrawable(resid_Tluszcze[suffix]));
			else if (cat_pk == 22)
				return (c.getResources().getDrawable(resid_Warzywa[suffix]));
			else if (cat_pk == 23)
				return (c.getResources().getDrawable(
						resid_Zupy_i_dania_obiadowe[suffix]));
			else
				return (c.getResources().getDrawable(resid_Inne[suffix]));
		}
	}
}
