/*
 * Opens the meal and exercise entry screens under Robolectric, types into their form rows, and
 * checks the computed values, the refused input and what gets stored. Each screen is first opened
 * as the search tab opens it for a new entry. Each test then saves an entry, reads it back through
 * DietData, and reopens the screen with that entry's app id the way the day's list does for an
 * edit. The edit steps therefore depend on the save before them, and they check that saving
 * updates the stored row instead of adding one. A last test opens the exercise screen for a
 * dictionary id that matches no row.
 */
package com.cysator.lifebit.diet.screens;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.cysator.lifebit.R;
import com.cysator.lifebit.diet.activities.NewExerciseActivity;
import com.cysator.lifebit.diet.activities.NewMealActivity;
import com.cysator.lifebit.diet.model.db_model.UserExercise;
import com.cysator.lifebit.diet.model.db_model.UserFood;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.cysator.lifebit.diet.screens.DietData.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A meal portion and an exercise logged and edited, as the search tab and the day's list open them. */
@RunWith(RobolectricTestRunner.class)
public class EntryScreensTest {

    /**
     * Builds the intent a new entry gets: the dictionary id under the key that screen reads, the
     * event category, today's server-formatted date and the POULTRY food category. It then runs
     * the activity through its start-up lifecycle.
     */
    private static <T extends Activity> T open(Class<T> cls, String dictId, int id, int event) {
        Intent intent = new Intent(app(), cls).putExtra(dictId, id).putExtra("extra_intent_eventtagid", event)
                .putExtra("extra_intent_datetime", NOW).putExtra("extra_intent_foodcatid", POULTRY);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Form rows are looked up from the decor view, which covers the whole window of the activity.
     */
    private static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    @Test
    public void mealNutrientsFollowThePortionAndAFractionIsRefused() {
        categories();
        int apple = food("Jabłko", 52, 0.4f, 0.2f, 14, "");
        NewMealActivity meal = open(NewMealActivity.class, NewMealActivity.EXTRA_INTENT_FOOD_DICTIONARY_ID, apple, BREAKFAST);
        assertEquals("Jabłko", text(screen(meal), R.id.tvDishName));
        // The image follows the category passed in the intent (POULTRY), not the FRUIT category
        // the apple was stored under.
        assertEquals(R.drawable.img_category_drob,
                shadowOf(((ImageView) meal.findViewById(R.id.imgMeal)).getDrawable()).getCreatedFromResId());
        type(screen(meal), R.id.include_row_label_edit_size, "150");
        // 150 g of a food with 52 kcal per 100 g gives 52 × 1.5 = 78. The calories text ends with
        // a space where other rows end with a unit.
        assertEquals("78 ", text(screen(meal), R.id.include_row_label_edit_calories, R.id.tvRight));
        // Protein 0.4 × 1.5 = 0.6 keeps one decimal, while carbs 14 × 1.5 = 21 shows as a whole
        // number.
        assertEquals("0.6 g", text(screen(meal), R.id.include_row_label_edit_protein, R.id.tvRight));
        assertEquals("21 g", text(screen(meal), R.id.include_row_label_edit_carb, R.id.tvRight));

        // Only whole grams are accepted. A fractional size leaves the screen open with a toast and
        // stores nothing.
        type(screen(meal), R.id.include_row_label_edit_size, "12.5");
        meal.findViewById(R.id.imgAccept).performClick();
        assertEquals(app().getString(R.string.info_toast_validationUserFood), ShadowToast.getTextOfLatestToast());
        assertFalse(meal.isFinishing());
        assertTrue(userFood().isEmpty());

        // With a whole portion again, saving finishes the screen with RESULT_OK and 1 in the
        // result extra. It stores one entry under the event category from the intent.
        type(screen(meal), R.id.include_row_label_edit_size, "150");
        meal.findViewById(R.id.imgAccept).performClick();
        assertTrue(meal.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(meal).getResultCode());
        assertEquals(1, shadowOf(meal).getResultIntent().getIntExtra(NewMealActivity.EXTRA_INTENT_RESULT, 0));
        UserFood logged = userFood().get(0);
        assertEquals(150, logged.getSize());
        assertEquals(BREAKFAST, logged.getEvent_tag_id());

        // edited from the day's list
        Intent edit = new Intent(app(), NewMealActivity.class).putExtra(NewMealActivity.EXTRA_INTENT_FOOD_DICTIONARY_ID, apple)
                .putExtra(NewMealActivity.EXTRA_INTENT_SIZE, 150).putExtra(NewMealActivity.EXTRA_INTENT_USERFOOD_APP_ID, logged.getApp_pk());
        // The edit intent carries no event category or date, only the dictionary id, the stored
        // size and the entry's app id. The calories are filled in from that size when the screen
        // starts.
        meal = Robolectric.buildActivity(NewMealActivity.class, edit).setup().get();
        assertEquals("78 ", text(screen(meal), R.id.include_row_label_edit_calories, R.id.tvRight));
        type(screen(meal), R.id.include_row_label_edit_size, "200");
        meal.findViewById(R.id.imgAccept).performClick();
        // Saving with an app id updates the stored entry: there is still one row, now 200 g.
        assertEquals(1, userFood().size());
        assertEquals(200, userFood().get(0).getSize());
    }

    @Test
    public void burnedCaloriesFollowSeriesAndRepeatsForBothMeasureTypes() {
        categories();
        // Measure type 1 is kcal per hour and type 0 is kcal per repeat, which changes both the
        // label and the formula.
        int run = exercise("Bieg", 10, 1);
        int pushUps = exercise("Pompki", 0.5f, 0);
        NewExerciseActivity timed = open(NewExerciseActivity.class, NewExerciseActivity.EXTRA_INTENT_EXER_DICTIONARY_ID, run, TRAINING);
        // For a timed exercise, the repeats row asks for minutes per series.
        assertEquals("Czas serii [min]", text(screen(timed), R.id.include_row_label_edit_repeats, R.id.tvLeft));
        type(screen(timed), R.id.include_row_label_edit_series, "3");
        type(screen(timed), R.id.include_row_label_edit_repeats, "20");
        // 3 series × 20 min = 60 min, and at 10 kcal per hour that gives 10.
        assertEquals("10", text(screen(timed), R.id.include_row_label_edit_calories, R.id.tvRight));
        timed.findViewById(R.id.imgAccept).performClick();
        assertTrue(timed.isFinishing());

        NewExerciseActivity counted = open(NewExerciseActivity.class, NewExerciseActivity.EXTRA_INTENT_EXER_DICTIONARY_ID, pushUps, TRAINING);
        assertEquals("Powtórzenia", text(screen(counted), R.id.include_row_label_edit_repeats, R.id.tvLeft));
        type(screen(counted), R.id.include_row_label_edit_series, "3");
        type(screen(counted), R.id.include_row_label_edit_repeats, "10");
        // 3 series × 10 repeats × 0.5 kcal = 15.
        assertEquals("15", text(screen(counted), R.id.include_row_label_edit_calories, R.id.tvRight));
        type(screen(counted), R.id.include_row_label_edit_repeats, "");
        // An empty repeats field counts as zero instead of failing. Saving zero calories is then
        // refused with a toast, so only the run stays stored.
        assertEquals("0", text(screen(counted), R.id.include_row_label_edit_calories, R.id.tvRight));
        counted.findViewById(R.id.imgAccept).performClick();
        assertEquals(app().getString(R.string.info_toast_validationUserExers), ShadowToast.getTextOfLatestToast());
        assertEquals(1, userExercises().size());

        // edited from the day's list
        UserExercise logged = userExercises().get(0);
        Intent edit = new Intent(app(), NewExerciseActivity.class).putExtra(NewExerciseActivity.EXTRA_INTENT_EXER_DICTIONARY_ID, run)
                .putExtra(NewExerciseActivity.EXTRA_INTENT_SERIES, 3).putExtra(NewExerciseActivity.EXTRA_INTENT_REPEATS, 20)
                .putExtra(NewExerciseActivity.EXTRA_INTENT_USEREXER_APP_ID, logged.getApp_pk());
        // The edit screen starts from the stored 3 series of 20 minutes. Changing to 6 series
        // gives 6 × 20 = 120 min, which is 20 kcal at 10 per hour.
        NewExerciseActivity edited = Robolectric.buildActivity(NewExerciseActivity.class, edit).setup().get();
        type(screen(edited), R.id.include_row_label_edit_series, "6");
        assertEquals("20", text(screen(edited), R.id.include_row_label_edit_calories, R.id.tvRight));
        edited.findViewById(R.id.imgAccept).performClick();
        // The edit overwrites series and repeats of the one stored entry instead of adding a
        // second one.
        assertEquals(1, userExercises().size());
        assertEquals(6, userExercises().get(0).getSeries());
        assertEquals(20, userExercises().get(0).getRepeats());
    }

    @Test
    public void exerciseScreenOpensForAnEntryMissingFromTheDictionary() {
        categories();
        // No dictionary exercise has app id 99. The screen still opens, and it leaves the calories
        // row empty.
        NewExerciseActivity screen = open(NewExerciseActivity.class, NewExerciseActivity.EXTRA_INTENT_EXER_DICTIONARY_ID, 99, TRAINING);
        assertEquals("", text(screen(screen), R.id.include_row_label_edit_calories, R.id.tvRight));
    }
}
