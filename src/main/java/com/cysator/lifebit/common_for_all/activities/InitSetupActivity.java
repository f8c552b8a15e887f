/*
 * Collects a new profile (name, age, height, sex), checks that age and height are numeric, and
 * saves them through Prefs. When Next is pressed with valid input, the screen starts MainActivity,
 * sets its result and finishes; otherwise it shows an info dialog. The sex field is kept current
 * by the radio listener, while the other three fields are filled during validation just before
 * saving.
 */
package com.cysator.lifebit.common_for_all.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.cysator.lifebit.R;
import com.cysator.lifebit.common_for_all.database.Prefs;
import com.cysator.lifebit.common_for_all.fragments.dialogs.DialogInfoFragment;
import com.cysator.lifebit.common_for_all.utils.Tools;

public class InitSetupActivity extends FragmentActivity {

	/**
	 * Key of the extra in the result intent; its value is RESULT_FAILED or RESULT_SUCCES.
	 */
	public static final String EXTRA_INTENT_RESULT = "extra_intent_result";
	public static final int RESULT_FAILED = 0, RESULT_SUCCES = 1;

	private Activity activity;

	private RadioGroup radioGroup;
	private RadioButton rbMan, rbWoman;

	private Button butNext;

	private TextView tvBirth, tvHeight, tvUserName;
	private EditText etBirth, etHeight, etUsername;

	String name;
	/**
	 * Written by isAllFieldsValid and the radio listener; saveToProfile reads them.
	 */
	int age, height, sex;
	Intent feedbackIntent;

	private OnClickListener nextClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			validate();
		}
	};

	/**
	 * Any checked id other than rbMan's, including -1 when the group is cleared, yields 0.
	 */
	private OnCheckedChangeListener radioCheckChangeListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			Log.d("tag", "checked id:" + checkedId);
			// 1 = man, 0 = woman
			if (checkedId == rbMan.getId())
				sex = 1;
			else
				sex = 0;

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_init_setup);
		activity = this;

		// Starts with the failure value; validate replaces it with a success intent before setting
		// the result.
		feedbackIntent = new Intent();
		feedbackIntent.putExtra(EXTRA_INTENT_RESULT, RESULT_FAILED);

		findViews();
		setupLabels();
		setupEdits();
		butNext.setOnClickListener(nextClickListener);
		radioGroup.setOnCheckedChangeListener(radioCheckChangeListener);
		// Runs after the listener is registered, so checking the woman button fires it and sets
		// sex to 0.
		rbWoman.setChecked(true);
		setUpActionBar();
	}

	private void setUpActionBar() {
		Tools.setupActionBar(this, "Utwórz profil", getActionBar());
	}

	private void setupLabels() {
		tvUserName.setText(getString(R.string.label_initscreen_username));
		tvHeight.setText(getString(R.string.label_initscreen_height));
		tvBirth.setText(getString(R.string.label_initscreen_age));

	}

	private void setupEdits() {
		etBirth.setHint("00");
		etUsername.setHint("imię");
		etHeight.setHint("000 cm");

		etHeight.setInputType(InputType.TYPE_CLASS_NUMBER);
		etBirth.setInputType(InputType.TYPE_CLASS_DATETIME);
	}

	/**
	 * Each included layout reuses the ids tvTop and etBottom, so every lookup is scoped to its
	 * included view.
	 */
	private void findViews() {
		butNext = (Button) findViewById(R.id.butInitNext);

		View includedView;

		includedView = findViewById(R.id.incl_date_birth);
		tvBirth = (TextView) includedView.findViewById(R.id.tvTop);
		etBirth = (EditText) includedView.findViewById(R.id.etBottom);

		includedView = findViewById(R.id.incl_user_height);
		tvHeight = (TextView) includedView.findViewById(R.id.tvTop);
		etHeight = (EditText) includedView.findViewById(R.id.etBottom);

		includedView = findViewById(R.id.incl_user_name);
		tvUserName = (TextView) includedView.findViewById(R.id.tvTop);
		etUsername = (EditText) includedView.findViewById(R.id.etBottom);

		radioGroup = (RadioGroup) findViewById(R.id.rg_choose_sex);
		rbWoman = (RadioButton) findViewById(R.id.rb_woman);
		rbMan = (RadioButton) findViewById(R.id.rb_man);
	}

	/**
	 * Returns true only when Tools.isNumeric accepts both age and height. For example, "25" and
	 * "180" give age 25 and height 180. The name is taken as typed with no further check. The
	 * fields are assigned only on success.
	 */
	private boolean isAllFieldsValid() {
		boolean valid = false;

		String s_brith = etBirth.getText().toString();
		String s_height = etHeight.getText().toString();
		String s_name = etUsername.getText().toString();

		if (s_brith != null && s_height != null && s_name != null) {

			if (Tools.isNumeric(s_brith) && Tools.isNumeric(s_height)) {
				age = Integer.parseInt(s_brith);
				height = Integer.parseInt(s_height);
				name = s_name;
				valid = true;
			}

		}
		return valid;
	}

	private void saveToProfile() {
		Prefs.setAge(this, age);
		Prefs.setHeight(this, height);
		Prefs.setName(this, name);
		Prefs.setSex(this, sex);
	}

	/**
	 * On success the order is: save, launch MainActivity, set the result, then finish. On failure
	 * nothing is saved.
	 */
	private void validate() {
		if (isAllFieldsValid()) {

			saveToProfile();

			Intent intent = new Intent(activity, MainActivity.class);
			activity.startActivity(intent);


			feedbackIntent = new Intent();
			feedbackIntent.putExtra(EXTRA_INTENT_RESULT, RESULT_SUCCES);
			setMyResult();
			activity.finish();
		} else
			showInfoDialog("Ustawienia profilu", "Uzupełnij wszystkie pola");
	}

	/**
	 * When this activity is embedded in a parent, the result goes to the parent instead. The
	 * result code is RESULT_OK either way; success or failure is carried in the extra.
	 */
	private void setMyResult() {
		if (getParent() == null)
			setResult(RESULT_OK, feedbackIntent);
		else {
			getParent().setResult(RESULT_OK, feedbackIntent);
		}
	}

	/**
	 * The home item finishes this screen and still passes the item to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean onOptionsItemSelected;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			onOptionsItemSelected = super.onOptionsItemSelected(item);
			break;

		default:
			onOptionsItemSelected = super.onOptionsItemSelected(item);
			break;
		}
		return onOptionsItemSelected;
	}

	/**
	 * Title and content travel in the fragment's arguments. setCancelable(false) keeps a back
	 * press or an outside touch from dismissing the dialog.
	 */
	private void showInfoDialog(String title, String content) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		DialogInfoFragment dialogFragment = new DialogInfoFragment();
		Bundle bundle = new Bundle();
		bundle.putString("extra title", title);
		bundle.putString("extra content", content);
		dialogFragment.setArguments(bundle);
		dialogFragment.setCancelable(false);
		dialogFragment.show(ft, "dialog");
	}

}
