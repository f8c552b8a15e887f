/*
 * Lets the user pick a food or an exercise dictionary entry, chosen by isFood, from an
 * autocomplete box or from a list of up to ten recently used entries. The setters are called
 * before the view is created and supply the mode, the event tag and the datetime. On every resume
 * the recent entries are reloaded through LifebitDAO, both adapters are rebuilt, and a global
 * layout listener caps the list's height to the space left below it. Clicks from either adapter
 * come back through SearchItemClickCallback and open NewMealActivity or NewExerciseActivity with
 * the entry, tag and datetime, then finish the host activity.
 */
package com.cysator.lifebit.diet.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.cysator.lifebit.R;
import com.cysator.lifebit.common_for_all.database.LifebitDAO;
import com.cysator.lifebit.common_for_all.views.SizeFitListView;
import com.cysator.lifebit.diet.activities.NewExerciseActivity;
import com.cysator.lifebit.diet.activities.NewMealActivity;
import com.cysator.lifebit.diet.adapters.LastAddedListAdapter;
import com.cysator.lifebit.diet.adapters.SearchAutoCompleteAdapter;
import com.cysator.lifebit.diet.interfaces.SearchItemClickCallback;
import com.cysator.lifebit.diet.model.db_model.DictionaryExercise;
import com.cysator.lifebit.diet.model.db_model.DictionaryFood;

import java.util.ArrayList;

public class SearchProductFragment extends Fragment implements SearchItemClickCallback {

    /**
     * Passed to the DAO as the number of recent entries to load.
     */
    public static final int MAX_ROWS_LAST_ADDED=10;
    private AutoCompleteTextView autoCompleteTextView;
    private ArrayList<DictionaryFood> itemsFoodLastAdded;
    private ArrayList<DictionaryExercise> itemsExerLastAdded;
    private View lastAddedView;
    private SizeFitListView listView;
    private LifebitDAO dao;
    private LastAddedListAdapter lastAddedListAdapter;
    /**
     * Root view, assigned only when onCreateView gets a container; findViews, the layout listener
     * and the keyboard handling all work on it.
     */
    private View mView;
    /**
     * Passed on unchanged to the next activity; it stays null, and event_tag_id stays 0, if the
     * host never calls the setters.
     */
    private String datetime;
    private int event_tag_id;

    /**
     * Chooses the hint, the DAO query, the adapter mode and which of the two recent lists is
     * filled.
     */
    private boolean isFood=true;

    public SearchProductFragment() {
    }

      /**
       * On every layout pass this caps the list to the room between its top and the root's bottom,
       * for example a root 1200 px tall with the list at y=400 gives a maximum of 800 px, and then
       * lets the list recompute its height.
       */
      ViewTreeObserver.OnGlobalLayoutListener listSizeChangeListener=new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
                int height=lastAddedView.getLayoutParams().height;
                float y=listView.getY();
                listView.setMaxHeight((int) (mView.getHeight() - y));
                listView.refreshTotalHeightofListView();
            listView.invalidate();
        }
    };

    @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=null;
        // Without a container no view is inflated and null is returned, so the fragment has no
        // view.
        if (container != null) {
            mView = inflater.inflate(R.layout.fragment_search_product, null);
            v=mView;
        }
            return v;
        }

@Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    findViews();
    // isFood is read here, so setIsFood must be called before the view is created.
    if(isFood) {
        autoCompleteTextView.setHint(getString(R.string.search_food_hint));
    }
    else{
        autoCompleteTextView.setHint(getString(R.string.search_exer_hint));
    }
    // Created once per view and reused by prepareData on every resume.
    dao= new LifebitDAO(getActivity());

    }

    @Override
    public void onResume() {
        super.onResume();
        // prepareData must run before initList because the list adapter is built from the lists it
        // loads; doing this on each resume keeps the recent entries current after returning to the
        // screen.
        prepareData();
        initAutoCompleteTv();
        initList();


    }
