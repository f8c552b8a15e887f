/*
 * Runs AddProductActivity, opened with an event category and a datetime extra, through its search
 * and create tabs. Fixtures, database reads and the type and text helpers come statically from
 * DietData. open builds the screen and must run first, since the other helpers read activity.
 * createTab switches tabs, accept saves and returns the started screen or null, dialogMessage
 * reads and dismisses the refusal dialog, and logAndReturn completes the entry screen and feeds
 * its result back. Choreographer is paused, so frames only advance when frames() moves the clock.
 */
package com.cysator.lifebit.diet.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cysator.lifebit.R;
import com.cysator.lifebit.diet.activities.AddProductActivity;
import com.cysator.lifebit.diet.activities.NewExerciseActivity;
import com.cysator.lifebit.diet.activities.NewMealActivity;
import com.cysator.lifebit.diet.model.db_model.DictionaryExercise;
import com.cysator.lifebit.diet.model.db_model.DictionaryFood;
import com.cysator.lifebit.diet.model.db_model.UserExercise;
import com.cysator.lifebit.diet.model.db_model.UserFood;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static com.cysator.lifebit.diet.screens.DietData.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Something added to a category of today, as the log's "+" opens the screen. */
@RunWith(RobolectricTestRunner.class)
public class AddProductActivityTest {

    /**
     * Set by open; the other helpers read it.
     */
    private AddProductActivity activity;

    /**
     * The search tab's list sets its own height on every layout pass, which asks for another pass:
     * frames come with the clock here, as on a phone, so that the main looper can go idle between them.
     */
    @Before
    public void framesWithTheClock() {
        ShadowChoreographer.setPaused(true);
    }

    private static void frames() {
        // Moving the main looper's clock by 100 ms runs the frames and tasks due in that time.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private ViewPager open(int event) {
        // NOW is passed on unchanged as the datetime of the entry screen.
        Intent intent = new Intent(app(), AddProductActivity.class).putExtra("eventType", event).putExtra("extra datetime", NOW);
        activity = Robolectric.buildActivity(AddProductActivity.class, intent).setup().get();
        frames();
        return activity.findViewById(R.id.mes_pager);
    }

    /** the create tab, as the user opens it */
    private View createTab(ViewPager pager) {
        pager.setCurrentItem(1);
        frames();
        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, so position
        // 1 gives the create tab's fragment.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mes_pager + ":1").getView();
    }

