package com.dornenex.bluetoothauotpair;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/**
 * Bluetooth state shared by the screens and the services.
 */
public class BluetoolUtil {

	public static BluetoothAdapter mBluetoothAdapter;
	/** The scale last found, set by ScaneBluetoothService when it connects to it. */
	public static BluetoothDevice lastDevice;
	/** The one link to the scale, created by TimeService. */
	public static BluetoothChatService mChatService;
	/** Type of the scale spoken to: "cf" is the body-fat scale, which is sent the user's parameters. */
	public static String CURRENT_SCALE = "cf";
}
