/*
 * Shows one live reading from a Bluetooth body-composition scale and lets the user save it or
 * measure again. onStart switches Bluetooth on, registers a receiver for the scan service's
 * broadcasts and starts polling ScaneBluetoothService; onResume starts TimeService with the user's
 * profile, and onPause stops it. A read-data broadcast goes to handleReadData, which parses the
 * message into ScaleData, builds a Measurement with the stored height and shows it through
 * endMeasure. The return button stores that Measurement locally and asks MeasurementsSender to
 * upload, while onStop undoes what onStart set up.
 */
package com.cysator.lifebit.weight.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cysator.lifebit.R;
import com.cysator.lifebit.common_for_all.comunication.MeasurementsSender;
import com.cysator.lifebit.common_for_all.comunication.responses.SendMeasurementsResponse;
import com.cysator.lifebit.common_for_all.database.LifebitDAO;
import com.cysator.lifebit.common_for_all.database.Prefs;
import com.cysator.lifebit.common_for_all.utils.Tools;
import com.dornenex.bluetoothauotpair.BluetoolUtil;
import com.dornenex.bluetoothauotpair.PollingUtils;
import com.dornenex.bluetoothauotpair.ScaneBluetoothService;
import com.dornenex.bluetoothauotpair.TimeService;
import com.cysator.lifebit.weight.model.Measurement;
import com.cysator.lifebit.weight.model.ScaleData;
import com.cysator.lifebit.weight.utils.FormatUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class WeightLiveMeasurementsActivity extends Activity {

    private static final String LOG_TAG ="tag";
    /* variables */

    ScaleData scaleData;
    Measurement measurement;

    private boolean firstStart = false;
    private boolean firstDialogVisible = false;
    /**
     * Starts true so that onStop leaves Bluetooth alone unless onCreate actually found the adapter
     * switched off.
     */
    private boolean ifWasBluetoothEnable = true;


    /* views references */
    private ActionBar ab;
    private TextView tvWeightLiveLabel;
    private ImageView imgWeightLive;

    private TextView tvMass;
    private TextView tvWater;
    private TextView tvBMI;
    private TextView tvFat;
    private TextView tvVisceral;
    private TextView tvMuscle;
    private TextView tvBones;
    private TextView tvBMR;

    private Button butRepeat;
    private Button butBackToHistory;

    private LinearLayout layoutButtons;
    private LinearLayout layoutAfterMeasure;
    private TextView tvLabel;
    private TextView tvResult;

    /* intent of the service started while the activity is resumed */
    private Intent serveIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight_live_measurements);


        findViews();
        Tools.setupActionBar(this, getString(R.string.weightLiveTitle), ab);

        // The adapter's state is captured once, before onStart enables it, so this flag records
        // whether the user had Bluetooth on before this screen opened; onStop uses it to switch
        // Bluetooth off only if this screen turned it on. A phone without Bluetooth has nothing to
        // switch off.
        if(BluetoothAdapter.getDefaultAdapter() == null || BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            // remember whether bluetooth has to be switched off again in onStop
            ifWasBluetoothEnable = true;
        }else ifWasBluetoothEnable =false;
    }

    @Override
    protected void onResume() {
        // The profile values are read from Prefs on every resume, so changes made on another
        // screen reach TimeService when the user comes back.
        super.onResume();

        serveIntent = new Intent(this, TimeService.class);
        serveIntent.putExtra(TimeService.EXTRAS_HEIGHT, Prefs.getHeight(this));
        serveIntent.putExtra(TimeService.EXTRAS_AGE, Prefs.getAge(this));
        serveIntent.putExtra(TimeService.EXTRAS_SEX, Prefs.getSex(this));
        serveIntent.putExtra(TimeService.EXTRAS_GROUP, Prefs.getGroup(this));
        serveIntent.putExtra(TimeService.EXTRAS_USER_TYPE, Prefs.getUserTypeInteger(this));
        startService(serveIntent);
        Log.d(LOG_TAG, "from prefs: age:" + Prefs.getAge(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // serveIntent is only null if onResume has never run, for example when the activity is
        // paused before being resumed.
        if (serveIntent != null) {
            Log.d(LOG_TAG, "service stopped");
            stopService(serveIntent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The adapter is switched on before the receiver and polling start, so the scan service
        // finds Bluetooth enabled or turning on.
        initBt();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_NOT_FOUND_DEVICE");
        intentFilter.addAction("ACTION_FOUND_DEVICE");
        intentFilter.addAction("ACTION_DATA_TO_GAME");
        intentFilter.addAction("ACTION_CONNECT_SUCCESS");
        intentFilter.addAction("ACTION_CONNECT_ERROR");
        intentFilter.addAction("ACTION_READ_DATA");

        // From API 33 a dynamically registered receiver must declare its export flag;
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app, which is where the
        // scan service sends from.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, intentFilter);
        }

        // PollingUtils is given an interval argument of 5 and the service's action;
        // stopPollingService with the same class and action cancels it again.
        PollingUtils.startPollingService(this, 5, ScaneBluetoothService.class, ScaneBluetoothService.ACTION);
    }

    @Override
    protected void onStop() {
        // Steps run in reverse of onStart: the services are told to stop, polling ends, Bluetooth
        // is restored, and only then is the receiver removed.
        Intent stopServiceIntent = new Intent("ACTION_STOP_SERVICE");
        sendBroadcast(stopServiceIntent);
        PollingUtils.stopPollingService(this, ScaneBluetoothService.class,
                ScaneBluetoothService.ACTION);

        // ifWasBluetoothEnable is only false when onCreate saw a non-null adapter that was off, so
        // the adapter exists here and is switched off again.
        if(!ifWasBluetoothEnable) BluetoothAdapter.getDefaultAdapter().disable();

        // Each onStart registers the receiver once, so this call must run exactly once per stop;
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        unregisterReceiver(broadcastReceiver);

        Log.d("debug battery", "on stop");
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean back_pressed = false;

        // A repeat count of 0 reacts only to the first back event and ignores auto-repeat while
        // the key is held down.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // Stops the service and polling right away rather than waiting for onPause and onStop,
            // which still run afterwards and stop them again.
            if (serveIntent != null) {
                stopService(serveIntent);
            }
            PollingUtils.stopPollingService(this, ScaneBluetoothService.class,
                    ScaneBluetoothService.ACTION);
            this.finish();
            back_pressed = true;
        } else {
            back_pressed = super.onKeyDown(keyCode, event);
        }

        return back_pressed;
    }

    /**
     * 打开蓝牙，已经打开了不影响
     */
    private void initBt() {
        // The adapter is stored in the static BluetoolUtil field that the Bluetooth helper classes
        // read. enable() is asynchronous, so the adapter may still be turning on when this method
        // returns.
        BluetoolUtil.mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (BluetoolUtil.mBluetoothAdapter != null
                && !BluetoolUtil.mBluetoothAdapter.isEnabled()) {
            BluetoolUtil.mBluetoothAdapter.enable();
        }
    }

    private void endMeasure(){
        // The waiting label and image are hidden and the results layout is shown; tvResult and
        // tvMass both display the total mass.
        tvWeightLiveLabel.setVisibility(View.GONE);
        imgWeightLive.setVisibility(View.GONE);

        layoutAfterMeasure.setVisibility(View.VISIBLE);

        tvResult.setText(FormatUtils.formatMass(measurement.getTotalMass()));

        tvMass.setText(FormatUtils.formatMass(measurement.getTotalMass()));
        tvBMI.setText(FormatUtils.formatBmiNoHeader(measurement.getBmi()));
        tvFat.setText(FormatUtils.formatPercent(measurement.getFatPercentage()));
        // Visceral fat level and BMR are shown as plain concatenated values without FormatUtils,
        // in the same way the history list shows them.
        tvVisceral.setText(""+measurement.getVisceralFatLevel());
        tvBones.setText(FormatUtils.formatMass(measurement.getBoneMass()));
        tvMuscle.setText(FormatUtils.formatMass(measurement.getMuscleMass()));
        tvWater.setText(FormatUtils.formatPercent(measurement.getWaterPercentage()));
        tvBMR.setText(""+measurement.getmBMR());

    }

    /**
     * Method responsible for reading data from Scale
     * @param msg - message received from Scale
     */
    private void handleReadData(String msg) {
        // A stored height of 0 means no height has been set, and in that case every scale message
        // is ignored and the screen keeps waiting.
        if(Prefs.getHeight(this) != 0) {
            // only handle messages when height is set
            scaleData = ScaleData.fromString(msg);
            Log.d(LOG_TAG, String.valueOf(scaleData));
            // If the message cannot be parsed it is only logged; the screen stays in its waiting
            // state until a later broadcast parses.
            if (scaleData == null) {
                Log.d(LOG_TAG, "Error reading data or unsupported scale.");
            } else {
                measurement = Measurement.from(scaleData, Prefs.getHeight(this));
                // BMR comes straight from the scale's kcal value and is set on the Measurement
                // after Measurement.from builds it from the scale data and the height.
                measurement.setmBMR(scaleData.getBmrKcal());
                Log.d(LOG_TAG, "Measurement is: weight=" + scaleData.getWeight());

                endMeasure();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // After finishing, control continues into the default branch, so the superclass
                // result is returned for Home as well.
                finish();
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only ACTION_READ_DATA changes the screen; the other handled actions just log the
            // name of BluetoolUtil.lastDevice when one is set.
            if ("ACTION_START_DISCOVERY".equals(action) || "ACTION_NOT_FOUND_DEVICE".equals(action)) {
                // nothing to do when discovery starts or no device is found
            } else if ("ACTION_FOUND_DEVICE".equals(action)) {

                String name;
                if (BluetoolUtil.lastDevice != null) {
                    name = BluetoolUtil.lastDevice.getName();
                    Log.e("add+name2", "name=" + name);

                }
            } else if ("ACTION_CONNECT_SUCCESS".equals(action)) {

                String name;
                if (BluetoolUtil.lastDevice != null) {
                    name = BluetoolUtil.lastDevice.getName();
                    Log.e("add+name2", "name=" + name);
                }
            } else if ("ACTION_DATA_TO_GAME".equals(action)) {

                String name;
                if (BluetoolUtil.lastDevice != null) {
                    name = BluetoolUtil.lastDevice.getName();
                    Log.e("add+name2", "name=" + name);
                }
            } else if ("ACTION_CONNECT_ERROR".equals(action)) {

                String name;
                if (BluetoolUtil.lastDevice != null) {
                    name = BluetoolUtil.lastDevice.getName();
                    Log.e("add+name2", "connect error - name=" + name);
                }
            } else if ("ACTION_READ_DATA".equals(action)) {
                // The raw scale message travels in the "readMessage" extra of the broadcast.
                String msg = intent.getStringExtra("readMessage");
                handleReadData(msg);
            }

        }
    };

    private void findViews(){
        ab = getActionBar();
        tvWeightLiveLabel = (TextView) findViewById(R.id.tvWeightLiveLabel);
        imgWeightLive = (ImageView) findViewById(R.id.imgWeightLiveLabel);

        layoutAfterMeasure = (LinearLayout) findViewById(R.id.layoutAfterMeasure);


        // The result text and both buttons are searched for inside the after-measure layout, so
        // they must sit within that layout in the XML.
        layoutButtons = (LinearLayout) findViewById(R.id.layoutAfterMeasure);
        tvResult = (TextView) layoutButtons.findViewById(R.id.tvResult);
        butRepeat = (Button) layoutButtons.findViewById(R.id.butTryAgain);
        butBackToHistory = (Button) layoutButtons.findViewById(R.id.butReturn);

        tvMass = (TextView) findViewById(R.id.tvMassValue);
        tvBMI = (TextView) findViewById(R.id.tvBMIValue);
        tvFat = (TextView) findViewById(R.id.tvFatValue);
        tvVisceral = (TextView) findViewById(R.id.tvVisceralValue);
        tvBones = (TextView) findViewById(R.id.tvBonesValue);
        tvMuscle = (TextView) findViewById(R.id.tvMuscleValue);
        tvWater = (TextView) findViewById(R.id.tvWaterValue);
        tvBMR = (TextView) findViewById(R.id.tvBMRValue);

        butRepeat.setOnClickListener(clickListener);
        butBackToHistory.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.butTryAgain:
                    // Finishing and starting a new instance resets everything, because the new
                    // activity runs onCreate again with no reading and a fresh Bluetooth-state
                    // check.
                    finish();
                    Intent intent = new Intent(WeightLiveMeasurementsActivity.this.getApplicationContext(), WeightLiveMeasurementsActivity.class);
                    startActivity(intent);
                    break;
                case R.id.butReturn:
                    // The reading is saved before finish(), because saving uses this activity as
                    // its context and reads the measurement field.
                    saveMeasurementInDatabase();
                    finish();
                    break;
            }
        }
    };

    /**
     * This method saves measurement into
     * local database
     * it also triggers sending measurement to
     * LIFEBIT server
     */
    private void saveMeasurementInDatabase() {
        LifebitDAO dao = new LifebitDAO(this);
        // The DAO is opened for writing, used for one insert and closed again, so no database
        // handle stays open after the click.
        dao.openToWrite();
        Log.d(LOG_TAG, "Creating measurement: " + scaleData);
        dao.createMeasurement(measurement);
        dao.close();

        MeasurementsSender.sendWeightMeasurements(this, new Callback<SendMeasurementsResponse>() {
            @Override
            public void success(SendMeasurementsResponse sendMeasurementsResponse, Response response) {
                // A toast appears only when the upload succeeds; a failed upload shows nothing,
                // and the local copy has already been stored.
                Toast.makeText(WeightLiveMeasurementsActivity.this, getString(R.string.sending_weight_succes), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

}
