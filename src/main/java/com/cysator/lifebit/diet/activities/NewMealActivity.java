/*
 * Shows one food-dictionary entry and lets the user enter a portion size, recomputing the nutrient
 * rows live and then adding a new user-food record or updating an existing one. onCreate reads the
 * dictionary id, category, event tag and datetime from the launching Intent, loads the entry
 * through LifebitDAO, wires the views, and switches to update mode when both a size and a
 * user-food app id were passed. Typing in the size field drives sizeWatcher, which scales each
 * per-100 value through calculateSum into setupIngredients. Accept runs validate, which writes to
 * the database, sets the result Intent and finishes the activity.
 */
package com.cysator.lifebit.diet.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.cysator.lifebit.R;
import com.cysator.lifebit.common_for_all.database.LifebitDAO;
import com.cysator.lifebit.common_for_all.utils.Constants;
import com.cysator.lifebit.common_for_all.utils.Tools;
import com.cysator.lifebit.diet.model.DictionaryDiet;
import com.cysator.lifebit.diet.model.db_model.DictionaryFood;
import com.cysator.lifebit.diet.model.db_model.UserFood;
import com.cysator.lifebit.diet.providers.ImageCategoryProvider;

import java.util.Date;
import java.util.Locale;

public class NewMealActivity extends FragmentActivity {

	private ImageView imgMeal;
	
	/**
	 * Server id given to new records; onCreate always sets it to Constants.DEFAULT_SERVER_ID.
	 */
	int server_pk;
	Intent feedbackIntent;
	private String productName;
	int food_cat_id;
	int highlightColor;
	int normalColor;
	/**
	 * App id of the user-food row edited in update mode; onCreate sets it to -1 when the extra is
	 * absent.
	 */
	private int userFoodAppIdToUpdate = 0;
	int dictionaryFoodId;
	int event_tag_id;
	/**
	 * Portion size that validate parses and the save and update methods write; it is set nowhere
	 * else.
	 */
	int size;
	private String datetime;
	private DictionaryFood foodDictionary;
	
	private View rowSize, rowCalorie, rowProtein, rowFat, rowCarb, rowSatfat, rowNsatfat, fakeToolbar;
	private View imgAccept,imgBack;
	private Intent intent;
	/**
	 * Either Constants.ACTIVITY_OPEN_FOR_CREATE or ACTIVITY_OPEN_FOR_UPDATE; validate uses it to
	 * choose between inserting and updating.
	 */
	private int whatForOpen;
	
	private TextView
	tvSize, tvCalorie, tvProtein, tvFat, tvCarb, tvSatfat, tvNsatfat,
	tvCalorieResult, tvProteinResult, tvFatResult, tvCarbResult, tvSatfatResult, tvNsatfatResult,
	tvDishName;
	
	private EditText etSize;
	
	/**
	 * Values carried in the EXTRA_INTENT_RESULT extra. The activity result code itself is always
	 * RESULT_OK, so callers must read this extra.
	 */
	public static final int RESULT_FAILED = 0;
	public static final int RESULT_SUCCES = 1;
	
	public static final String EXTRA_INTENT_PRODUCT_NAME = "extra_intent_productname";	
	public static final String EXTRA_INTENT_FOOD_CATEGORY_ID = "extra_intent_foodcatid";
	public static final String EXTRA_INTENT_FOOD_DICTIONARY_ID = "extra_intent_fooddictid";
	public static final String EXTRA_INTENT_EVENT_TAG_ID = "extra_intent_eventtagid";
	public static final String EXTRA_INTENT_DATETIME = "extra_intent_datetime";
	public static final String EXTRA_INTENT_SIZE = "extra_intent_size";
	/**
	 * Together with EXTRA_INTENT_SIZE, this extra switches the activity into update mode; both
	 * must be present.
	 */
	public static final String EXTRA_INTENT_USERFOOD_APP_ID= "extra_intent_userexer_app_id";
	public static final String EXTRA_INTENT_RESULT = "extra_intent_result";
	
	
	// special graphics
	private ObservableScrollView observableScrollViewContent;
	private ObservableScrollView observableScrollViewImage;