    /** saves the form; returns the entry screen that the form opens */
    private Intent accept(View form) {
        form.findViewById(R.id.butCreateNewProduct).performClick();
        frames();
        // Returns null when nothing was started, which is how a refused form shows.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** logs on the entry screen that the form opened and hands its result back: the form's screen closes */
    private void logAndReturn(Intent entry, Class<? extends Activity> cls, int row, String value, int row2, String value2) {
        Activity screen = Robolectric.buildActivity(cls, entry).setup().get();
        // row and row2 may name the same row, as the food test does.
        type(screen.getWindow().getDecorView(), row, value);
        type(screen.getWindow().getDecorView(), row2, value2);
        screen.findViewById(R.id.imgAccept).performClick();
        assertTrue(screen.isFinishing());
        // The entry screen's result code and data are handed to the add screen as its activity
        // result.
        shadowOf(activity).receiveResult(entry, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertTrue(activity.isFinishing());
    }

    private String dialogMessage() {
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // The positive button dismisses the dialog, so a later refusal shows a new one.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        frames();
        return message;
    }

    @Test
    public void searchTabFindsAsTheUserTypesIgnoringAccentsAndListsRecentlyUsed() throws Exception {
        categories();
        int juice = food("Sok jabłkowy", 46, 0, 0, 11, "");
        int apple = food("Jabłko", 52, 0.4f, 0.2f, 14, "");
        food("Gruszka", 57, 0.4f, 0.1f, 15, "");
        // Juice is logged at dinner, yet the breakfast screen lists it, so recently used is not
        // limited to the opened category.
        logFood(DINNER, juice, 250);
        ViewPager pager = open(BREAKFAST);

        assertEquals("Śniadanie", activity.getActionBar().getTitle());
        assertEquals("Szukaj", pager.getAdapter().getPageTitle(0));
        assertEquals("Nowy produkt", pager.getAdapter().getPageTitle(1));
        ListView recent = activity.findViewById(R.id.listLastAdded);
        // There is one row although three foods exist, because only logged foods are recent.
        assertEquals(1, recent.getAdapter().getCount());
        assertEquals("Sok jabłkowy", text(recent.getAdapter().getView(0, null, recent), R.id.tvTitle));

        final AutoCompleteTextView search = activity.findViewById(R.id.autocomplete_searchproduct);
        search.setText("JABŁ");
        // Filtering runs asynchronously, so the test waits for the count; the folded JABŁ matches
        // Jabłko and Sok jabłkowy but not Gruszka.
        waitFor(() -> search.getAdapter().getCount() == 2);
        ListAdapter found = search.getAdapter();
        assertEquals("Jabłko", text(found.getView(0, null, null), R.id.tvTitle)); // names starting so come first
        assertEquals("Sok jabłkowy", text(found.getView(1, null, null), R.id.tvTitle));
        // Choosing a result opens the portion screen with the food's app id, the opened category
        // and the datetime, and the add screen finishes.
        found.getView(0, null, null).performClick();

        Intent meal = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewMealActivity.class.getName(), meal.getComponent().getClassName());
        assertEquals(apple, meal.getIntExtra(NewMealActivity.EXTRA_INTENT_FOOD_DICTIONARY_ID, 0));
        assertEquals(BREAKFAST, meal.getIntExtra(NewMealActivity.EXTRA_INTENT_EVENT_TAG_ID, 0));
        assertEquals(NOW, meal.getStringExtra(NewMealActivity.EXTRA_INTENT_DATETIME));
        assertTrue(activity.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void recentlyUsedListFitsANameThatWraps() {
        categories();
        logFood(DINNER, food("Sok jabłkowy z marchwią, pomarańczą, bananem i kiwi, tłoczony na zimno, niepasteryzowany", 46, 0, 0, 11, ""), 250);
        open(BREAKFAST);
        frames();
        ListView recent = activity.findViewById(R.id.listLastAdded);
        View row = recent.getChildAt(0);
        // The long name must wrap, so the row is taller than one line.
        assertTrue(((TextView) row.findViewById(R.id.tvTitle)).getLineCount() > 1);
        // The failure message shows both heights.
        assertTrue(recent.getHeight() + " < " + row.getHeight(), recent.getHeight() >= row.getHeight());
    }

    @Test
    public void newFoodRefusedByTheChecksThenCreatedAndLogged() {
        categories();
        View form = createTab(open(DINNER));
        type(form, R.id.include_row_label_edit_name, "Kurczak pieczony");
        type(form, R.id.include_row_label_edit_calories, "190.5");
        type(form, R.id.include_row_label_edit_protein, "50");
        type(form, R.id.include_row_label_edit_carb, "40");
        type(form, R.id.include_row_label_edit_fat, "20");
        type(form, R.id.include_row_label_edit_desc, "z <pieca>");
        ((Spinner) form.findViewById(R.id.include_row_label_spinner_category).findViewById(R.id.spinnerRight)).setSelection(1);
        frames();

        // Spinner position 1 is the POULTRY category, as asserted after saving. Protein, carbs and
        // fat of 50 + 40 + 20 = 110 are refused with the checkSum message, and nothing starts.
        assertEquals(null, accept(form));
        assertEquals(app().getString(R.string.info_dialog_checkSum), dialogMessage());
        type(form, R.id.include_row_label_edit_protein, "25");
        type(form, R.id.include_row_label_edit_carb, "0");
        type(form, R.id.include_row_label_edit_satfat, "15");
        type(form, R.id.include_row_label_edit_nsatfat, "6");
        // 25 + 0 + 20 = 45 passes that check, but saturated plus unsaturated 15 + 6 = 21 exceeds
        // fat 20 and is refused with the fatSum message.
        assertEquals(null, accept(form));
        assertEquals(app().getString(R.string.info_dialog_fatSum), dialogMessage());
        // Refused saves store nothing.
        assertTrue(dictionaryFood().isEmpty());

        type(form, R.id.include_row_label_edit_nsatfat, "5");
        // 15 + 5 = 20 equals the fat and is accepted.
        Intent meal = accept(form);
        assertEquals(app().getString(R.string.confirmed_adding_product), ShadowToast.getTextOfLatestToast());
        DictionaryFood created = dictionaryFood().get(0);
        assertEquals(190.5f, created.getCal(), 0);
        assertEquals(POULTRY, created.getFood_cat_id());
        // The description is stored with < and > escaped as HTML entities.
        assertEquals("z &lt;pieca&gt;", created.getDescription());
        assertEquals(NewMealActivity.class.getName(), meal.getComponent().getClassName());
        assertEquals(created.getApp_pk(), meal.getIntExtra(NewMealActivity.EXTRA_INTENT_FOOD_DICTIONARY_ID, 0));
        // back from the portion screen and saved again: the same category
        assertEquals(POULTRY, accept(form).getIntExtra("extra_intent_foodcatid", 0));
        // Saving the form again stores a second food in the same category and passes that category
        // on in extra_intent_foodcatid.
        assertEquals(POULTRY, dictionaryFood().get(1).getFood_cat_id());

        // The size row is typed twice, so only 150 is entered.
        logAndReturn(meal, NewMealActivity.class, R.id.include_row_label_edit_size, "150", R.id.include_row_label_edit_size, "150");
        UserFood logged = userFood().get(0);
        assertEquals(created.getApp_pk(), logged.getG_food_id());
        assertEquals(DINNER, logged.getEvent_tag_id());
        assertEquals(150, logged.getSize());
    }

    @Test
    public void newFoodAndExerciseSavedUnderCategoryOneBeforeAnyCategoryIsSynchronized() {
        // Only eventCategories is filled here, and both the new food and the new exercise get
        // category 1.
        eventCategories();
        View form = createTab(open(DINNER));
        type(form, R.id.include_row_label_edit_name, "Kurczak");
        assertEquals(1, accept(form).getIntExtra("extra_intent_foodcatid", 0));
        assertEquals(1, dictionaryFood().get(0).getFood_cat_id());

        form = createTab(open(TRAINING));
        type(form, R.id.include_row_label_edit_name, "Rower");
        assertEquals(1, accept(form).getIntExtra("extra_intent_exercatid", 0));
        assertEquals(1, dictionaryExercises().get(0).getExer_cat_id());
    }

    @Test
    public void newExerciseCreatedThenLogged() {
        categories();
        ViewPager pager = open(TRAINING);
        // For the training category the create tab is titled for an exercise.
        assertEquals("Nowe ćwiczenie", pager.getAdapter().getPageTitle(1));
        View form = createTab(pager);
        type(form, R.id.include_row_label_edit_name, "Rower");
        type(form, R.id.include_row_label_edit_burnedcal, "8");
        // The label beside the burned-calories field says the calories are per hour.
        assertEquals("kcal na godzinę", text(form, R.id.include_row_label_edit_burnedcal, R.id.tvLeft));

        Intent exercise = accept(form);
        assertEquals(app().getString(R.string.confirmed_adding_activity), ShadowToast.getTextOfLatestToast());
        DictionaryExercise created = dictionaryExercises().get(0);
        assertEquals("Rower", created.getName());
        assertEquals(1, created.getMtype()); // measured in time
        assertEquals(SPORT, created.getExer_cat_id());
        assertEquals(NewExerciseActivity.class.getName(), exercise.getComponent().getClassName());
        assertEquals(created.getApp_pk(), exercise.getIntExtra(NewExerciseActivity.EXTRA_INTENT_EXER_DICTIONARY_ID, 0));
        // Unlike choosing a search result, creating an exercise leaves the add screen open until
        // the entry screen's result comes back.
        assertFalse(activity.isFinishing());
        assertEquals(SPORT, accept(form).getIntExtra("extra_intent_exercatid", 0));
        assertEquals(SPORT, dictionaryExercises().get(1).getExer_cat_id());

        // Series 2 and repeats 30 are stored as typed.
        logAndReturn(exercise, NewExerciseActivity.class, R.id.include_row_label_edit_series, "2", R.id.include_row_label_edit_repeats, "30");
        UserExercise logged = userExercises().get(0);
        assertEquals(created.getApp_pk(), logged.getG_exer_id());
        assertEquals(TRAINING, logged.getEvent_tag_id());
        assertEquals(2, logged.getSeries());
        assertEquals(30, logged.getRepeats());
    }
}
