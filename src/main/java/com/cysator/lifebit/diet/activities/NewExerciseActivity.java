/*
 * Lets the user enter series and repeats for one dictionary exercise, shows a live calorie
 * estimate, and then either inserts a new user exercise row or updates an existing one. Intent
 * extras fill the fields in onCreate, and the dictionary entry is loaded from the database. Text
 * watchers parse both inputs into series and repeats and recompute the calorie label. The accept
 * button runs validate, which writes through LifebitDAO, puts a success extra in the result intent
 * and finishes. Edit mode applies only when the repeats, series and app id extras are all present.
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
import com.cysator.lifebit.diet.model.db_model.DictionaryExercise;
import com.cysator.lifebit.diet.model.db_model.UserExercise;
import com.cysator.lifebit.diet.providers.ImageCategoryProvider;
import com.cysator.lifebit.diet.utils.UtilExers;

import java.util.Date;

public class NewExerciseActivity extends FragmentActivity 
{
	public static final String EXTRA_INTENT_USEREXER_APP_ID="extra_intent_userexer_app_id";
	public static final String EXTRA_INTENT_SERIES="extra_intent_series";
	public static final String EXTRA_INTENT_REPEATS="extra_intent_repeats";
	public static final String EXTRA_INTENT_RESULT="extra_intent_result";
	public static final String EXTRA_INTENT_PRODUCT_NAME		  ="extra_intent_productname";
	public static final String EXTRA_INTENT_EXER_CATEGORY_ID	  ="extra_intent_exercatid";
	public static final String EXTRA_INTENT_EVENT_TAG_ID		  ="extra_intent_eventtagid";
	public static final String EXTRA_INTENT_EXER_DICTIONARY_ID  = "extra_intent_exerdictid";
	public static final String EXTRA_INTENT_DATETIME            = "extra_intent_datetime";
	public static final int RESULT_SUCCES = 1; 
	public static final int RESULT_FAILED = 0;
	
    private EditText etSeries,etRepeats;
    private TextView tvSeries,tvCalorie,tvRepeats;
    private TextView tvCalorieResult,tvExerciseName;
    private ImageView imgMeal; 
    private View rowSeries,rowCalorie,rowRepeats;
    private View fakeToolbar;
    private View imgBack, imgAccept;
    private String productName;
    private String datetime;
    /**
     * Last values parsed by the text watchers, or 0 when the text is not numeric; these fields,
     * not the edit text contents, are what get saved.
     */
    private int series=0;
    private int repeats=0;
    private int highlightColor;
    private int normalColor;
    private int exer_cat_id;
    private int server_pk;
    private int event_tag_id;
    private int dictionaryExerId;
    private int done;
    /**
     * Starts as create and is switched to update in onCreate only when all edit-mode extras are
     * present.
     */
    private int whatForOpen; //1-adding nor exercise; 2-update exercise
    Intent feedbackIntent;
    private DictionaryExercise exerDictionary; //selected exercise;
    /**
     * Scroll distance in pixels over which the fake toolbar fades in; a scrollY of 130 gives alpha
     * 0.5, and 260 gives 1.
     */
    private float scrollFadeScale = 260;
    /**
     * Divisor for the image's parallax scroll: the image moves at a quarter of the content's
     * speed.
     */
    private float scrollImageScale = 4;
    private ObservableScrollView observableScrollViewContent,observableScrollViewImage;
    /**
     * Holds -1 when the intent carries no app id, which keeps the activity in create mode.
     */
    private int userExerciseAppIdToUpdate=0;
    private Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_exercise);
        // Create mode is the default until the edit extras further down prove otherwise.
        whatForOpen = Constants.ACTIVITY_OPEN_FOR_CREATE;
        intent = getIntent();
        feedbackIntent = new Intent();
        feedbackIntent.putExtra(EXTRA_INTENT_RESULT, RESULT_FAILED);
        productName = intent.getStringExtra(EXTRA_INTENT_PRODUCT_NAME);
        exer_cat_id = intent.getIntExtra(EXTRA_INTENT_EXER_CATEGORY_ID,0);
        event_tag_id= intent.getIntExtra(EXTRA_INTENT_EVENT_TAG_ID,0);
        dictionaryExerId = intent.getIntExtra(EXTRA_INTENT_EXER_DICTIONARY_ID,0);
        datetime  = intent.getStringExtra(EXTRA_INTENT_DATETIME);
        server_pk = Constants.DEFAULT_SERVER_ID; //dla unsynchronizowanych
        done      = 1; //0 -undone; 1-done
        setUpActionBar();
        // Views must be bound before setupLabels and the hint and input type calls, which all
        // dereference them.
        findViews();
        setupLabels();
        etSeries.setHint("0");
        etSeries.setInputType(InputType.TYPE_CLASS_NUMBER);
        
        etRepeats.setHint("0");
        etRepeats.setInputType(InputType.TYPE_CLASS_NUMBER);
        
        highlightColor = getResources().getColor(R.color.highlight_validate);
        normalColor = getResources().getColor(R.color.event_white);
        // When no dictionary entry is found, the name, calorie label and watchers are all skipped,
        // so series and repeats stay at 0 whatever the user types.
        exerDictionary  = getDictionaryExerciseFromDb(dictionaryExerId);
        if(exerDictionary!=null)
        {
            setupLabelsWithExerciseData();
            //set with capital; 
            String title = exerDictionary.getName();
            // Guards substring against an empty name; "squat" becomes "Squat".
            if(title.length()>=1)
            {
                title = title.substring(0, 1).toUpperCase()+title.substring(1);
            }
        	tvExerciseName.setText(title);
        	setCalorieValueLabel();
        }
        observableScrollViewContent.setScrollViewCallbacks(observableScrollViewContentCallbacks);
        observableScrollViewContent.setVerticalScrollBarEnabled(false);
        observableScrollViewImage.setVerticalScrollBarEnabled(false);
        imgBack.setOnClickListener(butBackClickListener);
        imgAccept.setOnClickListener(butAcceptClickListener);
        //receiving data from intent if was editMode.. 
        int rep = intent.getIntExtra(EXTRA_INTENT_REPEATS,-1);
        int ser = intent.getIntExtra(EXTRA_INTENT_SERIES,-1);
        userExerciseAppIdToUpdate = intent.getIntExtra(EXTRA_INTENT_USEREXER_APP_ID,-1);
        if(rep!=-1&&ser!=-1&&userExerciseAppIdToUpdate!=-1)
        {
        	//  means that we are in editmode
        	whatForOpen = Constants.ACTIVITY_OPEN_FOR_UPDATE;
            // setText fires the watchers attached in setupLabelsWithExerciseData, which fills
            // series and repeats and refreshes calories, so this must come after that call.
            etRepeats.setText(""+rep);
            etSeries.setText(""+ser);
        }
        //handling topImage based on category: 
        setupTopImage();
    }
    private void setupTopImage()
    {
    	//category - exer_cat_binary_id
    	imgMeal.setImageDrawable(ImageCategoryProvider.getImageCategory(this,exer_cat_id,DictionaryDiet.TYPE_EXERCISE));
    }
    /**
     * Opens the DAO for reading, fetches by app id and closes it again; the result may be null,
     * which onCreate checks.
     */
    private DictionaryExercise getDictionaryExerciseFromDb(int dictionaryId)
    {
        LifebitDAO dao = new LifebitDAO(NewExerciseActivity.this);
        dao.openToRead();
        DictionaryExercise dExer = dao.getDictionaryExcerciseByIdApp(dictionaryId);
        dao.close();
        return dExer;
    }
    private void saveToDatabase()
    {
        LifebitDAO dao = new LifebitDAO(NewExerciseActivity.this);
        dao.openToWrite();
        Log.d("tag","saving user exer -exerDictId:"+dictionaryExerId);
        // New rows get the default server id and done = 1, and their timestamp is parsed from the
        // datetime extra; the constructor takes series before repeats.
        UserExercise userExer = new UserExercise(server_pk,event_tag_id,Tools.getDateLongFromServerFormattedString(datetime),done,dictionaryExerId,series,repeats);
        dao.addUserExer(userExer);
        dao.close();
    }
    private void updateInDatabase()
    {
        LifebitDAO dao = new LifebitDAO(NewExerciseActivity.this);
        dao.openToWrite();
        Log.d("tag","updating user exer -exerDictId:"+dictionaryExerId);
        // The DAO takes repeats before series here, the reverse of the UserExercise constructor,
        // and it stamps the row with the current time.
        dao.updateUserExerByAppId(userExerciseAppIdToUpdate, repeats, series, new Date().getTime());
        dao.close();
    }
    //checks both edit texts, then saves or updates the exercise
    private void validate()
    {
       // The check runs on the raw text, while saving uses the series and repeats fields that the
       // watchers keep in sync.
       String sTmpSeries = etSeries.getText().toString();
       String sTmpRepeat = etRepeats.getText().toString();
       boolean validationSuccess = true; 
       if(sTmpSeries==null||sTmpSeries==""||Tools.isNumeric(sTmpSeries)==false)
       { validationSuccess = false;
       }
       if(sTmpRepeat==null||sTmpRepeat==""||Tools.isNumeric(sTmpRepeat)==false)
       { validationSuccess = false;
       }
       if(validationSuccess)
       {
    	    Log.d("tag","validation: SUCCES");
    	    // If the mode is neither create nor update, nothing is written, yet the success result
    	    // is still sent below.
    	    if(whatForOpen==Constants.ACTIVITY_OPEN_FOR_CREATE)
    	    {
           	Log.d("tag","SAVING TO DATABASE: powtorzenia:"+repeats+", serie:"+series);
           	saveToDatabase();
        	Tools.logAllUserExers(this);
    	    	Toast.makeText(this,  getString(R.string.confirmed_adding_to_log_exer), Toast.LENGTH_SHORT).show();
    	    }else
    	    if(whatForOpen==Constants.ACTIVITY_OPEN_FOR_UPDATE)
    	    {
               	Log.d("tag","UPDATING IN DATABASE: powtorzenia:"+repeats+", serie:"+series);
           	updateInDatabase();
        	Tools.logAllUserExers(this);
    	    }
           // A fresh intent replaces the one built in onCreate, so the caller sees RESULT_SUCCES
           // in the extra.
           feedbackIntent=new Intent();
           feedbackIntent.putExtra(EXTRA_INTENT_RESULT, RESULT_SUCCES);
           setMyResult();
           finish();
       }   
       else
       { Toast.makeText(this, getString(R.string.info_toast_validationUserExers),Toast.LENGTH_SHORT).show();
       }
       
    }
    /**
     * The activity result code is always RESULT_OK, and the real outcome travels in
     * EXTRA_INTENT_RESULT. When the activity is embedded in a parent, the result is set on the
     * parent so that it reaches the parent's caller.
     */
    private void setMyResult()
    {
        //final sending of data
        if(getParent()==null)
        { setResult(Activity.RESULT_OK,feedbackIntent);	
        }else
        { getParent().setResult(Activity.RESULT_OK,feedbackIntent);	
        }
    }
    private void setUpActionBar()
    {
       // The action bar is configured and then hidden; navigation relies on the imgBack and
       // imgAccept views in the layout.
       Tools.setupActionBar(this, getString(R.string.actionbar_new_activity), getActionBar());
       getActionBar().hide();
    }
    private void setupLabels()
    {
        tvSeries.setText(getString(R.string.label_series));
        tvCalorie.setText(getResources().getString(R.string.label_kilo_calories));
    }
    private void setCalorieValueLabel()
    {
       // Uses the dictionary calorie value and measure type together with the current repeats and
       // series; it needs exerDictionary to be non-null, which holds because the watchers are only
       // attached after it is loaded.
       float calories = UtilExers.calculateBurnedCalories(exerDictionary.getCal(),repeats,series,exerDictionary.getMtype());
       String calToTxt;
       // Whole values print without decimals, so 120.0 gives "120", while 12.34 gives "12.3"
       // through the default locale.
       if(calories==(int)calories)
       { calToTxt = String.format("%d",(int)calories);
       }else
       { calToTxt = String.format("%.1f",calories); //roundup to one place
       }
       tvCalorieResult.setText(calToTxt);
    }
    private void setupLabelsWithExerciseData() 
    {
    	// For a measure type that is neither unit nor time, the repeats label keeps whatever the
    	// layout sets.
    	if(exerDictionary.getMtype()==Constants.EXERCISE_MTYPE_UNIT)
    	{ //measured in units
           tvRepeats.setText(getString(R.string.label_repeats_unit));	
    	}else
    	if(exerDictionary.getMtype()==Constants.EXERCISE_MTYPE_TIME)
    	{ //measured in time
          tvRepeats.setText(getString(R.string.label_repeats_time));	
    	}
    	// This is the only place the watchers are attached, so live calorie updates depend on a
    	// dictionary entry having been found.
    	etSeries.addTextChangedListener(seriesWatcher);
    	etRepeats.addTextChangedListener(repeatsWatcher);
    }
    private void findViews()
    {
       // Each included row reuses the ids tvLeft, etRight and tvRight, so those lookups are scoped
       // to the row view to get the right widget.
       rowSeries = findViewById(R.id.include_row_label_edit_series);
       rowCalorie = findViewById(R.id.include_row_label_edit_calories);
       rowRepeats = findViewById(R.id.include_row_label_edit_repeats);
       tvSeries  = (TextView)rowSeries.findViewById(R.id.tvLeft);
       tvCalorie = (TextView)rowCalorie.findViewById(R.id.tvLeft);
       tvRepeats = (TextView)rowRepeats.findViewById(R.id.tvLeft);
       etSeries  = (EditText)rowSeries.findViewById(R.id.etRight);
       etRepeats = (EditText)rowRepeats.findViewById(R.id.etRight);
       tvCalorieResult = (TextView)rowCalorie.findViewById(R.id.tvRight);
       tvExerciseName = (TextView)findViewById(R.id.tvExerciseName);
       fakeToolbar = findViewById(R.id.fake_toolbar);
       imgBack   = findViewById(R.id.imgBack);
       imgAccept = findViewById(R.id.imgAccept);
       imgMeal = (ImageView)findViewById(R.id.imgMeal);
       observableScrollViewContent = (ObservableScrollView)findViewById(R.id.observableScrollViewContent);
       observableScrollViewImage = (ObservableScrollView)findViewById(R.id.observableScrollViewImage);
    }
    private TextWatcher seriesWatcher = new TextWatcher()
    {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,int count)
        {
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after)
        {
        }
        @Override
        public void afterTextChanged(Editable s)
        {
        	// Reads the field directly instead of s; it holds the same text. Non-numeric input,
        	// such as a cleared field, resets series to 0 so the label still refreshes.
        	String numSeriaToCheck = etSeries.getText().toString();
        	if(Tools.isNumeric(numSeriaToCheck))
        	{
        	   series = Integer.parseInt(numSeriaToCheck);  
        	   setCalorieValueLabel();
        	}else
        	{
        	   series = 0;
        	   setCalorieValueLabel();
        	}
        }
    };
    private View.OnClickListener butBackClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
        	  finish();
        }
    };
    private View.OnClickListener butAcceptClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
        	  validate();
        }
       
    };
    private TextWatcher repeatsWatcher = new TextWatcher()
    {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,int count)
        {
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after)
        {
        }
        @Override
        public void afterTextChanged(Editable s)
        {
        	 // Mirrors the series watcher: non-numeric text sets repeats to 0 before
        	 // recalculating.
        	 String numRepeatsToCheck = etRepeats.getText().toString();
        	 if(Tools.isNumeric(numRepeatsToCheck))
        	 {
        	   repeats = Integer.parseInt(numRepeatsToCheck);  
        	   setCalorieValueLabel();
        	 }else
        	 {
        	   repeats = 0;
        	   setCalorieValueLabel();
        	 }
        }
    };
    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
        switch (item.getItemId()) 
        {
        case android.R.id.home:
        	// Finishing without setMyResult leaves no result set by this activity, so the caller
        	// never receives the success extra.
        	finish();

            return super.onOptionsItemSelected(item);
        default: 
        	
            return super.onOptionsItemSelected(item);
        }
    }
    private ObservableScrollViewCallbacks observableScrollViewContentCallbacks = new ObservableScrollViewCallbacks() 
    {
        @Override
        public void onUpOrCancelMotionEvent(ScrollState scrollState) 
        {
        }
        @Override
        public void onDownMotionEvent() 
        {
        }
        @Override
        public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) 
        {
            // Alpha grows linearly with the scroll offset, so the toolbar is transparent at the
            // top of the content.
            float fadeVal = scrollY/scrollFadeScale;
            fakeToolbar.setAlpha(fadeVal);
            // With a divisor of 4, a content scroll of 100 moves the image by 25, which gives the
            // parallax effect.
            observableScrollViewImage.scrollTo(0, (int)(scrollY/scrollImageScale));
        }
    };
   
}
