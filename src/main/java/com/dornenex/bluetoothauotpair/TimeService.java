/*
 * Background service that owns the shared Bluetooth connection object and turns its handler
 * messages into broadcast intents. onCreate creates the BluetoothChatService once, in a static
 * holder, and starts it when idle. onStart copies the user's measurement values into static
 * fields. When the connection reaches the connected state and the current scale is "cf", those
 * fields are written to the device as one parameter frame. Incoming data is broadcast as a hex
 * string, and data starting with "cf" first makes the service write a fixed close command.
 */
package com.dornenex.bluetoothauotpair;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

public class TimeService extends Service {
	private final static String TAG = "TimeService";

	/** The user's values for the parameter frame, as ints: cm, years, 0 female/1 male, group 0-9, type 0-2. */
	public static final String EXTRAS_HEIGHT = "height";
	public static final String EXTRAS_AGE = "age";
	public static final String EXTRAS_SEX = "sex";
	public static final String EXTRAS_GROUP = "group";
	public static final String EXTRAS_USER_TYPE = "user_type";

	/**
	 * Static, because the link's handler may belong to an earlier instance of this service. An
	 * extra not given keeps the value before.
	 */
	private static int height = 168, age = 30, sex = 1, group = 1, userType = 1;

	/**
	 * Created while the service is constructed, so it binds to the main thread's looper and every
	 * broadcast below is sent from there. The msg.what values are plain integers and must match
	 * the codes the chat service sends.
	 */
	private final Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			
				// 状态改变
				case 1:

					// arg1 holds the new connection state; LISTEN and NONE both report that no
					// device was found.
					switch (msg.arg1) {
					case BluetoothChatService.STATE_LISTEN:
					case BluetoothChatService.STATE_NONE:
						//没有找到设备
						Intent notFoundNotifi = new Intent("ACTION_NOT_FOUND_DEVICE");
						sendBroadcast(notFoundNotifi); 
						break;
					case BluetoothChatService.STATE_CONNECTING:
						Intent getNotifi = new Intent("ACTION_FOUND_DEVICE");
						sendBroadcast(getNotifi); 
						
						break;
					case BluetoothChatService.STATE_CONNECTED:				
						Intent connectNotifi = new Intent("ACTION_CONNECT_SUCCESS");
						sendBroadcast(connectNotifi); 
						// Only the scale type held in BluetoolUtil.CURRENT_SCALE as "cf" gets the
						// parameter frame; other scales get only the success broadcast.
						if("cf".equals(BluetoolUtil.CURRENT_SCALE)){
							//连接成功后写入测量参数
							sendParametersToDevice();
						}						
						break;
					}

					break;
					// 写出数据
					case 3:
						break;

					// 读到数据
					case 2:
						// msg.arg1 is the count of valid bytes, so only that prefix of the buffer
						// is copied. For example, arg1 of 3 with a 20-byte buffer gives 3 bytes.
						byte[] readBuf = (byte[]) msg.obj;
						byte[] text = new byte[msg.arg1];
						if (text != null) {
							for (int i = 0; i < text.length; i++) {
								text[i] = readBuf[i];
							}

						}
						// construct a string from the valid bytes in the buffer
						String readMessage = StringUtils.bytes2HexString(text);
						
						// The close command is written before the reading is broadcast.
						if(readMessage.startsWith("cf")){
							//测量完毕后发送退出指令
							sendClose2Device();
						}
						Intent notificationData = new Intent("ACTION_READ_DATA");
						notificationData.putExtra("readMessage", readMessage);
						sendBroadcast(notificationData); 
						
