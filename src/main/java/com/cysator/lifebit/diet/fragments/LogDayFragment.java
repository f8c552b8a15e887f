/*
 * Shows one day's log of either food or exercise events, grouped by event category, with totals in
 * a bar above the list. newInstance stores the day and log type in the arguments and in an
 * application-wide store; onCreate restores them from the arguments and onViewCreated binds views
 * and shows the food or exercise bar. Each onResume starts loadLogDayDataAsync, which runs
 * prepareData() on a background thread to build one list item per matching category, then on the
 * main thread sets the list adapter and the totals. Clicks reported through EventItemClickCallback
 * open the add or detail screen for that category, date and log type.
 */
package com.cysator.lifebit.diet.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cysator.lifebit.R;
import com.cysator.lifebit.application.LifebitApplication;
import com.cysator.lifebit.common_for_all.database.LifebitDAO;
import com.cysator.lifebit.common_for_all.tempStore.LogDayFragmentStore;
import com.cysator.lifebit.common_for_all.utils.Constants;
import com.cysator.lifebit.common_for_all.utils.Tools;
import com.cysator.lifebit.diet.activities.AddProductActivity;
import com.cysator.lifebit.diet.activities.DetailEventActivity;
import com.cysator.lifebit.diet.adapters.EventListAdapter;
import com.cysator.lifebit.diet.interfaces.EventItemClickCallback;
import com.cysator.lifebit.diet.model.CircleValues;
import com.cysator.lifebit.diet.model.DictionaryDiet;
import com.cysator.lifebit.diet.model.ItemDictionaryDiet;
import com.cysator.lifebit.diet.model.LogDay;
import com.cysator.lifebit.diet.model.UserDiet;
import com.cysator.lifebit.diet.model.db_model.EventDayCategory;
import com.cysator.lifebit.diet.utils.UtilDiet;
import com.cysator.lifebit.diet.utils.UtilExers;

import java.util.ArrayList;
import java.util.Date;

public class LogDayFragment extends Fragment implements EventItemClickCallback {

    private ListView listView;

    private View barFoodContainer;
    private TextView tvCal;
    private TextView tvProt;
    private TextView tvFat;
    private TextView tvCarb;

    private View barExerContainer;
    private TextView tvCalBurnt;

    /**
     * Recreated on every load, so the list always shows the latest eventList rather than being
     * updated in place.
     */
    private EventListAdapter adapter;
    private LogDay logDay;
    /**
     * Created in onViewCreated and opened and closed inside each prepareData() run; onResume
     * follows onViewCreated, so it exists before the task uses it.
     */
    private LifebitDAO dao;
    private ArrayList<EventDayCategory> eventDayCategories;
    private ArrayList<ItemDictionaryDiet> eventList;
    private boolean isViewCreated = false;
    private int logType;

    /**
     * The day and type also go into the fragment's arguments, so a fragment recreated by the system
     * without going through newInstance restores its own logDay and logType in onCreate().
     */
    public static LogDayFragment newInstance(LogDay logDay, int logType) {
        LogDayFragment f = new LogDayFragment();
        f.setLogDay(logDay);
        f.setLogType(logType);
        Bundle args = new Bundle();
        // The date is stored as epoch milliseconds so it fits in a Bundle; onCreate turns it back
        // into a LogDay.
        args.putLong("logDay", logDay.getDate().getTime());
        args.putInt("logType", logType);
        f.setArguments(args);
        // Also saved in the application singleton, which prepareData() reads when logDay is still
        // null.
        LifebitApplication.getFragmentsArgumentsSingleton().setLogDayFragmentStore(new LogDayFragmentStore(logDay, logType));
        Log.d("tag", "NEW INSTANCE logdayfragment - date:" + Tools.getDateAsServerFormattedString(logDay.getDate().getTime()));
        return f;
    }

