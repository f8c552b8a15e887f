/*
 * A form screen that adds a new exercise entry to the local dictionary and then hands off to
 * NewExerciseActivity. onViewCreated finds the views, fills two spinners (exercise categories from
 * LifebitDAO and activity types from a string array), sets the labels and wires the accept button.
 * The spinner listeners store the user's choices in categoryPosition and mtype. A tap on accept
 * runs validate, which reads the text fields, saves a DictionaryExercise, and starts
 * NewExerciseActivity with the new record's id and with the event tag and datetime that the host
 * set beforehand. When that activity reports success, the host activity is finished.
 */
package com.cysator.lifebit.diet.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cysator.lifebit.R;
import com.cysator.lifebit.common_for_all.database.LifebitDAO;
import com.cysator.lifebit.common_for_all.utils.Constants;
import com.cysator.lifebit.common_for_all.utils.Tools;
import com.cysator.lifebit.diet.activities.NewExerciseActivity;
import com.cysator.lifebit.diet.model.DictionaryDiet;
import com.cysator.lifebit.diet.model.db_model.DictionaryCategory;
import com.cysator.lifebit.diet.model.db_model.DictionaryExercise;

import java.util.ArrayList;

public class CreateNewActivityFragment extends Fragment {
    private Activity activity;
    private View mView;

    private View rowName, rowDesc, rowCalorie;
    private TextView tvName, tvDesc, tvCalorie, tvCategory, tvType;
    private EditText etName, etDesc, etCalorie;
    private Spinner spinnerCategory, spinnerType;
    private Button butAccept;
    ArrayList<String> catsNames;

    float calories = 0f;
    String name;
    /**
     * The spinner position, an index into catsNames.
     */
    int categoryPosition = 0;
    /** The chosen category's primary key, set by saveToDatabase. */
    int categoryIdServer;

    private String[] caloriesLabels;

    String datetime;
    /**
     * Stays 0 unless the host calls setEvent_tag_id before accept is pressed; it is forwarded
     * unchanged to NewExerciseActivity.
     */
    int event_tag_id = 0;
    public static final int REQUEST_CODE_NEW_EXER_ACTIVITY = 2;
    /**
     * Remains 0 until the type spinner reports a selection; only positions 0 and 1 map it to the
     * time or unit constant.
     */
    int mtype = 0;
    String desc = "";