						Log.e("test", "\u8bfb\ufffd?\ufffd\u5230\u6570\ufffd?\ufffd\uff1a"+readMessage);
						break;
					// 连接失败
					case 5:
						Intent errorNotifi = new Intent("ACTION_CONNECT_ERROR");
						sendBroadcast(errorNotifi); 
						break;
					// 连接成功
					case 4:
						Intent connectNotifi = new Intent("ACTION_CONNECT_SUCCESS");
						sendBroadcast(connectNotifi); 
					default:
						break;
			}
		}
	};

	@Override
	public void onCreate() {
		// The connection object lives in BluetoolUtil, so later service instances reuse it instead
		// of creating another.
		if (BluetoolUtil.mChatService == null) {
			
			BluetoolUtil.mChatService = new BluetoothChatService(this, mHandler);
		}

		if (BluetoolUtil.mChatService != null) {
			// start is called only from STATE_NONE, so a running listen or connection is not
			// restarted.
			if (BluetoolUtil.mChatService.getState() == BluetoothChatService.STATE_NONE) {
				// Start the Bluetooth services
				BluetoolUtil.mChatService.start();
			}
		}
		
		Log.d(TAG, "\u5f00\ufffd?\ufffd\u5faa\u73af\u626b\ufffd??..");
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// The system can pass a null intent when it restarts the service; the earlier values are
		// then kept. An intent carrying only age 25 changes age and leaves height at 168.
		if (intent != null) {
			height = intent.getIntExtra(EXTRAS_HEIGHT, height);
			age = intent.getIntExtra(EXTRAS_AGE, age);
			sex = intent.getIntExtra(EXTRAS_SEX, sex);
			group = intent.getIntExtra(EXTRAS_GROUP, group);
			userType = intent.getIntExtra(EXTRAS_USER_TYPE, userType);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients use startService.
        return null;
    }

	/**
	 * Frame is "FE" + payload + BCC, the payload being group, sex, user type, height, age and the
	 * unit 01 (kg). With 1, 1, 1, height 168 ("a8") and age 30 ("1e"), the payload is
	 * "010101a81e01".
	 */
	private void sendParametersToDevice() {
		StringBuffer sBuffer = new StringBuffer();
		// Each value becomes two lowercase hex digits, e.g. 1, 1, 1 gives "010101".
		sBuffer.append(String.format("%02x%02x%02x", group, sex, userType));
				
				//height
				int xHeight = height;
				String xHeightStr = "";		
				// Values above 15 already give two hex digits; smaller ones get a leading zero so
				// the field stays two digits, e.g. 9 gives "09".
				if(xHeight>15){
					xHeightStr=Integer.toHexString(xHeight);
					
					sBuffer.append(xHeightStr);
					
				}else{
					xHeightStr="0"+Integer.toHexString(xHeight);
					sBuffer.append(xHeightStr);
				}
				
				
				//age
				int xAge = age;
								
				String xAgeStr = "";
				if(xAge>15){
					xAgeStr=Integer.toHexString(xAge);
					
					sBuffer.append(xAgeStr);
				}else{
					xAgeStr="0"+Integer.toHexString(xAge);
					
					sBuffer.append(xAgeStr);
				}
								
			sBuffer.append("01");
			
		//发送数据
		if (BluetoolUtil.mChatService != null) {
	    	
			String writtingData = sBuffer.toString();
			Log.e("test", "\u6570\ufffd?\ufffd\uff1a"+writtingData);
			// The BCC covers the payload bytes only, not the FE start byte.
			String bcc = StringUtils.getBCC(StringUtils.hexStringToByteArray(writtingData));
    		String writtingDataStr = FRAME_START+writtingData+bcc;
    		Log.e("test", "\u5199\u5165\u6570\ufffd?\ufffd\uff1a"+writtingDataStr);
    		byte[] writtingDataBytes = com.dornenex.bluetoothauotpair.StringUtils.hexStringToByteArray(writtingDataStr);
	    	
	    	BluetoolUtil.mChatService.write(writtingDataBytes);
	    }
		Log.e("test", "=================================================");
	}
	
	private void sendClose2Device(){
		if (BluetoolUtil.mChatService != null) {			
			// This fixed command is written as it stands, with no BCC computed here.
			String writtingDataStr = "fd35000000000035";
    		Log.e("test", "\u5199\u5165\u6570\ufffd?\ufffd\uff1a"+writtingDataStr);
    		byte[] writtingDataBytes = com.dornenex.bluetoothauotpair.StringUtils.hexStringToByteArray(writtingDataStr);
	    	
	    	BluetoolUtil.mChatService.write(writtingDataBytes);
		}
		Log.e("test", "=================================================");	
	}
	
	private static final String FRAME_START = "FE";
	
	/**
	 * Posts notification id 0 with text chosen by isConnect. Reusing the same id makes each call
	 * replace the previous one, and a connected call cancels it first.
	 */
	private void showNotification(boolean isConnect) { 
		
		
		String info;
		
		NotificationManager notimanager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);  
		
		if(isConnect){					
			notimanager.cancel(0);
		}
		
		if ( isConnect ) {
			info="\ufffd?\u7259\u8fde\u63a5\ufffd?\u529f";
		} else {
			info="\ufffd?\u7259\u672a\u8fde\u63a5";
		}
				
		Notification notification = new Notification(R.drawable.ic_launcher, info, System.currentTimeMillis());    
		
        // Ongoing keeps the notification from being swiped away, and auto-cancel removes it when
        // it is tapped.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;      

        //使用默认灯光效果
        notification.defaults = Notification.DEFAULT_LIGHTS;
        //定义notification的各种属性
        
        notification.ledARGB = Color.BLUE;
        // The LED is blue, on for 5000 ms.
        notification.ledOnMS = 5000;        
        
        CharSequence contentTitle = "Healthy Mangement Scale";   
        CharSequence contentText = info;  
        
        Intent notificationIntent = new Intent();    
        // The empty intent gives the notification a click target that names no activity.
        PendingIntent contentItent = PendingIntent.getActivity(this, 0, notificationIntent, 0);  
        
        notification.setLatestEventInfo(this,contentTitle,contentText, contentItent);
        notimanager.notify(0, notification); 
    }  
}