	/**
	 * Scroll distance in pixels at which the fake toolbar reaches full opacity.
	 */
	float scrollFadeScale = 260f;
	/**
	 * The image scrolls at a quarter of the content's speed.
	 */
	float scrollImageScale = 4f;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_meal);

		// intent set up
		whatForOpen = Constants.ACTIVITY_OPEN_FOR_CREATE;
		intent = getIntent();
		feedbackIntent = new Intent();
		// Preloads a failure result, although setMyResult is only called after a successful
		// validate.
		feedbackIntent.putExtra(EXTRA_INTENT_RESULT, RESULT_FAILED);
		productName = intent.getStringExtra(EXTRA_INTENT_PRODUCT_NAME);
		food_cat_id = intent.getIntExtra(EXTRA_INTENT_FOOD_CATEGORY_ID, 0);
		event_tag_id = intent.getIntExtra(EXTRA_INTENT_EVENT_TAG_ID, 0);
		dictionaryFoodId = intent.getIntExtra(EXTRA_INTENT_FOOD_DICTIONARY_ID, 0);
		datetime = intent.getStringExtra(EXTRA_INTENT_DATETIME);
		server_pk = Constants.DEFAULT_SERVER_ID;

		Log.d("tag", "NEW MEAL: FOOD CAT ID = " + food_cat_id);
		
		
		// set up Action Bar
		setUpActionBar();
		
		// find views, then setup them
		findViews();	
		setupLabels();
		etSize.setHint("wpisz");
		etSize.setInputType(InputType.TYPE_CLASS_NUMBER);

		// colors
		highlightColor = getResources().getColor(R.color.highlight_validate);
		normalColor = getResources().getColor(R.color.event_white);

		// getting object
		foodDictionary = getDictionaryFoodFromDb(dictionaryFoodId);

		// setup views with data passed by intent
		if(foodDictionary != null) {
			// The watcher is attached only when the entry loaded, because it reads foodDictionary
			// on every change.
			etSize.addTextChangedListener(sizeWatcher);
			String title = foodDictionary.getName();
			// Capitalizes only the first character, so "apple pie" becomes "Apple pie". The length
			// check keeps substring off an empty name.
			if(title.length() >= 1) {
				title = title.substring(0, 1).toUpperCase(Locale.getDefault()) + title.substring(1);	
			}
			tvDishName.setText(title);
		}
		// Shows zeros until a portion is typed or prefilled below.
		setupIngredients(0, 0, 0, 0, 0, 0);

		
		// setup special views
		observableScrollViewContent.setScrollViewCallbacks(observableScrollViewContentCallbacks);
		observableScrollViewContent.setVerticalScrollBarEnabled(false);
		observableScrollViewImage.setVerticalScrollBarEnabled(false);
		
		// listeners
		imgBack.setOnClickListener(butBackClickListener);
		imgAccept.setOnClickListener(butAcceptClickListener);
	
		
		// special case, when user wants to Edit instead of Adding
		int size = intent.getIntExtra(EXTRA_INTENT_SIZE, -1);
		// The local size declared above is separate from the size field, which only validate sets.
		userFoodAppIdToUpdate = intent.getIntExtra(EXTRA_INTENT_USERFOOD_APP_ID, -1);
		if(size != -1 && userFoodAppIdToUpdate != -1)
		{
			whatForOpen = Constants.ACTIVITY_OPEN_FOR_UPDATE;
			// The watcher is already attached at this point, so this setText immediately fills the
			// nutrient rows for the existing portion. It runs only when both extras are present.
			etSize.setText(size + "");
		}
		
		// loading Top Image of the food category
		setupTopImage();
		
	}

	
	private void setupTopImage() {
		imgMeal.setImageDrawable(ImageCategoryProvider.getImageCategory(this, food_cat_id, DictionaryDiet.TYPE_FOOD));
	}
	

	/**
	 * The argument is an app-side dictionary id. The DAO is closed before returning.
	 */
	private DictionaryFood getDictionaryFoodFromDb(int dictionaryFoodAppId) {
		// Opens a fresh DAO for each lookup. The result may be null, and onCreate checks for that.
		LifebitDAO dao = new LifebitDAO(this);
		dao.openToRead();
		
		DictionaryFood dictionaryFood;
		dictionaryFood = dao.getDictionaryFoodByIdApp(dictionaryFoodAppId);
		
		dao.close();
		return dictionaryFood;
	}


	private void saveToDatabase() {
		LifebitDAO dao = new LifebitDAO(this);
		dao.openToWrite();
		
		Log.d("tag", "saving user food -dictId:" + dictionaryFoodId);
		// Converts the server-formatted datetime string from the Intent into a long and stores the
		// parsed portion as the size.
		UserFood userFood = new UserFood(	server_pk, event_tag_id, 
											Tools.getDateLongFromServerFormattedString(datetime), 0, dictionaryFoodId, size );
		dao.addUserFood(userFood);
		
		dao.close();
	}

	
	private void updateInDatabase() {
		LifebitDAO dao = new LifebitDAO(this);
		dao.openToWrite();
		
		Log.d("tag", "updating user food -foodDictId:" + dictionaryFoodId);
		// Only the size and a timestamp of the current time are written for the row identified by
		// userFoodAppIdToUpdate.
		dao.updateUserFoodByAppId( userFoodAppIdToUpdate, size, (new Date()).getTime() );
				
		dao.close();
	}


	private void validate() {
		String s_size = etSize.getText().toString();

		// The field is stored only after this check; a rejected input shows a toast and leaves the
		// activity open.
		if ( s_size != null && s_size != "" && Tools.isNumeric(s_size) ) {
			Log.d("tag", "validation: SUCCES");
			size = Integer.parseInt(s_size);
			
			// Only the create branch shows a confirmation toast; both branches log all user food
			// afterwards.
			if(whatForOpen == Constants.ACTIVITY_OPEN_FOR_CREATE)
			{
				saveToDatabase();
				Tools.logAllUserFood(this);
				Toast.makeText(this, getString(R.string.confirmed_adding_to_log_food), Toast.LENGTH_SHORT).show();
			}
			else if(whatForOpen == Constants.ACTIVITY_OPEN_FOR_UPDATE)
			{
				Log.d("tag", "UPDATING IN DATABASE: size:" + size);
				updateInDatabase();
				Tools.logAllUserFood(this);
			}

			
			// SUCCES: pass the result back and close the activity
			feedbackIntent = new Intent();
			feedbackIntent.putExtra(EXTRA_INTENT_RESULT, RESULT_SUCCES);

			setMyResult();
			
			this.finish();
		} 
		else {
			Toast.makeText(this, getString(R.string.info_toast_validationUserFood), Toast.LENGTH_SHORT).show();
		}

	}

	private void setMyResult()
	{
		// When the activity is hosted inside a parent activity, the result is set on the parent,
		// so the parent receives it instead of this activity.
		if(getParent() == null) {
	        setResult(Activity.RESULT_OK, feedbackIntent);
	    } else {
	        getParent().setResult(Activity.RESULT_OK, feedbackIntent);
	    }
	}
	
	
	private void setUpActionBar()
	{
		Tools.setupActionBar(this, getString(R.string.actionbar_new_meal), getActionBar());
		// The title is set first, then the system action bar is hidden; the layout's fake toolbar
		// with its own back and accept buttons takes its place.
		getActionBar().hide();
	}
	
	
	/**
	 * Different ingredients procesing to TextViews, 
	 * with correct text.
	 * @param calorie - always want to receive kcal (not in kJ)
	 * @param protein
	 * @param fat
	 * @param carb
	 * @param satfat
	 * @param nsatfat
	 */
	private void setupIngredients(float calorie, float protein, float fat, float carb, float satfat, float nsatfat) {
			// Whole values print without decimals and others with one decimal, so 30.0 shows "30"
			// and 2.5 shows "2.5" (the separator follows the default locale). Calories get no unit
			// suffix, only a trailing space.
			if (calorie == (int) calorie)
				tvCalorieResult.setText(String.format("%d %s", (int) calorie, "")); //kcal
			else
				tvCalorieResult.setText(String.format("%.1f %s", calorie, "")); //kcal

			if (protein == (int) protein)
				tvProteinResult.setText(String.format("%d g", (int) protein));
			else
				tvProteinResult.setText(String.format("%.1f g", protein));

			if (fat == (int) fat)
				tvFatResult.setText(String.format("%d g", (int) fat));
			else
				tvFatResult.setText(String.format("%.1f g", fat));

			if (carb == (int) carb)
				tvCarbResult.setText(String.format("%d g", (int) carb));
			else
				tvCarbResult.setText(String.format("%.1f g", carb));

			if (satfat == (int) satfat)
				tvSatfatResult.setText(String.format("%d g", (int) satfat));
			else
				tvSatfatResult.setText(String.format("%.1f g", satfat));

			if (nsatfat == (int) nsatfat)
				tvNsatfatResult.setText(String.format("%d g", (int) nsatfat));
			else
				tvNsatfatResult.setText(String.format("%.1f g", nsatfat));
	}

	/**
	 * setting up labels of views
	 */
	private void setupLabels() {
		tvSize.setText( getResources().getString(R.string.label_portion_of_meal) );
		tvCalorie.setText( getResources().getString(R.string.label_kilo_calories) );
		tvProtein.setText( getResources().getString(R.string.label_protein) );
		tvFat.setText( getResources().getString(R.string.label_fat) );
		tvCarb.setText( getResources().getString(R.string.label_carb) );
		tvSatfat.setText( getString(R.string.label_satfat) );
		tvNsatfat.setText( getString(R.string.label_nsatfat) );
		
	}
	
	private void findViews() {
	
		//various IDs of rows
		rowSize = findViewById(R.id.include_row_label_edit_size);
		rowCalorie = findViewById(R.id.include_row_label_edit_calories);
		rowProtein = findViewById(R.id.include_row_label_edit_protein);
		rowFat = findViewById(R.id.include_row_label_edit_fat);
		rowCarb = findViewById(R.id.include_row_label_edit_carb);
		rowSatfat = findViewById(R.id.include_row_label_edit_satfat);
		rowNsatfat = findViewById(R.id.include_row_label_edit_nsatfat);

		// Each included row layout holds a left label (tvLeft) and a right value, looked up inside
		// that row because the ids repeat across rows.
		tvSize = (TextView) rowSize.findViewById(R.id.tvLeft);
		tvCalorie = (TextView) rowCalorie.findViewById(R.id.tvLeft);
		tvProtein = (TextView) rowProtein.findViewById(R.id.tvLeft);
		tvFat = (TextView) rowFat.findViewById(R.id.tvLeft);
		tvCarb = (TextView) rowCarb.findViewById(R.id.tvLeft);
		tvSatfat = (TextView) rowSatfat.findViewById(R.id.tvLeft);
		tvNsatfat = (TextView) rowNsatfat.findViewById(R.id.tvLeft);
		
		// Only the portion row has an editable right side; the other rows show computed values.
		etSize = (EditText) rowSize.findViewById(R.id.etRight);
		tvCalorieResult = (TextView) rowCalorie.findViewById(R.id.tvRight);
		tvProteinResult = (TextView) rowProtein.findViewById(R.id.tvRight);
		tvFatResult = (TextView) rowFat.findViewById(R.id.tvRight);
		tvCarbResult = (TextView) rowCarb.findViewById(R.id.tvRight);
		tvSatfatResult = (TextView) rowSatfat.findViewById(R.id.tvRight);
		tvNsatfatResult = (TextView) rowNsatfat.findViewById(R.id.tvRight);

		
		//other views
		tvDishName = (TextView) findViewById(R.id.tvDishName);
		fakeToolbar = findViewById(R.id.fake_toolbar);
		imgBack = findViewById(R.id.imgBack);
		imgAccept = findViewById(R.id.imgAccept);
		imgMeal = (ImageView) findViewById(R.id.imgMeal); 
		
		//special views
		observableScrollViewContent = (ObservableScrollView) findViewById(R.id.observableScrollViewContent);
		observableScrollViewImage = (ObservableScrollView) findViewById(R.id.observableScrollViewImage);
	}


	/**
	 * Dictionary values are per 100 units of portion, so mass 12 with size 250 gives 250 * 12 /
	 * 100 = 30.
	 */
	private float calculateSum(float mass, int size) {
		return size * mass / 100;
	}

	/**
	 * size as EditText
	 */
	private TextWatcher sizeWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Reads the field directly rather than the Editable argument; both hold the same text
			// after a change.
			String s_size = etSize.getText().toString();

			// Numeric text scales every value; for example, with 52 kcal per 100 and an input of
			// 150, the calorie row shows 78.
			if (Tools.isNumeric(s_size)) {
				int size = Integer.parseInt(s_size);

				setupIngredients(
						calculateSum(foodDictionary.getCal(), size),
						calculateSum(foodDictionary.getProtein(), size),
						calculateSum(foodDictionary.getFat(), size),
						calculateSum(foodDictionary.getCarb(), size),
						calculateSum(foodDictionary.getSat_fat(), size),
						calculateSum(foodDictionary.getNsat_fat(), size));

			} else if (s_size.equals("")) {
				int size = 0;

				setupIngredients(
						calculateSum(foodDictionary.getCal(), size),
						calculateSum(foodDictionary.getProtein(), size),
						calculateSum(foodDictionary.getFat(), size),
						calculateSum(foodDictionary.getCarb(), size),
						calculateSum(foodDictionary.getSat_fat(), size),
						calculateSum(foodDictionary.getNsat_fat(), size));
			}

		}
	};

	/**
	 * Acc button click listener
	 */
	private View.OnClickListener butAcceptClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {		
				// Not so fast! Need to validate
				validate();
		}
	};
	
	/**
	 * Back button click listener
	 */
	private View.OnClickListener butBackClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {		
			// Finishes without setting a result, so the caller receives no result Intent.
			finish();
		}
	};
	
	private ObservableScrollViewCallbacks observableScrollViewContentCallbacks = new ObservableScrollViewCallbacks() {

		@Override
		public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
			// SPECIAL SCROLL&PHOTO stuff
			fakeToolbar.setAlpha(scrollY / scrollFadeScale);
			// Parallax effect: a content scroll of 400 moves the image view by 100.
			observableScrollViewImage.scrollTo(0, (int) (scrollY / scrollImageScale));
			
        }

        @Override
        public void onDownMotionEvent() {
        }

        @Override
        public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        }
    };

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		// Handles the action-bar home button by closing the activity.
		case android.R.id.home:
		    finish();
		     return super.onOptionsItemSelected(item);
		default:
			return super.onOptionsItemSelected(item);
		}

	}

}