//robi dao pobiera dane do list przygotowuje
     private void prepareData(){
         // The connection is opened for reading and closed at the end of this method; only the
         // list matching isFood is reloaded.
         dao.openToRead();
         if(isFood) {
             itemsFoodLastAdded = (ArrayList<DictionaryFood>) dao.getLastUsedDictionaryFoods(MAX_ROWS_LAST_ADDED);
             // The recent section is hidden while empty and shown again once it has entries.
             if(itemsFoodLastAdded.size()==0){
                lastAddedView.setVisibility(View.GONE);
             }else{
                lastAddedView.setVisibility(View.VISIBLE);
             }
         }else{
             itemsExerLastAdded= (ArrayList<DictionaryExercise>) dao.getLastUsedDictionaryExcercises(MAX_ROWS_LAST_ADDED);
             if(itemsExerLastAdded.size()==0){
                 lastAddedView.setVisibility(View.GONE);
             }else{
                 lastAddedView.setVisibility(View.VISIBLE);
             }
         }

        dao.close();
    }
    private void initAutoCompleteTv(){

        // The adapter gets this fragment as its callback, so a chosen suggestion reaches
        // onItemFoodClick or onItemExerClick.
        SearchAutoCompleteAdapter searchAutoCompleteAdapter = new SearchAutoCompleteAdapter(getActivity(), this, isFood);
        autoCompleteTextView.setAdapter(searchAutoCompleteAdapter);
    }

    private void initList(){
        lastAddedListAdapter = new LastAddedListAdapter(getActivity(), this, itemsFoodLastAdded, itemsExerLastAdded, isFood);
        listView.setAdapter(lastAddedListAdapter);
        // Registers the height-capping listener that onDestroy removes again.
        mView.getViewTreeObserver().addOnGlobalLayoutListener(listSizeChangeListener);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        mView.getViewTreeObserver().removeGlobalOnLayoutListener(listSizeChangeListener);
    }

    private void findViews() {
        autoCompleteTextView = (AutoCompleteTextView) mView.findViewById(R.id.autocomplete_searchproduct);
        listView = (SizeFitListView) mView.findViewById(R.id.listLastAdded);
        lastAddedView=mView.findViewById(R.id.layLastAdded);
        // Hides the keyboard on any touch and returns false, so the list still handles its own
        // scrolling and clicks.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes an open suggestion drop-down when the screen pauses.
        autoCompleteTextView.dismissDropDown();

    }

    /**
     * The dictionary id is the entry's app_pk; finishing the host means Back does not return to
     * the search screen.
     */
    private void openNewMealActivity(String name, int foodDictId, int categoryId) {     ///   nazw D.Fooda, app_pk D.Fooda, id kategorii
        Intent intent = new Intent(getActivity(), NewMealActivity.class);
        intent.putExtra(NewMealActivity.EXTRA_INTENT_PRODUCT_NAME,name  );
        intent.putExtra(NewMealActivity.EXTRA_INTENT_EVENT_TAG_ID,event_tag_id  );
        intent.putExtra(NewMealActivity.EXTRA_INTENT_FOOD_CATEGORY_ID,categoryId  );
        intent.putExtra(NewMealActivity.EXTRA_INTENT_FOOD_DICTIONARY_ID,foodDictId  );
        intent.putExtra(NewMealActivity.EXTRA_INTENT_DATETIME,datetime);
        startActivity(intent);
       getActivity().finish();

    }

    private void openNewExerciseActivity(String name, int exerDictId, int categoryId){

        // Mirrors openNewMealActivity with NewExerciseActivity's own extra keys.
        Intent intent = new Intent(getActivity(), NewExerciseActivity.class);
        intent.putExtra(NewExerciseActivity.EXTRA_INTENT_PRODUCT_NAME,name );
        intent.putExtra(NewExerciseActivity.EXTRA_INTENT_EVENT_TAG_ID,event_tag_id  );
        intent.putExtra(NewExerciseActivity.EXTRA_INTENT_EXER_CATEGORY_ID,categoryId  );
        intent.putExtra(NewExerciseActivity.EXTRA_INTENT_EXER_DICTIONARY_ID,exerDictId  );
        intent.putExtra(NewExerciseActivity.EXTRA_INTENT_DATETIME,datetime);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onItemFoodClick(DictionaryFood dictionaryFood) {
        Log.d("tag", "searchfragment - click food, pk:" + dictionaryFood.getPk()+", app_pk:"+dictionaryFood.getApp_pk());
        // Passes app_pk, not pk, as the dictionary id; pk appears only in the log line.
        openNewMealActivity(dictionaryFood.getName(),dictionaryFood.getApp_pk() ,dictionaryFood.getFood_cat_id());
    }

    @Override
    public void onItemExerClick(DictionaryExercise dictionaryExercise) {
        Log.d("tag","searchfragment - click exer");
        openNewExerciseActivity(dictionaryExercise.getName(), dictionaryExercise.getApp_pk(), dictionaryExercise.getExer_cat_id());
    }

    public void setEvent_tag_id(int event_tag_id) {
        this.event_tag_id = event_tag_id;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setIsFood(boolean isFood){
        this.isFood=isFood;
    }

    /**
     * Sums each row's height, measured with no size limit on a fresh view from the adapter, and
     * adds one divider between each pair of rows; for example, three 100 px rows with 2 px
     * dividers give 304.
     */
    private int calculateHeight(ListView list){
        int height=0;
        View childView;

        for(int i=0;i<list.getCount();i++){
            childView=lastAddedListAdapter.getView(i, null, list);
            childView.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
            height+=childView.getMeasuredHeight();
            Log.w("HEIGHT"+i, String.valueOf(height));
        }

        return height+list.getDividerHeight()*(list.getCount()-1);
    }
}
