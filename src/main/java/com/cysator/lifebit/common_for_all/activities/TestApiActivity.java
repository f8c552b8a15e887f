/*
 * Shows the activity_test_api layout and does nothing else.
 */
package com.cysator.lifebit.common_for_all.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.cysator.lifebit.R;

public class TestApiActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_api);
    }
}
