/*
 * Background service that runs one Bluetooth discovery each time it is started and watches the
 * found devices for one named "Electronic Scale". On a match it asks the shared
 * BluetoolUtil.mChatService to connect, records the device as lastDevice, cancels discovery and
 * stops itself. A discovery that finishes without a connection also stops the service, so each
 * start runs at most one scan. The static discoverying flag tells other classes whether a scan is
 * running.
 */
package com.dornenex.bluetoothauotpair;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class ScaneBluetoothService extends Service {

	private static String TAG = "ScaneBluetoothService";
	public static String ACTION = "ScaneBluetoothService";
	/**
	 * Set true just before startDiscovery, and set false when discovery is cancelled or finishes.
	 */
	public static boolean discoverying = false;
	private BluetoothAdapter mBtAdapter;
	/** Scans cancelled for a new one; the finished broadcast of each still comes. */
	private int cancelledScans = 0;
	 /**
	  * Scales matched during the current scan. It is cleared at each start, and its size is logged
	  * when the scan ends.
	  */
	 Set<BluetoothDevice> devices = new HashSet<BluetoothDevice>();
	 
	@Override
	public void onCreate() {

		mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		// Register for broadcasts when a device is discovered
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        this.registerReceiver(mReceiver, filter);
        // Register for broadcasts when discovery has finished
        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // All filters lead to mReceiver, and the single unregisterReceiver in onDestroy removes
        // all registrations.
        this.registerReceiver(mReceiver, filter);
        // Register for broadcasts when discovery has started
        this.registerReceiver(mReceiver, new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
       
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Runs on every startService. It empties the matched set and begins a fresh scan, even if
		// the service was already running.
		super.onStart(intent, startId);
		Log.e(TAG, "\u5f00\u59cb\u5faa\u73af\u626b\ufffd??\ufffd?\u52a1... ");
		
		devices.clear();
			Log.e(TAG, "\u52a8\u626b\ufffd??\ufffd?\u52a1... ");
			doDiscovery();
				
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mBtAdapter != null)
			mBtAdapter.cancelDiscovery();
		discoverying = false;
		
		this.unregisterReceiver(mReceiver);
		this.stopSelf();
	}

	private void doDiscovery() {
		if (devices.size() > 0) {
			devices.clear();
		}
		if (mBtAdapter != null) {
			// A scan that is already running is cancelled first, so startDiscovery begins a new
			// one.
			if (mBtAdapter.isDiscovering()) {
				mBtAdapter.cancelDiscovery();
				cancelledScans++;
				discoverying = false;
			}
			discoverying = true;
			// Discovery is asynchronous, and its results reach mReceiver as ACTION_FOUND and
			// ACTION_DISCOVERY_FINISHED broadcasts. A discovery that cannot start (Bluetooth off)
			// sends none of them.
			if (!mBtAdapter.startDiscovery()) {
				discoverying = false;
				stopSelf();
			}
		}
	}
	
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                Intent selectDeviceIntent = new Intent("ACTION_START_DISCOVERY");
    			sendBroadcast(selectDeviceIntent);
            }else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Get the BluetoothDevice object from the Intent
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
             
                      String name = device.getName();
                      Log.e("test", "ACTION_FOUND!"+device.getName());
                      // Only the exact name "Electronic Scale" counts as the scale.
                      if( device!=null && name != null && "Electronic Scale".equals(name)){
                    	  Log.e(TAG, "连接未绑定设备 ："+device.getName());
                    	  devices.add(device);
                    	  
                    	  // Without a chat service the match is only recorded, and the scan goes
                    	  // on until it finishes by itself.
                    	  if(BluetoolUtil.mChatService!=null){
         					  BluetoolUtil.mChatService.connect(device, true);
         					  BluetoolUtil.lastDevice=device;
         					  // Cancelling discovery and stopping the service here ends the cycle
         					  // at the first scale connected.
         					  mBtAdapter.cancelDiscovery();
         					  discoverying = false;
         					  Log.e(TAG, "\u626b\ufffd??\u5b8c\ufffd?\uff1a"+devices.size());
         					  stopSelf();
         						
         				  }
                    	  
                    	    
                      }
                      

            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            	// A cancelled scan's end, arriving after the new scan started, ends nothing.
            	if (cancelledScans > 0) {
            		cancelledScans--;
            		return;
            	}
            	// Reached when discovery ends without a stop from a connection. stopSelf leaves
            	// the service down until the next start.
            	discoverying = false;
                Log.e(TAG, "\u626b\ufffd??\u5b8c\ufffd?\uff1a"+devices.size());
                stopSelf();
            }
        }
    };
    
    
    
   
   
    
    /**
     * 后台线程搜索设备
     */
    class ProgressBarAsyncTask extends AsyncTask<Integer, Integer, String>{
    	 private Set<BluetoothDevice> pairedDevices;
    		
    		/**
    		 * Takes a set of paired devices. doInBackground walks it, and for the first
    		 * "Electronic Scale" that connectTest accepts while the chat service is not in state
    		 * 3, it calls connect and stops looking.
    		 */
    		public ProgressBarAsyncTask(Set<BluetoothDevice> pairedDevices) {
    			this.pairedDevices = pairedDevices;
    		}
    		
    		@Override
    		protected void onPreExecute() {}
    		@Override
    		protected String doInBackground(Integer... params) {
    			
    			if (pairedDevices != null && pairedDevices.size() > 0) {
    				for (BluetoothDevice bluetoothDevice : pairedDevices) {
    					if(bluetoothDevice.getName().equals("Electronic Scale")){
    					// 3 is the chat service's connected state
    					if(BluetoolUtil.mChatService!=null && BluetoolUtil.mChatService.getState()!=BluetoothChatService.STATE_CONNECTED){
    						Log.e("test", "连接........."+bluetoothDevice.getName()+"_"+bluetoothDevice.getAddress());
    						// connectTest decides whether connect is attempted at all. A false
    						// result moves on to the next paired device.
    						boolean result = BluetoolUtil.mChatService.connectTest(bluetoothDevice);
    						
    						if(result){

    							// Any exception from connect is swallowed, and the loop still ends
    							// at the break.
    							try{
    	    						BluetoolUtil.mChatService.connect(bluetoothDevice, true);
    	    					}catch (Exception e) {
    	    						
    	    					}

    							break;
    						}
    					}
    				}
    					
    				}
    				
    			}
    			
    			// The result is a fixed string, and onPostExecute does nothing with it.
    			return "over";
    		}
    		
    		@Override
    		protected void onProgressUpdate(Integer... progress) { }
    		
    		@Override
    		protected void onPostExecute(String result) {
    			
    		}
    	
    }
    
 
}
