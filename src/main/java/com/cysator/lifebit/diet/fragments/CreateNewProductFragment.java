/*
 * Lets the user define a new food product, check its nutrient values and store it in the local
 * dictionary, then hands it to NewMealActivity. After the view is inflated, onViewCreated binds
 * the included label/edit rows, fills the category spinner from the database and wires the accept
 * button. A click runs validate(), which parses the fields into the shared nutrient fields; only
 * if the macro sums pass does it call saveToDatabase() and then openNewMealActivityForResult(),
 * which reads the new row's id. The host must call setEvent_tag_id and setDatetime before accept,
 * since those values are only forwarded. A success result from the meal screen finishes the
 * hosting activity.
 */
package com.cysator.lifebit.diet.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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
import com.cysator.lifebit.common_for_all.fragments.dialogs.DialogInfoFragment;
import com.cysator.lifebit.common_for_all.utils.Constants;
import com.cysator.lifebit.common_for_all.utils.Tools;
import com.cysator.lifebit.diet.activities.NewMealActivity;
import com.cysator.lifebit.diet.model.DictionaryDiet;
import com.cysator.lifebit.diet.model.db_model.DictionaryCategory;
import com.cysator.lifebit.diet.model.db_model.DictionaryFood;

import java.util.ArrayList;

public class CreateNewProductFragment extends Fragment {

    /**
     * Root view kept from onCreateView; findViews() looks up every child through it, so it must be
     * set before onViewCreated runs.
     */
    private View mView;
    private View rowName;
    private View rowCalorie;
    private View rowProtein;
    private View rowFat;
    private View rowCarb;
    private View rowSatfat;
    private View rowNsatfat;
    private View rowDesc;

    private TextView tvName;
    private TextView tvCalorie;
    private TextView tvProtein;
    private TextView tvFat;
    private TextView tvCarb;
    private TextView tvSatfat;
    private TextView tvNsatfat;
    private TextView tvCategory;
    private TextView tvDesc;

    private EditText etName;
    private EditText etCalorie;
    private EditText etProtein;
    private EditText etFat;
    private EditText etCarb;
    private EditText etSatfat;
    private EditText etNsatfat;
    private EditText etDesc;
    private Spinner spinnerCategory;

    private Button butAccept;

    /**
     * Filled by validate() from the inputs and then read by saveToDatabase() and
     * openNewMealActivityForResult(), so these hold the last accepted click's values.
     */
    String name;
    float calories = 0;
    float protein = 0;
    float carb = 0;
    float fat = 0;
    float satfat = 0;
    float nsatfat = 0;
    /**
     * The spinner position, an index into catsNames.
     */
    int categoryPosition = 0;
    /** The chosen category's server pk, set by saveToDatabase(). */
    int categoryIdServer;
    /**
     * Forwarded unchanged to NewMealActivity; stays 0 unless setEvent_tag_id is called before the
     * accept click.
     */
    int event_tag_id = 0;
    String desc = "";
    private boolean isFood = true;
    private Activity activity;
    /**
     * Matched in onActivityResult to recognise the reply from NewMealActivity.
     */
    public static final int REQUEST_CODE_NEW_MEAL_ACTIVITY = 1;
    /**
     * Forwarded to NewMealActivity as the meal's date; null if setDatetime was never called.
     */
    String datetime;

