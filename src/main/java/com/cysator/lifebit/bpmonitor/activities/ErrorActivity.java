/*
 * Shows a blood-pressure result passed in as intent extras and lets the user keep it or measure
 * again. onCreate copies the extras into a three-slot array that both the on-screen text and the
 * save path read. The return button closes the screen, stores the reading locally with STATUS_NEW
 * and then asks MeasurementsSender to upload it. The try-again button opens
 * LiveMeasurementActivity instead, and the validated flag changes only that button's label.
 */
package com.cysator.lifebit.bpmonitor.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cysator.lifebit.R;
import com.cysator.lifebit.bpmonitor.MeasurementBP;
import com.cysator.lifebit.common_for_all.comunication.MeasurementsSender;
import com.cysator.lifebit.common_for_all.comunication.responses.SendMeasurementsResponse;
import com.cysator.lifebit.common_for_all.database.LifebitDAO;

import org.joda.time.DateTime;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ErrorActivity extends Activity {


    private ActionBar ab;
    public static final String INTENT_EXTRA_RESULT_SYS = "extra_result_sys";
    public static final String INTENT_EXTRA_RESULT_DIA = "extra_result_dia";
    public static final String INTENT_EXTRA_RESULT_PULS = "extra_result_puls";
    public static final String INTENT_EXTRA_BOOL_VALIDATED = "measurement validation";
    public static final String INTENT_EXTRA_STRING_ERROR_NAME = "error name";

    private TextView tvErrorInfo;
    private Button butReturnToHistory,butTryAgain;
    /**
     * Slot 0 holds sys, slot 1 dia and slot 2 pulse, and a missing extra leaves 0 in its slot.
     */
    private int[] result = new int[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);
        prepareViews();
        setupActionBar();

        if(getIntent() != null) {
            result[0] = getIntent().getIntExtra(INTENT_EXTRA_RESULT_SYS, 0);
            result[1] = getIntent().getIntExtra(INTENT_EXTRA_RESULT_DIA, 0);
            result[2] = getIntent().getIntExtra(INTENT_EXTRA_RESULT_PULS, 0);
        }

        tvErrorInfo.setText(prepareResultToDisplay());

        // The validated flag changes only the button text; the click handler does the same thing
        // either way.
        if(getIntent().getBooleanExtra(INTENT_EXTRA_BOOL_VALIDATED, false)) {
            butTryAgain.setText("Nowy pomiar");
        }

    }

    private void prepareViews() {

        ab = getActionBar();
        tvErrorInfo = (TextView) findViewById(R.id.tvErrorInfo);

        View v = findViewById(R.id.include_layout_buttons);
        butReturnToHistory = (Button) v.findViewById(R.id.butReturn);
        butTryAgain = (Button) v.findViewById(R.id.butTryAgain);
        butReturnToHistory.setOnClickListener(clickListener);
        butTryAgain.setOnClickListener(clickListener);

    }

    /**
     * Example with 120, 80 and 70: the head_sys label, " 120 ", the unit and a newline, then the
     * dia line the same way with 80, then the head_puls label followed by " 70/min".
     */
    private String prepareResultToDisplay() {

        String resultString = getString(R.string.head_sys) + " " +result[0] + " " + getString(R.string.tvLiveResultUnit) + "\n";
        resultString += getString(R.string.head_dia) + " " + result[1] + " " + getString(R.string.tvLiveResultUnit) + "\n";
        resultString += getString(R.string.head_puls) + " " + result[2] + "/min";


        return resultString;
    }

    /**
     * Turning on home-as-up makes the arrow send android.R.id.home to onOptionsItemSelected.
     */
    private void setupActionBar() {
        ab = getActionBar();
        ab.setTitle("");
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ab.setCustomView(R.layout.actionbar_layout_shiftedmore);
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        ab.setIcon(getResources().getDrawable(R.drawable.abstract_icon_catalog_actionbar));
    }


    private void addResultToDatabase() {
        // The timestamp is when the user saves, not when the device took the reading.
        MeasurementBP measurementBP = new MeasurementBP(new DateTime(), result[0],result[1],result[2], MeasurementBP.STATUS_NEW);

        LifebitDAO dao = new LifebitDAO(this);

        dao.openToWrite();

        dao.createMeasurementBP(measurementBP);

        // The DAO is closed before the upload is started.
        dao.close();

        // A successful upload shows a toast; a failed one shows nothing to the user.
        MeasurementsSender.sendBpMeasurements(this, new Callback<SendMeasurementsResponse>() {
            @Override
            public void success(SendMeasurementsResponse sendMeasurementsResponse, Response response) {
                Toast.makeText(ErrorActivity.this, getString(R.string.sending_bp_succes), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.butReturn:
                    // finish() only schedules the close, so the save below still runs in this
                    // click and the callback's toast still has this activity as its context.
                    finish();
                    addResultToDatabase();

                    break;
                case R.id.butTryAgain:
                    // Finishing before the new measurement starts keeps this error screen out of
                    // the back stack.
                    finish();
                    Intent intent = new Intent(getApplicationContext(), LiveMeasurementActivity.class);

                    startActivity(intent);
                    break;
            }


        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Leaving through the up arrow closes the screen without saving the reading.
            case android.R.id.home:
                finish();

                return super.onOptionsItemSelected(item);

            default:

        }
        return super.onOptionsItemSelected(item);
    }
}
