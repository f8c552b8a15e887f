/*
 * Lists the food or exercise records logged for one event category on one day, above a bar of
 * totals, and handles row actions that the list adapter reports back through the callback
 * interfaces. onCreate reads the category id, date and log type, and sets up the views and title.
 * onResume rebuilds the list from the database every time, so changes made in the editor or add
 * screens appear on return. Callback positions index into the shared items list. Erasing takes two
 * steps: onItemEraseClick remembers the row and shows a confirm dialog, and onAcceptClick then
 * deactivates that record and recomputes the totals.
 */
package com.cysator.lifebit.diet.activities;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cysator.lifebit.R;
import com.cysator.lifebit.common_for_all.database.LifebitDAO;
import com.cysator.lifebit.common_for_all.fragments.dialogs.CustomDialogInfoFragment;
import com.cysator.lifebit.common_for_all.fragments.dialogs.YesNoDialog;
import com.cysator.lifebit.common_for_all.utils.Constants;
import com.cysator.lifebit.common_for_all.utils.Tools;
import com.cysator.lifebit.diet.adapters.DetailEventListAdapter;
import com.cysator.lifebit.diet.interfaces.DetailEventItemClickCallback;
import com.cysator.lifebit.diet.interfaces.DialogAcceptClickCallback;
import com.cysator.lifebit.diet.model.CircleValues;
import com.cysator.lifebit.diet.model.DictionaryDiet;
import com.cysator.lifebit.diet.model.ItemDictionaryDiet;
import com.cysator.lifebit.diet.model.ItemUserDiet;
import com.cysator.lifebit.diet.model.UserDiet;
import com.cysator.lifebit.diet.utils.UtilDiet;
import com.cysator.lifebit.diet.utils.UtilExers;

import java.util.ArrayList;

