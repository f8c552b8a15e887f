/*
 * Opens DetailEventActivity under Robolectric for one event category of today, after storing its
 * rows through DietData, and checks what the screen lists and what its row buttons do. The food
 * test works through several steps in order, each using the state the previous step left. It reads
 * the scaled rows and the totals bar, opens the description dialog, deletes a row through the
 * confirm dialog, and then starts the edit screen for the remaining row. The second test checks
 * the header of an activity row.
 */
package com.cysator.lifebit.diet.screens;

import android.app.DialogFragment;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.cysator.lifebit.R;
import com.cysator.lifebit.diet.activities.DetailEventActivity;
import com.cysator.lifebit.diet.activities.NewMealActivity;
import com.cysator.lifebit.diet.model.db_model.UserFood;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static com.cysator.lifebit.diet.screens.DietData.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One meal of today opened from the log, as LogDayFragment opens it. */
@RunWith(RobolectricTestRunner.class)
public class DetailEventActivityTest {

    @Test
    public void entriesScaledByPortionDescribedRemovedAndEdited() {
        categories();
        // The description is stored HTML-encoded, and the info dialog must show it decoded, with
        // the ampersand and angle brackets restored.
        int apple = food("Jabłko", 52, 0.4f, 0.2f, 14, TextUtils.htmlEncode("Słodkie & <soczyste>"));
        int bread = food("Chleb", 250, 8, 2, 50, "");
        logFood(BREAKFAST, apple, 200);
        logFood(BREAKFAST, bread, 100);
        // This dinner entry uses the same food on the same day, but it must stay out of the
        // breakfast rows and the breakfast bar.
        logFood(DINNER, bread, 300);
        // Log type 0 asks for food rows, as the day log sends it for a meal; the second test sends
        // 1 for activities.
        Intent intent = new Intent(app(), DetailEventActivity.class).putExtra("eventType", BREAKFAST)
                .putExtra("extra logtype", 0).putExtra("extra datetime", NOW);
        DetailEventActivity activity = Robolectric.buildActivity(DetailEventActivity.class, intent).setup().get();

        assertEquals("Śniadanie", activity.getActionBar().getTitle());
        ListView list = activity.findViewById(R.id.list_event_detail);
        assertEquals(3, list.getAdapter().getCount()); // two entries and the "add" row
        View appleRow = list.getAdapter().getView(0, null, list);
        assertEquals("Jabłko 200g", text(appleRow, R.id.event_item_header));
        // Values are per 100 g, scaled by 200/100. That gives 52 × 2 = 104 kcal and carbs 14 × 2 =
        // 28. Protein is 0.8, shown as 1, and fat is 0.4, shown as 0.
        assertEquals("104 kcal, 1 g białka, 28 g węglowodanów, 0 g tłuszczu, 0 g tł. nasyconych, 0 g tł. nienasyconych, ",
                text(appleRow, R.id.event_item_desc));
        View bar = activity.findViewById(R.id.bar_food_container);
        // The bar counts breakfast only: 104 + 250 = 354 kcal, 28 + 50 = 78 g carbs, and 0.8 + 8 =
        // 8.8 g protein shown as 9g.
        assertEquals("354", text(bar, R.id.tv_cal));
        assertEquals("78g", text(bar, R.id.tv_carb));
        assertEquals("9g", text(bar, R.id.tv_pro));

        appleRow.findViewById(R.id.imgInfo).performClick();
        // The dialog is added through a fragment transaction, so the looper has to run before the
        // dialog can be found by its tag.
        ShadowLooper.idleMainLooper();
        DialogFragment info = (DialogFragment) activity.getFragmentManager().findFragmentByTag("dialog");
        assertEquals("Słodkie & <soczyste>", text(info.getDialog().getWindow().getDecorView(), R.id.tvDialogContent));
        info.dismiss();

        View breadRow = list.getAdapter().getView(1, null, list);
        // Bread was stored with an empty description, so its row hides the info icon.
        assertEquals(View.GONE, breadRow.findViewById(R.id.imgInfo).getVisibility());
        breadRow.findViewById(R.id.imgErase).performClick();
        ShadowLooper.idleMainLooper();
        View confirm = ((DialogFragment) activity.getFragmentManager().findFragmentByTag("dialog")).getDialog().getWindow().getDecorView();
        assertEquals("Chleb: usunąć wpis?", text(confirm, R.id.tvDialogTitle));
        // Confirming removes the row and its 250 kcal at once, which leaves 354 − 250 = 104 in the
        // bar.
        confirm.findViewById(R.id.butDialogLogin).performClick();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("104", text(bar, R.id.tv_cal));
        List<UserFood> stored = userFood();
        assertEquals(3, stored.size()); // soft delete: the entry stays, inactive
        // Rows are read in insertion order: apple, breakfast bread, dinner bread. Only the deleted
        // breakfast bread is inactive.
        assertEquals(0, stored.get(1).getActive());
        assertEquals(1, stored.get(2).getActive());

        // The row is fetched again from the shrunken adapter. Its edit button passes the
        // dictionary id, the portion and the entry's own app id.
        list.getAdapter().getView(0, null, list).findViewById(R.id.imgEdit).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewMealActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(apple, edit.getIntExtra(NewMealActivity.EXTRA_INTENT_FOOD_DICTIONARY_ID, 0));
        assertEquals(200, edit.getIntExtra(NewMealActivity.EXTRA_INTENT_SIZE, 0));
        assertEquals(stored.get(0).getApp_pk(), edit.getIntExtra(NewMealActivity.EXTRA_INTENT_USERFOOD_APP_ID, 0));
        // The app id must be positive, because 0 is also the default that getIntExtra returns when
        // the extra is missing.
        assertTrue(stored.get(0).getApp_pk() > 0);
    }

    @Test
    public void anExerciseNamedWithAPercentSignShowsItsCalories() {
        categories();
        // Measure type 1 is kcal per hour, so 2 series of 30 minutes make one hour and 600 kcal.
        // The percent sign in the name must come through unchanged.
        logExercise(TRAINING, exercise("Rower 50%", 600, 1), 2, 30);
        Intent intent = new Intent(app(), DetailEventActivity.class).putExtra("eventType", TRAINING)
                .putExtra("extra logtype", 1).putExtra("extra datetime", NOW);
        DetailEventActivity activity = Robolectric.buildActivity(DetailEventActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.list_event_detail);
        assertEquals("Rower 50% 600 " + app().getString(R.string.calories),
                text(list.getAdapter().getView(0, null, list), R.id.event_item_header));
    }
}