    public void setLogType(int logType) {
        this.logType = logType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overwrites whatever newInstance set with a LogDay rebuilt from the stored milliseconds;
        // getArguments() is non-null only when the fragment was built through newInstance or
        // restored by the system.
        setLogDay(new LogDay(new Date(getArguments().getLong("logDay"))));
        setLogType(getArguments().getInt("logType"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_layout_log_day, null);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dao = new LifebitDAO(getActivity());
        findViews();

        // Only one summary bar is visible; any log type other than food shows the exercise bar.
        if (logType == Constants.LOG_TYPE_FOOD) {
            barFoodContainer.setVisibility(View.VISIBLE);
            barExerContainer.setVisibility(View.GONE);
        } else {
            barFoodContainer.setVisibility(View.GONE);
            barExerContainer.setVisibility(View.VISIBLE);
        }

        isViewCreated = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("tag", "logday fragment onresume");
        // A new task each time the fragment resumes, so returning from the add or detail screens
        // reloads the day from the database.
        new loadLogDayDataAsync().execute();
    }


    private void prepareData() {

        ArrayList<ItemDictionaryDiet> eventList = new ArrayList<ItemDictionaryDiet>();
        dao.openToRead();
        eventDayCategories = (ArrayList<EventDayCategory>) dao.getAllEventDayCategory();

        // fall back to the stored arguments when logDay was not set on this instance
        if (logDay == null) {
            LogDayFragmentStore logDayFragmentStore = LifebitApplication.getFragmentsArgumentsSingleton().getLogDayFragmentStore();
            setLogDay(logDayFragmentStore.getLogDay());
            setLogType(logDayFragmentStore.getLogType());
        }
        ItemDictionaryDiet itemDictionaryDiet;

        for (EventDayCategory edc : eventDayCategories) {
            // Categories with diet type 1 are food and 2 exercise; a category is only used when it
            // matches this fragment's log type, so others are left out of the list.
            if (edc.getDietType() == 1 && logType == Constants.LOG_TYPE_FOOD) {

                // Looks up the active entry for this day (in milliseconds) and category pk; a null
                // result still adds a placeholder so every matching category has a row the user
                // can tap to add items.
                itemDictionaryDiet = dao.getActiveItemDictionaryDietForDayEvent_foods(logDay.getDate().getTime(), edc.getPk());
                if (itemDictionaryDiet == null) {
                    ItemDictionaryDiet emptyItemDictDiet = new ItemDictionaryDiet(ItemDictionaryDiet.TYPE_INT_EMPTY_FOOD, edc.getName(), new ArrayList<DictionaryDiet>(), new ArrayList<UserDiet>());
                    // The category pk is set on every item, placeholder or not, so a click can
                    // report which category it came from.
                    emptyItemDictDiet.setEventCategoryServerId(edc.getPk());
                    eventList.add(emptyItemDictDiet);
                } else {
                    itemDictionaryDiet.setEventCategoryServerId(edc.getPk());
                    eventList.add(itemDictionaryDiet);
                }

            } else if (edc.getDietType() ==2 && logType == Constants.LOG_TYPE_EXERS) {
                itemDictionaryDiet = dao.getActiveItemDictionaryDietForDayEvent_exers(logDay.getDate().getTime(), edc.getPk());
                if (itemDictionaryDiet == null) {
                    ItemDictionaryDiet emptyItemDictDiet = new ItemDictionaryDiet(ItemDictionaryDiet.TYPE_INT_EMPTY_EXERCISE, edc.getName(), new ArrayList<DictionaryDiet>(), new ArrayList<UserDiet>());
                    emptyItemDictDiet.setEventCategoryServerId(edc.getPk());
                    eventList.add(emptyItemDictDiet);
                } else {
                    itemDictionaryDiet.setEventCategoryServerId(edc.getPk());
                    eventList.add(itemDictionaryDiet);
                    Log.d("tag","added exers to EVENT LIST ADAPTER:"+itemDictionaryDiet.getTypeForList());
                }
            }
        }
        dao.close();
        this.eventList = eventList;
    }

    private void updateFoodCircles(CircleValues circleValues) {

        // Concatenation with "" turns each value into text; the macro values get a gram suffix.
        tvCal.setText("" + circleValues.getCal());
        tvFat.setText("" + circleValues.getFat() + "g");
        tvProt.setText("" + circleValues.getProt() + "g");
        tvCarb.setText("" + circleValues.getCarb() + "g");

        // Fades in the totals that findViews() made transparent, once real values are present.
        tvCal.animate().alpha(1f).setDuration(300);
        tvFat.animate().alpha(1f).setDuration(300);
        tvProt.animate().alpha(1f).setDuration(300);
        tvCarb.animate().alpha(1f).setDuration(300);

    }

    private void updateExcerCircles(CircleValues circleValues) {
        tvCalBurnt.setText("" + circleValues.getCal());
        tvCalBurnt.animate().alpha(1f).setDuration(300);
    }


    /**
     * Background load followed by a UI update. eventList is replaced by a filled list at the end of
     * doInBackground and only read in onPostExecute on the main thread.
     */
    private class loadLogDayDataAsync extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            Log.d("tag", "Log fragment type: " + logType);
            prepareData();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Runs after doInBackground, so the list and totals are built from the eventList
            // prepareData() just assigned.
            initializeList();
            if (logType == Constants.LOG_TYPE_FOOD) {
                // The food bar shows totals from UtilDiet, the exercise bar from UtilExers, each
                // computed over the same eventList.
                updateFoodCircles(UtilDiet.calculateCircleValues_main(eventList));
            } else {
                updateExcerCircles(UtilExers.calculateCircleValues_exersMain(eventList));
            }

        }
    }

    private void initializeList() {

        adapter = new EventListAdapter(eventList, getActivity(), this);
        listView.setAdapter(adapter);
        listView.animate().alpha(1f).setDuration(500);

    }


    @Override
    public void onItemFoodAddClick(int eventTagServerId) {
        Log.d("tag", "ITEM FOOD ADD CLICK, eventTagServerId:" + eventTagServerId);
        startAddProductActivity(eventTagServerId, Constants.LOG_TYPE_FOOD);
    }

    @Override
    public void onItemFoodDetailsClick(int eventTagServerId) {
        Log.d("tag", "ITEM FOOD DETAIL CLICK, eventTagServerId:" + eventTagServerId);
        startDetailEventActivity(eventTagServerId, Constants.LOG_TYPE_FOOD);
    }

    @Override
    public void onItemExerciseAddClick(int eventTagServerId) {
        Log.d("tag", "ITEM EXERCISE ADD CLICK, eventTagServerId:" + eventTagServerId);
        startAddProductActivity(eventTagServerId, Constants.LOG_TYPE_EXERS);
    }

    @Override
    public void onItemExerciseDetailsClick(int eventTagServerId) {
        Log.d("tag", "ITEM EXERCISE DETAILS CLICK, eventTagServerId:" + eventTagServerId);
        startDetailEventActivity(eventTagServerId, Constants.LOG_TYPE_EXERS);
    }

    /**
     * Tapping an empty food placeholder opens the same add screen as the add button.
     */
    @Override
    public void onItemEmptyFoodClick(int eventTagServerId) {
        Log.d("tag", "ITEM EMPTY FOOD CLICK, eventTagServerId:" + eventTagServerId);

        startAddProductActivity(eventTagServerId, Constants.LOG_TYPE_FOOD);
    }

    @Override
    public void onItemEmptyExerciseClick(int eventTagServerId) {
        Log.d("tag", "ITEM EMPTY EXER CLICK, eventTagServerId:" + eventTagServerId);
        startAddProductActivity(eventTagServerId, Constants.LOG_TYPE_EXERS);
    }

    private void startAddProductActivity(int eventTypeServerId, int logType) {


        Intent intent = new Intent(getActivity(), AddProductActivity.class);
        // The category id goes under DetailEventActivity's key while the date and log type use
        // AddProductActivity's keys.
        intent.putExtra(DetailEventActivity.EXTRA_INTENT_EVENT_CATEGORY_ID, eventTypeServerId);
        // The day is sent as a server-formatted string, not as milliseconds.
        intent.putExtra(AddProductActivity.EXTRA_DATETIME, Tools.getDateAsServerFormattedString(logDay.getDate()));
        intent.putExtra(AddProductActivity.EXTRA_LOGTYPE, logType);
        Log.d("tag", "logDay date:" + Tools.getDateAsServerFormattedString(logDay.getDate()));
        Log.d("tag", "logDay logtype:" + logType);
        Log.d("tag", "date sended from LogDayFragment as server formatted");
        startActivity(intent);
    }

    private void startDetailEventActivity(int eventTypeId, int logType) {

        Intent intent = new Intent(getActivity(), DetailEventActivity.class);
        intent.putExtra(DetailEventActivity.EXTRA_INTENT_EVENT_CATEGORY_ID, eventTypeId);
        intent.putExtra(DetailEventActivity.EXTRA_LOGTYPE, logType);
        intent.putExtra(DetailEventActivity.EXTRA_INTENT_DATETIME, Tools.getDateAsServerFormattedString(logDay.getDate()));
        Log.d("tag", "logDay date:" + Tools.getDateAsServerFormattedString(logDay.getDate()));
        Log.d("tag", "date sended from LogDayFragment as server formatted");
        startActivity(intent);

    }

    public void setLogDay(LogDay logDay) {
        this.logDay = logDay;
    }

    private void findViews() {
        barFoodContainer = getView().findViewById(R.id.bar_food_container);
        listView = (ListView) getView().findViewById(R.id.list);
        // The food and exercise bars both use the id tv_cal, so each is looked up within its own
        // container.
        tvCal = (TextView) barFoodContainer.findViewById(R.id.tv_cal);
        tvProt = (TextView) barFoodContainer.findViewById(R.id.tv_pro);
        tvFat = (TextView) barFoodContainer.findViewById(R.id.tv_fat);
        tvCarb = (TextView) barFoodContainer.findViewById(R.id.tv_carb);

        barExerContainer = getView().findViewById(R.id.bar_exer_container);
        tvCalBurnt = (TextView) barExerContainer.findViewById(R.id.tv_cal);

        // Totals start invisible and are faded in by updateFoodCircles or updateExcerCircles after
        // data loads.
        tvCal.setAlpha(0f);
        tvProt.setAlpha(0f);
        tvFat.setAlpha(0f);
        tvCarb.setAlpha(0f);
        tvCalBurnt.setAlpha(0f);

    }



}