    public void setEvent_tag_id(int event_tag_id) {
        this.event_tag_id = event_tag_id;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // With no container, null is returned; no view then exists, so neither onViewCreated nor
        // findViews runs for it.
        if (container != null) {
            mView = inflater.inflate(R.layout.fragment_create_new_activity, null);
            view = mView;
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        // Must load before setupSpinnerType and setupLabels, because both index caloriesLabels.
        caloriesLabels =getResources().getStringArray(R.array.activity_calories_labels);

        // Runs first because every setup call below reads the view fields that findViews assigns.
        findViews();

        // Also builds catsNames, which saveToDatabase later indexes with categoryPosition.
        setupSpinnerCategory();
        setupSpinnerType();

        setupLabels();
        setupEditTextInputs();

        etName.setHint(getString(R.string.standard_text_hint));
        etDesc.setHint(getString(R.string.standard_text_hint));

        butAccept.setOnClickListener(butClickListener);
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    private void saveToDatabase() {
        LifebitDAO lifebitDAO = new LifebitDAO(getActivity());
        lifebitDAO.openToRead();
        // categoryPosition is the spinner position, used as an index into catsNames.
        DictionaryCategory dictionaryCategory = catsNames.isEmpty() ? null : lifebitDAO.getDictionaryCategoryByName(catsNames.get(categoryPosition));
        // Falls back to pk 1 when no exercise category exists or the name lookup finds none.
        categoryIdServer = dictionaryCategory != null ? dictionaryCategory.getPk() : 1;
        // The same DAO is switched from reading (the category lookup) to writing for the insert,
        // and it is closed afterwards.
        lifebitDAO.openToWrite();
        // The entry is stored with Constants.DEFAULT_SERVER_ID together with the name, calories,
        // escaped description, mtype and the category pk resolved above.
        DictionaryExercise dictionaryExercise = new DictionaryExercise(Constants.DEFAULT_SERVER_ID, name, calories, desc, mtype, categoryIdServer);
        lifebitDAO.addDictionaryExer(dictionaryExercise);
        lifebitDAO.close();
    }

    private void validate() {
        //fields categoryPosition and mtype are set in the OnItemSelectedListeners
        name = etName.getText().toString();
        // The description is stored HTML-escaped, e.g. "a<b" becomes "a&lt;b".
        desc = TextUtils.htmlEncode(etDesc.getText().toString());
        String s_calories = etCalorie.getText().toString();
        // Text that Tools.isDecimal rejects, such as an empty field, is replaced by "0", so
        // calories becomes 0.0 for it.
        s_calories = Tools.isDecimal(s_calories) ? s_calories : "0";
        calories = Float.parseFloat(s_calories);
        Log.i("CAL", "calories: " + s_calories + " parsed: " + calories);
        // Must run before openNewExerciseActivityForResult: it sets categoryIdServer and inserts
        // the row whose id getLastExerDictId then reads.
        saveToDatabase();
        Tools.logAllDictionaryExer(getActivity());

        Toast.makeText(getActivity(), getString(R.string.confirmed_adding_activity), Toast.LENGTH_SHORT).show();

        openNewExerciseActivityForResult();
    }

    private void openNewExerciseActivityForResult()  {
        Intent newExerciseIntent = new Intent(getActivity(), NewExerciseActivity.class);
        newExerciseIntent.putExtra(NewExerciseActivity.EXTRA_INTENT_PRODUCT_NAME, name);
        newExerciseIntent.putExtra(NewExerciseActivity.EXTRA_INTENT_EVENT_TAG_ID, event_tag_id);
        newExerciseIntent.putExtra(NewExerciseActivity.EXTRA_INTENT_EXER_CATEGORY_ID, categoryIdServer);
        // The last dictionary-exercise row id is taken to be the row that validate has just saved.
        int lastId = getLastExerDictId();
        newExerciseIntent.putExtra(NewExerciseActivity.EXTRA_INTENT_EXER_DICTIONARY_ID, lastId);
        newExerciseIntent.putExtra(NewExerciseActivity.EXTRA_INTENT_DATETIME, datetime);
        startActivityForResult(newExerciseIntent, REQUEST_CODE_NEW_EXER_ACTIVITY);
    }

    private int getLastExerDictId() {
        LifebitDAO lifebitDAO = new LifebitDAO(getActivity());
        lifebitDAO.openToRead();
        int lastId = lifebitDAO.getLastRecordId_DictionaryExcercise();
        lifebitDAO.close();
        return lastId;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null result intent is only logged, so the form stays open.
        if (data == null) {
            Log.d("tag", "intent data is null");
        } else if (requestCode == REQUEST_CODE_NEW_EXER_ACTIVITY) {
            // If the extra is missing, the result defaults to RESULT_FAILED, so only an explicit
            // RESULT_SUCCES closes the host activity.
            int result = data.getIntExtra(NewExerciseActivity.EXTRA_INTENT_RESULT, NewExerciseActivity.RESULT_FAILED);
            Log.d("tag", "result:" + result);

            if (result == NewExerciseActivity.RESULT_SUCCES) {
                Log.d("tag", "result success");
                // Finishing the host activity closes this form along with it.
                getActivity().finish();
            } else {
                Log.d("tag", "result fail");
            }
        }
    }

    private void setupEditTextInputs() {
        // Selects a numeric keyboard that accepts a decimal point; validate still filters the text
        // through Tools.isDecimal.
        etCalorie.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        etDesc.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    private void setupSpinnerCategory() {
        LifebitDAO dao = new LifebitDAO(getActivity());
        dao.openToRead();
        // Rebuilt from scratch on each call; only categories whose type equals
        // DictionaryDiet.TYPE_EXERCISE are kept. Spinner positions therefore match catsNames
        // indices one for one.
        catsNames = new ArrayList<>();
        ArrayList<DictionaryCategory> cats = (ArrayList) dao.getAllDictionaryCategories();
        dao.close();
        for (DictionaryCategory d : cats) {
            if (d.getType().equals(DictionaryDiet.TYPE_EXERCISE)) {
                catsNames.add(d.getName());
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout, catsNames);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerCategory.setAdapter(adapter);
        spinnerCategory.setOnItemSelectedListener(spinnerCategoryItemClickListener);
    }

    private void setupSpinnerType() {
        String[] choices = getResources().getStringArray(R.array.activity_type_choices);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout, choices);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerType.setAdapter(adapter);
        spinnerType.setOnItemSelectedListener(spinnerTypeItemClickListener);
    }

    private AdapterView.OnItemSelectedListener spinnerCategoryItemClickListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
            Log.d("tag", "clicked " + position);
            // Records a position, not a database id; saveToDatabase turns it into a pk through
            // catsNames and a name lookup.
            categoryPosition = position;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parentView) {
            Log.d("tag", "nothing selected");
        }
    };

    private AdapterView.OnItemSelectedListener spinnerTypeItemClickListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
            Log.d("tag", "clicked " + position);
            // The calorie label follows the type position, e.g. position 1 shows
            // caloriesLabels[1]. The labels array is therefore indexed by the same positions as
            // activity_type_choices.
            tvCalorie.setText( caloriesLabels[position]);
            // Any position other than 0 or 1 leaves mtype at its previous value.
            if (position == 0) {
                mtype = Constants.EXERCISE_MTYPE_TIME;
            } else if (position == 1) {
                mtype = Constants.EXERCISE_MTYPE_UNIT;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parentView) {
            Log.d("tag", "nothing selected");
        }
    };

