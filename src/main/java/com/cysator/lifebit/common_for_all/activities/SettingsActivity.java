/*
 * Shows the stored user profile as plain text. onCreate makes a bare TextView the whole content
 * and fills it through update, which reads age, height, sex and user type from Prefs.
 */
package com.cysator.lifebit.common_for_all.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.cysator.lifebit.R;
import com.cysator.lifebit.common_for_all.database.Prefs;

/**
 * The screen that WebserviceClient.getProfile reports to: update() shows the profile kept in
 * Prefs, as the download left it.
 */
public class SettingsActivity extends Activity {

    private TextView tvProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvProfile = new TextView(this);
        setContentView(tvProfile);
        update();
    }

    public void update() {
        // Sex and user type are indexes into the title string arrays, so the stored values must
        // lie within those arrays.
        tvProfile.setText(getString(R.string.label_initscreen_age) + ": " + Prefs.getAge(this) + "\n"
                + getString(R.string.label_initscreen_height) + ": " + Prefs.getHeight(this) + "\n"
                + getResources().getStringArray(R.array.pref_user_sex_titles)[Prefs.getSex(this)] + "\n"
                + getResources().getStringArray(R.array.pref_user_type_titles)[Prefs.getUserTypeInteger(this)]);
    }
}