public class DetailEventActivity extends FragmentActivity implements
		DetailEventItemClickCallback, DialogAcceptClickCallback {
	private int event_tag_id = 0;
	private int food_id = 0;
	private int size = 300;
	private String datetime = "datetime";
	/**
	 * Set when erase is requested and read after the dialog confirms, because onAcceptClick
	 * receives no position.
	 */
	private int eraseClickPosition = 0;
	private ArrayList<ItemUserDiet> items;
	private DetailEventListAdapter adapter;
	private ListView list;
	public static final String EXTRA_INTENT_EVENT_CATEGORY_ID = "eventType";
	public static final String EXTRA_INTENT_DATETIME = "extra datetime";
	public static final String EXTRA_LOGTYPE = "extra logtype";
	private LifebitDAO dao;
	private View includeTopBarFood;
	private View includeTopBarExer;
	private TextView tvCal;
	private TextView tvFat;
	private TextView tvProt;
	private TextView tvCarb;
	private TextView tvCalBurned;
	private int logtype = 0; // 0-food, 1-exercises
	/**
	 * Derived from logtype in onCreate; it selects the totals calculator, the visible bar, the
	 * adapter mode and which table is deactivated.
	 */
	private boolean isFood = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_event);
		Intent intent = getIntent();
		event_tag_id = intent.getIntExtra(EXTRA_INTENT_EVENT_CATEGORY_ID, 0);
		datetime = intent.getStringExtra(EXTRA_INTENT_DATETIME);
		logtype = intent.getIntExtra(EXTRA_LOGTYPE, 0);
		// Any log type other than LOG_TYPE_FOOD makes isFood false.
		if (logtype == Constants.LOG_TYPE_FOOD) {
			isFood = true;
		} else
			isFood = false;
		// One DAO is kept for the activity; each use opens it, then closes it.
		dao = new LifebitDAO(this);
		
		// findViews reads isFood to choose the visible bar, so isFood must be set first.
		findViews();
		setUpActionBar();

	}

	@Override
	protected void onResume() {
		super.onResume();
		Tools.logAllDictionaryFood_everyUser(this);
		// This rebuilds items and the adapter, so the totals below are computed from fresh data.
		initList();
		if (isFood) {
			updateCircles(UtilDiet.calculateCircleValues_detail(items));
		} else
			updateCircles(UtilExers.calculateCircleValues_exersDetail(items));
	}

	/**
	 * Init list of records.
	 */
	private void initList() {
		items = new ArrayList<ItemUserDiet>();

		// The date string is turned into a long by Tools before the day query, and the query is
		// chosen by log type.
		dao.openToRead();
		ItemDictionaryDiet itemDictionaryDiet;
		if (logtype == Constants.LOG_TYPE_FOOD) { // FOOD
			itemDictionaryDiet = dao
					.getActiveItemDictionaryDietForDayEvent_foods(
							Tools.getDateLongFromServerFormattedString(datetime),
							event_tag_id);
		} else {// EXERCISE
			itemDictionaryDiet = dao
					.getActiveItemDictionaryDietForDayEvent_exers(
							Tools.getDateLongFromServerFormattedString(datetime),
							event_tag_id);
		}
		if (itemDictionaryDiet != null) {
			ArrayList<DictionaryDiet> meals = itemDictionaryDiet.getMeals();
			ArrayList<UserDiet> userDiets = itemDictionaryDiet
					.getUserDietsPairedWithMeals();
			// meals and userDiets are parallel lists paired by index, so userDiets needs at least
			// as many entries as meals. Only active records are kept because erasing deactivates
			// instead of deleting. For example, meals [A,B,C] with active flags [yes,no,yes] give
			// rows A, C and the empty row.
			for (int i = 0; i < meals.size(); i++) {
				if (userDiets.get(i).getActive()==Constants.ACTIVE_RECORD){
					items.add(new ItemUserDiet(userDiets.get(i), meals.get(i)));
				}
			}
		}
		dao.close();
		// trailing "create new" row
		ItemUserDiet itemUserDiet = new ItemUserDiet();
		// The empty row is always added, even when no records exist, so the list never has fewer
		// than one row.
		itemUserDiet.setItemType(ItemUserDiet.TYPE_EMPTY);
		items.add(itemUserDiet);
		
		// Passing this as the callback sends the adapter's edit, info, erase and create clicks to
		// the methods below.
		adapter = new DetailEventListAdapter(this, items, this, isFood);
		list.setAdapter(adapter);

	}

	
	/**
	 * Update circles. Depends on a logtype.
	 * 
	 * @param circleValues
	 */
	private void updateCircles(CircleValues circleValues) {
		if (logtype == Constants.LOG_TYPE_FOOD) {
			updateCirclesFood(circleValues);
		} else {
			updateCirclesExer(circleValues);
		}
	}

	/**
	 * Update circles for FOOD.
	 * 
	 * @param circleValues
	 */
	private void updateCirclesFood(CircleValues circleValues) {
		// Calories are shown as a bare number, while fat, protein and carbohydrates get a gram
		// suffix.
		tvCal.setText(circleValues.getCal() + "");
		tvFat.setText(circleValues.getFat() + "g");
		tvProt.setText(circleValues.getProt() + "g");
		tvCarb.setText(circleValues.getCarb() + "g");
	}

	/**
	 * Update circles for EXERCISE.
	 * 
	 * @param circleValues
	 */
	private void updateCirclesExer(CircleValues circleValues) {
		tvCalBurned.setText(circleValues.getCal() + "");
	}

	@Override
	public void onItemEditClick(int position) {
		if (logtype == Constants.LOG_TYPE_EXERS)
			openExerToEdit(position);
		else
			openFoodToEdit(position);
	}

	@Override
	public void onItemInfoClick(int position) {
		// The dialog is shown through the framework fragment manager, not the support one.
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		CustomDialogInfoFragment customDialogInfoFragment;
		customDialogInfoFragment = new CustomDialogInfoFragment();
		customDialogInfoFragment.setContentHtmlText(items.get(
				position).getDictionaryDiet().getDesc());
		customDialogInfoFragment.show(ft, "dialog");
	}

	@Override
	public void onItemEraseClick(int position) {
		eraseClickPosition = position;
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		YesNoDialog yesNoDialog = new YesNoDialog();
		yesNoDialog.setAcceptCallback(this);
		// Not cancelable, so the dialog ends only through its buttons; accepting calls
		// onAcceptClick.
		yesNoDialog.setCancelable(false);
		
	    yesNoDialog.setTitle(items.get(eraseClickPosition).getDictionaryDiet().getName()+": "+getString(R.string.dialog_remove_title_end));	
		
		yesNoDialog.show(ft, "dialog");
	}

	
	@Override
	public void onAcceptClick() {
		erase();
	}

	
	/**
	 * Erase item -> DB update
	 */
	private void erase() {

		// The record key is read first, so it comes from the row that was clicked, before the
		// adapter removes it.
		int id = items.get(eraseClickPosition).getUserDiet().getApp_pk();
		Log.d("tag","clicked id:"+id);
		adapter.eraseItemFromList(eraseClickPosition);
		adapter.notifyDataSetChanged();

		deleteFromDb(id);

		Tools.logAllUserFood(this);
		
		// Totals are recomputed from items after the row is removed, so the bar matches the list.
		if (isFood) {
			updateCircles(UtilDiet.calculateCircleValues_detail(items));
		} else {
			updateCircles(UtilExers.calculateCircleValues_exersDetail(items));
		}
	}

	/**
	 * Do not delete from DB, just deactivate the record.
	 */
    private void deleteFromDb(int id){
    	// Deactivation is enough to hide the record, because initList keeps only active records.
    	dao.openToWrite();
    	
    	if (isFood){
    		dao.deactivateUserFoodByAppId(id);
    	}
    	else {
    		dao.deactivateUserExerByAppId(id);
    	}
    	dao.close();
    }
	
	/**
	 * Every field the exercise editor needs is sent, including the record's app key. The
	 * dictionary id here comes from the user record, while the food path takes it from the
	 * dictionary entry.
	 */
	private void openExerToEdit(int editClickPosition) {
		Intent intent = new Intent(this, NewExerciseActivity.class);
		intent.putExtra(NewExerciseActivity.EXTRA_INTENT_PRODUCT_NAME,
				items.get(editClickPosition).getDictionaryDiet().getName());
		intent.putExtra(NewExerciseActivity.EXTRA_INTENT_EVENT_TAG_ID,
				event_tag_id);
		intent.putExtra(
				NewExerciseActivity.EXTRA_INTENT_EXER_CATEGORY_ID,
				items.get(editClickPosition).getDictionaryDiet()
						.getExer_cat_id());
		intent.putExtra(NewExerciseActivity.EXTRA_INTENT_EXER_DICTIONARY_ID,
				items.get(editClickPosition).getUserDiet().getG_exer_id());
		intent.putExtra(NewExerciseActivity.EXTRA_INTENT_DATETIME, datetime);
		intent.putExtra(NewExerciseActivity.EXTRA_INTENT_REPEATS, items
				.get(editClickPosition).getUserDiet().getRepeats());
		intent.putExtra(NewExerciseActivity.EXTRA_INTENT_SERIES, items
				.get(editClickPosition).getUserDiet().getSeries());
		intent.putExtra(NewExerciseActivity.EXTRA_INTENT_USEREXER_APP_ID,items.get(editClickPosition).getUserDiet().getApp_pk());

		startActivity(intent);
	}

	private void openFoodToEdit(int editClickPosition) {
		Intent intent = new Intent(this, NewMealActivity.class);
		intent.putExtra(NewMealActivity.EXTRA_INTENT_PRODUCT_NAME, items
				.get(editClickPosition).getDictionaryDiet().getName());
		intent.putExtra(NewMealActivity.EXTRA_INTENT_EVENT_TAG_ID, event_tag_id);
		intent.putExtra(NewMealActivity.EXTRA_INTENT_FOOD_CATEGORY_ID, items
				.get(editClickPosition).getDictionaryDiet().getFood_cat_id());
		intent.putExtra(NewMealActivity.EXTRA_INTENT_FOOD_DICTIONARY_ID, items
				.get(editClickPosition).getDictionaryDiet().getApp_pk());
		intent.putExtra(NewMealActivity.EXTRA_INTENT_DATETIME, datetime);
		// The portion size from the user record lets the meal editor show the amount already
		// logged.
		intent.putExtra(NewMealActivity.EXTRA_INTENT_SIZE, items
				.get(editClickPosition).getUserDiet().getSize());
		// The meal editor's key holds the same text as the exercise editor's.
		intent.putExtra(NewMealActivity.EXTRA_INTENT_USERFOOD_APP_ID,items.get(editClickPosition).getUserDiet().getApp_pk());
		
		startActivity(intent);
	}

	@Override
	public void onItemCreateClick(int position) {
		// The position is ignored; the create row always opens the add screen for this category
		// and date.
		startAddProductActivity();
	}

	/**
	 * Start AddProductActivity
	 */
	private void startAddProductActivity() {
		Intent intent = new Intent(this, AddProductActivity.class);
		// AddProductActivity reads these two values with this class's category key and with its
		// own EXTRA_DATETIME, whose text is the same.
		intent.putExtra(EXTRA_INTENT_EVENT_CATEGORY_ID, event_tag_id);		
		intent.putExtra(EXTRA_INTENT_DATETIME, datetime);
		
		Log.d("tag","logDay date:"+datetime);
		Log.d("tag","date sended from DetailEventAcitivity as server formatted");

		startActivity(intent);
	}

	private void setUpActionBar() {
		dao.openToRead();
		// The title is the category name, looked up by the server id from the intent.
		Tools.setupActionBar(this, dao.getEventDayCategoryByServerId(event_tag_id).getName(), getActionBar());
		dao.close();
	}

	private void findViews() {
		list = (ListView) findViewById(R.id.list_event_detail);
		includeTopBarFood = findViewById(R.id.bar_food_container);
		includeTopBarExer = findViewById(R.id.bar_exer_container);

		// Both bars contain a view with the tv_cal id, so each lookup is done in its own container
		// to get two different views.
		tvCal = (TextView) includeTopBarFood.findViewById(R.id.tv_cal);
		tvProt = (TextView) includeTopBarFood.findViewById(R.id.tv_pro);
		tvFat = (TextView) includeTopBarFood.findViewById(R.id.tv_fat);
		tvCarb = (TextView) includeTopBarFood.findViewById(R.id.tv_carb);

		tvCalBurned = (TextView) includeTopBarExer.findViewById(R.id.tv_cal);

		if (isFood) {
			includeTopBarFood.setVisibility(View.VISIBLE);
			includeTopBarExer.setVisibility(View.GONE);
		} else {
			includeTopBarFood.setVisibility(View.GONE);
			includeTopBarExer.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		// The home arrow closes this screen before the default handling runs.
		case android.R.id.home: {
			finish();
			return super.onOptionsItemSelected(item);
		}
		default:
			return super.onOptionsItemSelected(item);
		}

	}

}
