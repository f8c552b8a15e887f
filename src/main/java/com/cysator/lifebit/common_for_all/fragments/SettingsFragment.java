/*
 * Shows the user's profile (name, sex, type, height, age, group) and keeps it in step with Prefs
 * and the local database. Each onResume copies Prefs into the widgets, and each onPause parses the
 * widgets back into Prefs and then updates the database row for the current user. The spinner
 * listeners write the selected position to Prefs straight away. A menu action downloads the
 * profile from the server into Prefs and refreshes the screen, with an overlay blocking touches
 * while it runs. A button asks the server to make this device the main one and hides itself once
 * Prefs record that it is.
 */
package com.cysator.lifebit.common_for_all.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cysator.lifebit.R;
import com.cysator.lifebit.application.LifebitApplication;
import com.cysator.lifebit.common_for_all.comunication.APImanager;
import com.cysator.lifebit.common_for_all.comunication.responses.SetMainDeviceResponse;
import com.cysator.lifebit.common_for_all.comunication.responses.UserProfileResponse;
import com.cysator.lifebit.common_for_all.database.Prefs;
import com.cysator.lifebit.common_for_all.model.UserProfile;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SettingsFragment extends Fragment {

    /**
     * Root view kept by onCreateView; findViews resolves every widget from it, so it must be set
     * before onViewCreated runs.
     */
    private View mView;

    /**
     * Each row is an included layout whose children share the ids tvLeft, etRight and
     * spinnerRight, so widgets are looked up inside their own row rather than in the whole view.
     */
    private View rowUsername,
            rowSex,
            rowUsertype,
            rowHeight,
            rowAge,
            rowUsergroup,
            rowDeviceId;

    private TextView tvUsername,
            tvSex,
            tvUsertype,
            tvHeight,
            tvAge,
            tvUsergroup,
            tvDeviceIdLabel;

    private EditText etUsername,
            etHeight,
            etAge;

    private Spinner spinSex,
            spinUsertype,
            spinUsergroup;

    /**
     * Shown together while the profile downloads and hidden together when the request ends.
     */
    private View laySynchro,
            layDim,
            progress;

    private Button buttonMainDevice;

    private ScrollView scrollView;

    /**
     * Assigned in onViewCreated; the spinner listeners, the download callback and the save path
     * all pass it to Prefs.
     */
    private Activity parentActivity;

    private APImanager apiManager;
    /**
     * Read once per view; selects which database row updateUserInDbFromPrefs rewrites.
     */
    private String currentUserId;

    /**
     * Stores the raw list position, so the order of entries in the sex titles array must match the
     * integers Prefs hands back to setSelection and the gender value the server sends.
     */
    private AdapterView.OnItemSelectedListener spinnerSexItemSelected = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            Prefs.setSex(parentActivity, position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * The position in the user type titles array is stored, matching getUserTypeInteger in
     * fillAllFromPrefs.
     */
    private AdapterView.OnItemSelectedListener spinnerTypeItemSelected = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            Prefs.setUserType(parentActivity, position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Group is only ever set here on this screen; the server download does not change it.
     */
    private AdapterView.OnItemSelectedListener spinnerGroupItemSelected = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            Prefs.setGroup(parentActivity, position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the download-profile action; the menu is requested by setHasOptionsMenu(true) in
        // onViewCreated.
        inflater.inflate(R.menu.settings_profile_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean toReturn;

        // Only the download action is consumed here and returns true; home and any other id go to
        // the superclass so the activity can handle them.
        switch(item.getItemId()) {
            case android.R.id.home:
                toReturn = super.onOptionsItemSelected(item);
                break;
            case R.id.action_get_profile_from_server:
                getProfile();
                toReturn = true;
                break;
            default:
                toReturn = super.onOptionsItemSelected(item);
                break;
        }

        return toReturn;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container, no view is returned and onViewCreated is not called, so none of the
        // setup below runs.
        if (container != null) {
            mView = inflater.inflate(R.layout.fragment_layout_settings, null);
            return mView;
        }
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // findViews has to come first because every setup method reads the widget fields;
        // setupLabels and setupButtons call isMainDevice, which uses getActivity rather than
        // parentActivity.
        findViews();
        setupLabels();
        setupEdits();
        setupSpinners();
        setupButtons();
        setHasOptionsMenu(true);

        parentActivity = getActivity();
        apiManager = LifebitApplication.getApiManager(parentActivity);
        currentUserId = apiManager.getCurrentUserId();

        // Numeric-only keyboards keep parseInt in saveInPrefsAndDb from failing on letters, though
        // an empty field still fails.
        etHeight.setInputType(InputType.TYPE_CLASS_NUMBER);
        etAge.setInputType(InputType.TYPE_CLASS_NUMBER);

        scrollView = (ScrollView) view.findViewById(R.id.container);
        scrollView.animate()
                .alpha(1f)
                .setDuration(500)
                ;

    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on pause pairs with filling on resume, so edits survive leaving the screen and
        // coming back.
        saveInPrefsAndDb();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Filling here, after the listeners are attached, means setSelection may fire them and
        // write the same value back to Prefs.
        fillAllFromPrefs();
    }

    private void getProfile() {

        laySynchro.setVisibility(View.VISIBLE);
        layDim.setVisibility(View.VISIBLE);
        progress.setVisibility(View.VISIBLE);
        // The downloaded fields do not include the name, and fillAllFromPrefs rewrites the name
        // field after success, so the typed name is stored first to keep it.
        Prefs.setName(parentActivity, etUsername.getText().toString());

        // swallow all touches while the profile is being downloaded
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        };
        // A listener that returns true consumes every event, so the screen cannot be edited while
        // the request is pending.
        laySynchro.setOnTouchListener(touchListener);

        apiManager.getUserProfile(new Callback<UserProfileResponse>() {
            @Override
            public void success(UserProfileResponse userProfileResponse, Response response) {
                progress.setVisibility(View.GONE);
                laySynchro.setVisibility(View.GONE);
                layDim.setVisibility(View.GONE);
                laySynchro.setOnTouchListener(null);
                Toast.makeText(parentActivity, "Profil pobrany", Toast.LENGTH_SHORT).show();
                UserProfile userProfile = userProfileResponse.getData();

                // Group and name are not part of the download and keep their current Prefs values.
                Prefs.setAge(parentActivity, userProfile.getAge());
                Prefs.setHeight(parentActivity, userProfile.getHeight());
                Prefs.setUserType(parentActivity, userProfile.getProType());

                Prefs.setSex(parentActivity, userProfile.getGender());
                Prefs.setDietRange(parentActivity, userProfile.getDiet_range());
                Prefs.setAccountType(parentActivity, userProfile.getAccount_type());
                // The widgets are refreshed before the database update, and both read the values
                // just written to Prefs.
                fillAllFromPrefs();
                UserProfile.updateUserInDbFromPrefs(parentActivity, currentUserId);
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the overlay is hidden and Prefs stay unchanged; no message is shown.
                progress.setVisibility(View.GONE);
                layDim.setVisibility(View.GONE);
                laySynchro.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Both numbers are parsed before either is stored, so one bad field keeps both stored values:
     * height "170" with age "" throws on the age and neither is saved. The name and the database
     * update always go through.
     */
    private void saveInPrefsAndDb() {
        String name = etUsername.getText().toString();
        try {
            int height = Integer.parseInt(etHeight.getText().toString());
            int age = Integer.parseInt(etAge.getText().toString());
            Prefs.setAge(parentActivity, age);
            Prefs.setHeight(parentActivity, height);
        } catch (NumberFormatException e) {
            // keep the stored values when a field is empty or not a number
        }
        Prefs.setName(parentActivity, name);
        UserProfile.updateUserInDbFromPrefs(parentActivity, currentUserId);
    }

    /**
     * Concatenating with "" turns the stored ints into text for the edit fields.
     */
    private void fillAllFromPrefs() {

        spinSex.setSelection(Prefs.getSex(parentActivity));
        spinUsertype.setSelection(Prefs.getUserTypeInteger(parentActivity));
        spinUsergroup.setSelection(Prefs.getGroup(parentActivity));

        etAge.setText("" + Prefs.getAge(parentActivity));
        etHeight.setText("" + Prefs.getHeight(parentActivity));
        etUsername.setText("" + Prefs.getName(parentActivity));

    }

    /**
     * One adapter per spinner, built from a string array; the list position is the value stored in
     * Prefs.
     */
    private void setupSpinners() {
        ArrayAdapter<CharSequence> adapter;

        adapter = ArrayAdapter.createFromResource(getActivity(), R.array.pref_user_sex_titles, R.layout.spinner_layout);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinSex.setAdapter(adapter);
        spinSex.setOnItemSelectedListener(spinnerSexItemSelected);

        adapter = ArrayAdapter.createFromResource(getActivity(), R.array.pref_user_type_titles, R.layout.spinner_layout);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinUsertype.setAdapter(adapter);
        spinUsertype.setOnItemSelectedListener(spinnerTypeItemSelected);

        adapter = ArrayAdapter.createFromResource(getActivity(), R.array.pref_user_group_titles, R.layout.spinner_layout);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinUsergroup.setAdapter(adapter);
        spinUsergroup.setOnItemSelectedListener(spinnerGroupItemSelected);
    }

    private void setupEdits() {
        etUsername.setHint("wpisz");
        etHeight.setHint("000 cm");
        etAge.setHint("00");
    }

    private void setupLabels() {
        tvUsername.setText("Imię");
        tvSex.setText("Płeć");
        tvUsertype.setText("Typ");
        tvHeight.setText("Wzrost (cm)");
        tvAge.setText("Wiek");
        tvUsergroup.setText("Grupa");
        // The text depends on whether this device is already the main one, and is set again after
        // a successful change so it switches.
        tvDeviceIdLabel.setText(
                getString(
                        isMainDevice() ?
                                R.string.profile_devices_content_already_set :
                                R.string.profile_devices_content_can_set
                )
        );
    }

    private void setupButtons() {
        // Hidden when this device is already the main one, so the request can only be sent from
        // other devices.
        buttonMainDevice.setVisibility(isMainDevice() ? View.GONE : View.VISIBLE);
        buttonMainDevice.setOnClickListener(v -> onSetMainDeviceClick());
    }

    private boolean isMainDevice() {
        // Compares the two stored ids as strings; true only when the recorded main device id
        // equals this device's id.
        return Prefs.getMainDeviceId(getActivity()).equals(Prefs.getThisDeviceId(getActivity()));
    }

    private void onSetMainDeviceClick() {
        apiManager.setMeAsMainDevice(new Callback<SetMainDeviceResponse>() {
            @Override
            public void success(SetMainDeviceResponse setMainDeviceResponse, Response response) {
                // The main device id is recorded locally only after the server accepts it; the
                // label and button are then refreshed so the button hides. A refusal is told as a
                // failure, and a reply after the screen was left changes nothing.
                if (!setMainDeviceResponse.isSuccess()) {
                    // failure ignores its argument, so null is passed to reuse the same message.
                    failure(null);
                } else if (getActivity() != null) {
                    Prefs.setMainDeviceId(getActivity(), Prefs.getThisDeviceId(getActivity()));
                    setupLabels();
                    setupButtons();
                    Toast.makeText(getActivity(), getString(R.string.msg_set_main_device_success), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getString(R.string.msg_set_main_device_fail), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Rows are found from the root first, then each child by its shared id within the row; the
     * device row supplies only its label, while the button is looked up from the root.
     */
    private void findViews() {

        rowUsername = mView.findViewById(R.id.include_row_label_edit_username);
        rowSex = mView.findViewById(R.id.include_row_label_spinner_sex);
        rowUsertype = mView.findViewById(R.id.include_row_label_spinner_usertype);
        rowHeight = mView.findViewById(R.id.include_row_label_edit_height);
        rowAge = mView.findViewById(R.id.include_row_label_edit_age);
        rowUsergroup = mView.findViewById(R.id.include_row_label_spinner_usergroup);
        rowDeviceId = mView.findViewById(R.id.include_row_label_button_set_device);

        tvUsername = (TextView) rowUsername.findViewById(R.id.tvLeft);
        tvSex = (TextView) rowSex.findViewById(R.id.tvLeft);
        tvUsertype = (TextView) rowUsertype.findViewById(R.id.tvLeft);
        tvHeight = (TextView) rowHeight.findViewById(R.id.tvLeft);
        tvAge = (TextView) rowAge.findViewById(R.id.tvLeft);
        tvUsergroup = (TextView) rowUsergroup.findViewById(R.id.tvLeft);

        etUsername = (EditText) rowUsername.findViewById(R.id.etRight);
        etHeight = (EditText) rowHeight.findViewById(R.id.etRight);
        etAge = (EditText) rowAge.findViewById(R.id.etRight);

        spinSex = (Spinner) rowSex.findViewById(R.id.spinnerRight);
        spinUsertype = (Spinner) rowUsertype.findViewById(R.id.spinnerRight);
        spinUsergroup = (Spinner) rowUsergroup.findViewById(R.id.spinnerRight);

        laySynchro = mView.findViewById(R.id.laySynchro);
        layDim = mView.findViewById(R.id.lay_dim);
        progress = mView.findViewById(R.id.lay_progress);

        tvDeviceIdLabel = (TextView) rowDeviceId.findViewById(R.id.tvLeft);
        buttonMainDevice = (Button) mView.findViewById(R.id.butSetDevice);

    }

}
