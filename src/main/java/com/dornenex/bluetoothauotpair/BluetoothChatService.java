package com.dornenex.bluetoothauotpair;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * The RFCOMM link to the scale (serial port profile). Reports to the handler: what 1 a new state
 * (arg1), 2 a frame read (arg1 bytes in obj), 3 a frame written (obj), 4 connected (obj the
 * device's name), 5 connection failed or lost.
 */
public class BluetoothChatService {
	private static final String TAG = "BluetoothChatService";
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	/** A reading starts with its scale type byte and is this long (see ScaleData). */
	private static final int READING_LENGTH = 16;

	public static final int STATE_NONE = 0;
	public static final int STATE_LISTEN = 1;
	public static final int STATE_CONNECTING = 2;
	public static final int STATE_CONNECTED = 3;

	private final Handler mHandler;
	private ConnectThread mConnectThread;
	private ConnectedThread mConnectedThread;
	private int mState = STATE_NONE;

	public BluetoothChatService(Context context, Handler handler) {
		mHandler = handler;
	}

	private synchronized void setState(int state) {
		mState = state;
		mHandler.obtainMessage(1, state, -1).sendToTarget();
	}

	public synchronized int getState() {
		return mState;
	}

	/** Drops any link and waits for the next connect. */
	public synchronized void start() {
		cancelThreads();
		setState(STATE_LISTEN);
	}

	public synchronized void connect(BluetoothDevice device, boolean secure) {
		cancelThreads();
		mConnectThread = new ConnectThread(device, secure);
		mConnectThread.start();
		setState(STATE_CONNECTING);
	}

	/** Whether a link to the device can be opened at all; the trial link is closed again. */
	public boolean connectTest(BluetoothDevice device) {
		try {
			BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
			socket.connect();
			socket.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public void write(byte[] out) {
		ConnectedThread r;
		synchronized (this) {
			if (mState != STATE_CONNECTED) return;
			r = mConnectedThread;
		}
		r.write(out);
	}

	private void cancelThreads() {
		if (mConnectThread != null) {
			mConnectThread.cancel();
			mConnectThread = null;
		}
		if (mConnectedThread != null) {
			mConnectedThread.cancel();
			mConnectedThread = null;
		}
	}

	private synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
		cancelThreads();
		mConnectedThread = new ConnectedThread(socket);
		mConnectedThread.start();
		mHandler.obtainMessage(4, device.getName()).sendToTarget();
		setState(STATE_CONNECTED);
	}

	/** Reports the failure and waits for the next connect, unless the thread was replaced. */
	private synchronized void failed(Thread thread) {
		if (thread != mConnectThread && thread != mConnectedThread) return;
		mHandler.obtainMessage(5).sendToTarget();
		start();
	}

	private class ConnectThread extends Thread {
		private final BluetoothSocket mmSocket;
		private final BluetoothDevice mmDevice;

		ConnectThread(BluetoothDevice device, boolean secure) {
			mmDevice = device;
			BluetoothSocket tmp = null;
			try {
				tmp = secure ? device.createRfcommSocketToServiceRecord(SPP_UUID)
						: device.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
			} catch (IOException e) {
				Log.e(TAG, "create() failed", e);
			}
			mmSocket = tmp;
		}

		public void run() {
			try {
				mmSocket.connect();
			} catch (Exception e) {
				Log.e(TAG, "connect() failed", e);
				cancel();
				failed(this);
				return;
			}
			synchronized (BluetoothChatService.this) {
				if (mConnectThread != this) return;
				mConnectThread = null;
				connected(mmSocket, mmDevice);
			}
		}

		void cancel() {
			try {
				if (mmSocket != null) mmSocket.close();
			} catch (IOException e) {
				Log.e(TAG, "close() failed", e);
			}
		}
	}

	private class ConnectedThread extends Thread {
		private final BluetoothSocket mmSocket;
		private InputStream mmInStream;
		private OutputStream mmOutStream;

		ConnectedThread(BluetoothSocket socket) {
			mmSocket = socket;
			try {
				mmInStream = socket.getInputStream();
				mmOutStream = socket.getOutputStream();
			} catch (IOException e) {
				Log.e(TAG, "streams not created", e);
			}
		}

		/** Hands on whole frames: a reading once all its bytes are in, anything else as read. */
		public void run() {
			byte[] buffer = new byte[1024];
			int count = 0;
			try {
				while (true) {
					int n = mmInStream.read(buffer, count, buffer.length - count);
					if (n < 0) throw new IOException("link closed");
					count += n;
					int length;
					while (count > 0 && (length = isReading(buffer[0]) ? READING_LENGTH : count) <= count) {
						mHandler.obtainMessage(2, length, -1, Arrays.copyOf(buffer, length)).sendToTarget();
						count -= length;
						System.arraycopy(buffer, length, buffer, 0, count);
					}
				}
			} catch (IOException e) {
				Log.e(TAG, "disconnected", e);
				failed(this);
			}
		}

		void write(byte[] buffer) {
			try {
				mmOutStream.write(buffer);
				mHandler.obtainMessage(3, -1, -1, buffer).sendToTarget();
			} catch (IOException e) {
				Log.e(TAG, "write() failed", e);
			}
		}

		void cancel() {
			try {
				mmSocket.close();
			} catch (IOException e) {
				Log.e(TAG, "close() failed", e);
			}
		}
	}

	/** The type bytes of the scales that ScaleData reads. */
	private static boolean isReading(byte b) {
		int type = b & 0xFF;
		return type == 0xCF || type == 0xCE || type == 0xCB || type == 0xCA;
	}
}