    public void setEvent_tag_id(int event_tag_id) {
        this.event_tag_id = event_tag_id;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setIsFood(boolean isFood) {
        this.isFood = isFood;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = null;
        // With no container nothing is inflated and null is returned, in which case the framework
        // does not call onViewCreated and no views are bound.
        if (container != null) {
            rootView = inflater.inflate(R.layout.fragment_create_new_product, null);
            mView = rootView;
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // findViews() must run first because every setup call and the click listener use the
        // fields it assigns.
        activity = getActivity();
        findViews();
        setupSpinner();
        setupLabels();
        setupEditTextInputs();
        etName.setHint("wpisz tutaj");
        etDesc.setHint(getString(R.string.standard_text_hint));
        highlightColor = Color.argb(215, 245, 30, 30);
        normalColor = getResources().getColor(R.color.event_white);
        butAccept.setOnClickListener(butClickListener);

    }

    /**
     * Resolves the selected category name to its server pk and inserts the product with id -1. An
     * unknown name, or no food category at all, falls back to category 1.
     */
    private void saveToDatabase() {

        // The same DAO is opened for reading to look up the category, switched to write mode for
        // the insert and closed once at the end.
        LifebitDAO dao = new LifebitDAO(getActivity());
        dao.openToRead();
        // Guards get() against an empty list when no category of type food exists;
        // categoryPosition indexes catsNames, e.g. position 2 picks the third food category name.
        DictionaryCategory dictionaryCategory = catsNames.isEmpty() ? null : dao.getDictionaryCategoryByName(catsNames.get(categoryPosition));

        categoryIdServer = 1;
        if (dictionaryCategory != null) {
            categoryIdServer = dictionaryCategory.getPk();
        }
        dao.openToWrite();

        DictionaryFood dictionaryFood = new DictionaryFood(Constants.DEFAULT_SERVER_ID, name, calories, protein, fat, carb, satfat, nsatfat, categoryIdServer, desc);
        dao.addDictionaryFood(dictionaryFood);
        dao.close();
    }

    private void validate() {
        name = etName.getText().toString();
        // The description is HTML-escaped before storage, so "a<b & c" is kept as "a&lt;b &amp;
        // c"; the name is stored as typed.
        desc = TextUtils.htmlEncode(etDesc.getText().toString());
        String s_calories = etCalorie.getText().toString();
        String s_protein = etProtein.getText().toString();
        String s_carb = etCarb.getText().toString();
        String s_fat = etFat.getText().toString();
        String s_satfat = etSatfat.getText().toString();
        String s_nsatfat = etNsatfat.getText().toString();

        // Any field Tools.isDecimal rejects counts as zero rather than stopping the save, so a
        // blank fat field gives fat = 0.
        if (!Tools.isDecimal(s_calories))
            s_calories = "0";

        if (!Tools.isDecimal(s_protein))
            s_protein = "0";

        if (!Tools.isDecimal(s_carb))
            s_carb = "0";

        if (!Tools.isDecimal(s_satfat))
            s_satfat = "0";

        if (!Tools.isDecimal(s_nsatfat))
            s_nsatfat = "0";

        if (!Tools.isDecimal(s_fat))
            s_fat = "0";

        protein = Float.parseFloat(s_protein);
        fat = Float.parseFloat(s_fat);
        satfat = Float.parseFloat(s_satfat);
        nsatfat = Float.parseFloat(s_nsatfat);
        carb = Float.parseFloat(s_carb);
        calories = Float.parseFloat(s_calories);

        // The three macros together may not exceed 100; for example protein 30, carb 50 and fat 25
        // sum to 105 and only the error dialog is shown, nothing is saved.
        if ((protein + carb + fat) > 100) {
            Log.d("tag", "validation: FAIL sum of ingredients > 100");
            showInfoDialog(getString(R.string.info_dialog_validationError), getString(R.string.info_dialog_checkSum));
        } else if (satfat + nsatfat > fat) {
            Log.d("tag", "validation: FAIL sum of fats > total fat");
            showInfoDialog(getString(R.string.info_dialog_validationError), getString(R.string.info_dialog_fatSum));
        } else {
            Log.d("tag", "validation: SUCCES");
            // The insert must finish before openNewMealActivityForResult(), because that method
            // takes the newest dictionary row's id as the product's id.
            saveToDatabase();
            Tools.logAllDictionaryFood(getActivity());
            Toast.makeText(getActivity(), getString(R.string.confirmed_adding_product), Toast.LENGTH_SHORT).show();
            openNewMealActivityForResult();
        }

    }

    private void openNewMealActivityForResult() {

        Intent intent = new Intent(getActivity(), NewMealActivity.class);
        // Passes the product's name, category pk and event tag plus the date, so the meal screen
        // can build a meal without querying the form again.
        intent.putExtra(NewMealActivity.EXTRA_INTENT_PRODUCT_NAME, name);
        intent.putExtra(NewMealActivity.EXTRA_INTENT_EVENT_TAG_ID, event_tag_id);
        intent.putExtra(NewMealActivity.EXTRA_INTENT_FOOD_CATEGORY_ID, categoryIdServer);
        // Read after the insert in saveToDatabase(), so it yields the dictionary's last record id
        // at that moment, taken as the new product.
        int lastId = getLastFoodDictId();
        intent.putExtra(NewMealActivity.EXTRA_INTENT_FOOD_DICTIONARY_ID, lastId);
        intent.putExtra(NewMealActivity.EXTRA_INTENT_DATETIME, datetime);
        startActivityForResult(intent, REQUEST_CODE_NEW_MEAL_ACTIVITY);

    }

    private int getLastFoodDictId() {

        LifebitDAO dao = new LifebitDAO(getActivity());
        dao.openToRead();
        int lastRecordId = dao.getLastRecordId_DictionaryFood();
        dao.close();
        return lastRecordId;


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A closed meal screen that set no result intent arrives here with null data and is
        // ignored, leaving the form open.
        if (data == null) {
            Log.d("tag", "intent data is null");
            return;
        }
        if (requestCode == REQUEST_CODE_NEW_MEAL_ACTIVITY) {
            // A reply without the result extra counts as RESULT_FAILED, so only an explicit
            // RESULT_SUCCES closes the screen.
            int result = data.getIntExtra(NewMealActivity.EXTRA_INTENT_RESULT, NewMealActivity.RESULT_FAILED);
            Log.d("tag", "result:" + result);
            if (result == NewMealActivity.RESULT_SUCCES) {
                Log.d("tag", "result success");
                // Finishes the whole hosting activity, not just this fragment, once the meal was
                // stored.
                getActivity().finish();
            } else {
                Log.d("tag", "result fail");
            }
        }

    }

    private void showInfoDialog(String title, String content) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        DialogInfoFragment dialogFragment = new DialogInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(DialogInfoFragment.EXTRA_TITLE, title);
        bundle.putString(DialogInfoFragment.EXTRA_CONTENT, content);
        dialogFragment.setArguments(bundle);
        // Not cancelable, so the user must dismiss the validation error through the dialog itself.
        dialogFragment.setCancelable(false);
        dialogFragment.show(ft, "dialog");
    }

    int highlightColor;
    int normalColor;
    private View.OnClickListener butClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Row backgrounds are reset before each validation attempt; only the name, calorie,
            // protein, carb and fat rows are reset.
            restoreColors();
            validate();
        }
    };

    private void restoreColors() {
        rowName.setBackgroundColor(normalColor);
        rowCalorie.setBackgroundColor(normalColor);
        rowProtein.setBackgroundColor(normalColor);
        rowCarb.setBackgroundColor(normalColor);
        rowFat.setBackgroundColor(normalColor);
    }

    private void setupEditTextInputs() {
        // Numeric fields get a decimal number keyboard; the description stays free text.
        etCalorie.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        etProtein.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        etCarb.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        etFat.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        etSatfat.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        etNsatfat.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        etDesc.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    ArrayList<String> catsNames;

    /**
     * Reads the categories synchronously on the calling thread and keeps only those with type
     * "food". The order of catsNames matches the spinner positions that onItemSelected stores in
     * categoryPosition.
     */
    private void setupSpinner() {

        //get dictionary categories with type "food" from database
        LifebitDAO dao = new LifebitDAO(getActivity());
        dao.openToRead();
        // Rebuilt on each call, so the spinner list reflects the categories at view creation time.
        catsNames = new ArrayList<String>();
        ArrayList<DictionaryCategory> cats = (ArrayList) dao.getAllDictionaryCategories();
        dao.close();

        // Categories of any other type are skipped, so catsNames can be shorter than the full
        // category list, or empty.
        for (DictionaryCategory d : cats) {
            if (d.getType().equals(DictionaryDiet.TYPE_FOOD))
                catsNames.add(d.getName());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout, catsNames);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerCategory.setAdapter(adapter);
        // The listener keeps categoryPosition in step with the spinner; before any selection
        // callback it stays 0, the first food category.
        spinnerCategory.setOnItemSelectedListener(spinnerCategoryItemClickListener);
    }

    private void setupLabels() {

        tvName.setText(getResources().getString(R.string.label_name));
        tvCalorie.setText(getResources().getString(R.string.label_calories_with_unit));
        tvProtein.setText(getResources().getString(R.string.label_protein_with_unit));
        tvFat.setText(getResources().getString(R.string.label_fat_with_unit));
        tvCarb.setText(getResources().getString(R.string.label_carb_with_unit));
        tvSatfat.setText(getResources().getString(R.string.label_satfat_with_unit));
        tvNsatfat.setText(getResources().getString(R.string.label_nsatfat_with_unit));
        tvCategory.setText(getResources().getString(R.string.label_category));
        tvDesc.setText(getResources().getString(R.string.label_description));

    }

    private void findViews() {
        // Each row is an included layout with the same inner ids tvLeft and etRight, so every
        // label and field is found within its row rather than the whole view.
        rowName = mView.findViewById(R.id.include_row_label_edit_name);
        rowCalorie = mView.findViewById(R.id.include_row_label_edit_calories);
        rowProtein = mView.findViewById(R.id.include_row_label_edit_protein);
        rowFat = mView.findViewById(R.id.include_row_label_edit_fat);
        rowCarb = mView.findViewById(R.id.include_row_label_edit_carb);
        rowSatfat = mView.findViewById(R.id.include_row_label_edit_satfat);
        rowNsatfat = mView.findViewById(R.id.include_row_label_edit_nsatfat);
        rowDesc = mView.findViewById(R.id.include_row_label_edit_desc);

        tvName = (TextView) rowName.findViewById(R.id.tvLeft);
        tvName.requestFocus();
        tvCalorie = (TextView) rowCalorie.findViewById(R.id.tvLeft);
        tvProtein = (TextView) rowProtein.findViewById(R.id.tvLeft);
        tvFat = (TextView) rowFat.findViewById(R.id.tvLeft);
        tvCarb = (TextView) rowCarb.findViewById(R.id.tvLeft);
        tvSatfat = (TextView) rowSatfat.findViewById(R.id.tvLeft);
        tvNsatfat = (TextView) rowNsatfat.findViewById(R.id.tvLeft);
        // The category row has no field of its own; its include is looked up again here and again
        // for the spinner.
        tvCategory = (TextView) mView.findViewById(R.id.include_row_label_spinner_category).findViewById(R.id.tvLeft);
        tvDesc = (TextView) rowDesc.findViewById(R.id.tvLeft);

        etName = (EditText) rowName.findViewById(R.id.etRight);
        etCalorie = (EditText) rowCalorie.findViewById(R.id.etRight);
        etProtein = (EditText) rowProtein.findViewById(R.id.etRight);
        etFat = (EditText) rowFat.findViewById(R.id.etRight);
        etCarb = (EditText) rowCarb.findViewById(R.id.etRight);
        etSatfat = (EditText) rowSatfat.findViewById(R.id.etRight);
        etNsatfat = (EditText) rowNsatfat.findViewById(R.id.etRight);
        etDesc = (EditText) rowDesc.findViewById(R.id.etRight);
        spinnerCategory = (Spinner) mView.findViewById(R.id.include_row_label_spinner_category).findViewById(R.id.spinnerRight);

        butAccept = (Button) mView.findViewById(R.id.butCreateNewProduct);

    }


    private AdapterView.OnItemSelectedListener spinnerCategoryItemClickListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            Log.d("tag", "clicked " + position);
            // Only the index is stored; saveToDatabase() turns it back into a name and then a
            // category pk.
            categoryPosition = position;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            Log.d("tag", "nothing selected");
        }
    };


}
