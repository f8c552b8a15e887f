/*
 * Single screen for automatic pairing with a Bluetooth scale. It makes sure the adapter is on and
 * lets two buttons start or stop periodic runs of ScaneBluetoothService through PollingUtils. It
 * also starts TimeService and shows the scan, connection and data broadcasts in a title view and a
 * text box. Connection state is shared through static fields of BluetoolUtil, where lastDevice
 * names the scale being reported. The receiver is registered in onStart and unregistered in
 * onStop; onDestroy stops the services and switches Bluetooth off.
 */
package com.dornenex.bluetoothauotpair;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class MainActivity extends Activity {

	private static final String TAG = "MainActivity";
	/**
	 * Compile-time switch: ensureDiscoverable logs and touches the adapter only while DEBUG is true.
	 */
	private static final boolean DEBUG = true;
	BluetoothDevice  device = null;
	private TextView tile;
	private Button fat_btn ;
	private EditText chatEditText ;
	private Button sendBtn;

	
	private Intent serveIntent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initview();
		 // The adapter is stored in BluetoolUtil so that the service and this screen use the same
		 // instance. It is null on devices without Bluetooth, which is why every later use checks
		 // it.
		 BluetoolUtil.mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	     if (BluetoolUtil.mBluetoothAdapter != null) {
	        	if(BluetoolUtil.mBluetoothAdapter.isEnabled() == false ){
	        		 Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
	                 // Asks the user to turn Bluetooth on. The result of the request is not
	                 // checked in this class.
	                 startActivityForResult(enableIntent, 3);
	        	}
	        }
	     ensureDiscoverable();
	}
	
	
	
	
	
	
	/**
	 * Binds the views and wires the buttons. It must run after setContentView, or findViewById
	 * finds nothing.
	 */
	void initview(){
		tile = (TextView) this.findViewById(R.id.title_tv);
		chatEditText = (EditText) this.findViewById(R.id.clientChatEditText);
		sendBtn = (Button) this.findViewById(R.id.clientSendMsgBtn);
		fat_btn = (Button) this.findViewById(R.id.fat_btn);
		sendBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				PollingUtils.stopPollingService(MainActivity.this, ScaneBluetoothService.class, ScaneBluetoothService.ACTION);
			}
		});
		fat_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// fat_btn starts polling of ScaneBluetoothService with the value 10, and sendBtn
				// above stops it with the same class and action. Both calls must pass matching
				// arguments so that the stop targets the same polling.
				PollingUtils.startPollingService(MainActivity.this, 10, ScaneBluetoothService.class, ScaneBluetoothService.ACTION);
			}
		});
	}
	
	
	@Override
	protected void onStart() {
		// TimeService is started on every onStart. The intent is kept so that onDestroy and the
		// back key can stop the same service.
		serveIntent = new Intent(MainActivity.this,TimeService.class);
		startService(serveIntent);
		
		// These action strings must match exactly the ones the services broadcast, since the
		// receiver compares them with equals.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_START_DISCOVERY");
		intentFilter.addAction("ACTION_NOT_FOUND_DEVICE");
		intentFilter.addAction("ACTION_FOUND_DEVICE");
		intentFilter.addAction("ACTION_DATA_TO_GAME");
		intentFilter.addAction("ACTION_CONNECT_SUCCESS");
		intentFilter.addAction("ACTION_CONNECT_ERROR");
		intentFilter.addAction("ACTION_READ_DATA");
		
		registerReceiver(broadcastReceiver, intentFilter);
		
		
		super.onStart();
	}




	
	
	
	
	@Override
	protected void onStop() {
		// Pairs with the registration in onStart. Unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		unregisterReceiver(broadcastReceiver);
		super.onStop();
	}




	@Override
	protected void onDestroy() {
		// Broadcasts ACTION_STOP_SERVICE to any listener, then stops polling and TimeService
		// before Bluetooth is switched off.
		Intent stopServiceIntent = new Intent("ACTION_STOP_SERVICE");
		sendBroadcast(stopServiceIntent);
		PollingUtils.stopPollingService(MainActivity.this, ScaneBluetoothService.class, ScaneBluetoothService.ACTION);
		if(serveIntent!=null){
			stopService(serveIntent);
		}
		if (BluetoolUtil.mBluetoothAdapter != null) {
			// disable() turns Bluetooth off for the whole device, not only for this app.
			BluetoolUtil.mBluetoothAdapter.disable();
		}
		super.onDestroy();
	}
	
	
	/**
	 * Turns broadcasts into UI text. The device branches read BluetoolUtil.lastDevice, which the
	 * scan service sets when it connects, and they leave the title unchanged while it is null.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			
			if("ACTION_START_DISCOVERY".equals(action)){
				tile.setText("Start Scaning..");
			}else if("ACTION_NOT_FOUND_DEVICE".equals(action)){
			    tile.setText("No Connected!");
			}else if("ACTION_FOUND_DEVICE".equals(action)){
				
				if(BluetoolUtil.lastDevice!=null){
					String name = BluetoolUtil.lastDevice.getName();
					tile.setText("Found device:  "+name);
					Log.e("add+name2", "name="+name);
				}
				
			}else if("ACTION_CONNECT_SUCCESS".equals(action)){
					
					if(BluetoolUtil.lastDevice!=null){
						String name = BluetoolUtil.lastDevice.getName();
						tile.setText("Connected:  "+name);
						Log.e("add+name2", "name="+name);
					}
			
			}else if("ACTION_DATA_TO_GAME".equals(action)){
				
				if(BluetoolUtil.lastDevice!=null){
					String name = BluetoolUtil.lastDevice.getName();
					tile.setText("Recived dates from:  "+name);
					Log.e("add+name2", "name="+name);
				}
		
			}else if("ACTION_CONNECT_ERROR".equals(action)){
					
					if(BluetoolUtil.lastDevice!=null){
						String name = BluetoolUtil.lastDevice.getName();
						tile.setText("Connected failed:  "+name);
						Log.e("add+name2", "name="+name);
					}	
			}else  if("ACTION_READ_DATA".equals(action)){
			
					// The received text arrives in the readMessage extra, and each message is put
					// on its own line of the text box.
					String msg = intent.getStringExtra("readMessage");
					chatEditText.append(msg);
					chatEditText.append("\n");
			
			}

		}
		
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Only the first press counts, so key auto-repeat is ignored. It stops TimeService and
		// polling, finishes the activity and then ends the process.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(serveIntent!=null){
				stopService(serveIntent);
			}
			PollingUtils.stopPollingService(MainActivity.this, ScaneBluetoothService.class, ScaneBluetoothService.ACTION);
			this.finish();
			System.exit(0);
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}




	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	
	
	/**
	 * Calls enable() when the adapter's scan mode is anything other than connectable and
	 * discoverable, and only when an adapter exists.
	 */
	private void ensureDiscoverable() {
        if (DEBUG) {
			Log.d(TAG, "ensure discoverable");
			if (BluetoolUtil.mBluetoothAdapter != null) {
				if (BluetoolUtil.mBluetoothAdapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {

					BluetoolUtil.mBluetoothAdapter.enable();
				}
			}
		}
    }
}