    private void setupLabels() {
        tvName.setText(getResources().getString(R.string.label_name));
        // Matches the type spinner's initial position 0 until a selection changes it.
        tvCalorie.setText( caloriesLabels[0]);
        tvDesc.setText(getResources().getString(R.string.label_description));
        tvCategory.setText(getResources().getString(R.string.label_category));
        tvType.setText(getString(R.string.label_activity_type));
    }


    /**
     * Each included row holds its own tvLeft and etRight or spinnerRight, so each lookup goes
     * through that row's view to find the right child among the repeated ids.
     */
    private void findViews() {
        rowName = mView.findViewById(R.id.include_row_label_edit_name);
        rowCalorie = mView.findViewById(R.id.include_row_label_edit_burnedcal);
        rowDesc = mView.findViewById(R.id.include_row_label_edit_desc);

        tvName = rowName.findViewById(R.id.tvLeft);
        tvCalorie = rowCalorie.findViewById(R.id.tvLeft);
        tvDesc = rowDesc.findViewById(R.id.tvLeft);
        tvCategory = mView.findViewById(R.id.include_row_label_spinner_category).findViewById(R.id.tvLeft);
        tvType = mView.findViewById(R.id.include_row_label_spinner_activitytype).findViewById(R.id.tvLeft);

        etName = rowName.findViewById(R.id.etRight);
        etCalorie = rowCalorie.findViewById(R.id.etRight);
        etDesc = rowDesc.findViewById(R.id.etRight);

        spinnerCategory = mView.findViewById(R.id.include_row_label_spinner_category).findViewById(R.id.spinnerRight);
        spinnerType = mView.findViewById(R.id.include_row_label_spinner_activitytype).findViewById(R.id.spinnerRight);

        butAccept = mView.findViewById(R.id.butCreateNewProduct);
    }

    private View.OnClickListener butClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each tap saves a new dictionary entry and starts NewExerciseActivity.
            validate();
        }
    };
}
