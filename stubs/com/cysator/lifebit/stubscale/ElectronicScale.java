/*
 * Stand-in for the Bluetooth body-fat scale "Electronic Scale", a device.
 * It plays the scale under Robolectric's Bluetooth shadows: while someone stands on it, a running
 * discovery of the phone finds it by its name; it accepts the phone's RFCOMM link, reads the
 * user's parameter frame (FE group sex type height age unit XOR), answers with one reading frame
 * (the 16 bytes that ScaleData reads: the user's values from the parameter frame and the values
 * measured), takes the closing frame and drops the link.
 */
package com.cysator.lifebit.stubscale;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

public class ElectronicScale {

	public static final String NAME = "Electronic Scale";
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	public final BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:0B:57:5C:A1:E5");
	/** The frames the phone sent, in order. */
	public final List<byte[]> received = new CopyOnWriteArrayList<byte[]>();
	/** Weight, fat, bone, muscle, visceral fat, water, BMR while someone stands on the scale. */
	private volatile int[] measured;

	public ElectronicScale() {
		shadowOf(device).setName(NAME);
	}

	/**
	 * Someone stands on the scale: it wakes and serves one link. Units as ScaleData reads them:
	 * weight, fat, bone, muscle and water in tenths (kg or %), visceral fat level, BMR in kcal.
	 */
	public void stepOn(int weight, int fat, int bone, int muscle, int visceral, int water, int bmr) {
		measured = new int[]{weight, fat, bone, muscle, visceral, water, bmr};
		Thread scale = new Thread(new Runnable() {
			@Override
			public void run() {
				serve();
			}
		}, NAME);
		scale.setDaemon(true);
		scale.start();
	}

	/** A running discovery of the phone finds the scale while it is awake. */
	public boolean found(Context context) {
		if (measured == null || !BluetoothAdapter.getDefaultAdapter().isDiscovering()) return false;
		context.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
				.putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra(BluetoothDevice.EXTRA_NAME, NAME));
		return true;
	}

	private void serve() {
		byte[] closing = null;
		try {
			// the shadows give the phone and the scale one socket, the scale its far end
			BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
			while (!socket.isConnected()) Thread.sleep(10);
			ShadowBluetoothSocket link = shadowOf(socket);
			InputStream in = link.getOutputStreamSink();
			OutputStream out = link.getInputStreamFeeder();
			byte[] p = read(in, 8);
			received.add(p);
			if (p[0] == (byte) 0xFE && xor(p) == 0) {
				out.write(reading(p, measured));
				out.flush();
				closing = read(in, 8);
			}
			out.close();
		} catch (IOException | InterruptedException e) {
			e.printStackTrace();
		} finally {
			measured = null;
			ShadowBluetoothDevice.reset();
		}
		// recorded once the scale is ready for the next link
		if (closing != null) received.add(closing);
	}

	private static byte[] reading(byte[] p, int[] m) {
		byte[] r = new byte[16];
		r[0] = (byte) 0xCF;
		r[1] = (byte) (p[3] << 4 | p[1]);
		r[2] = (byte) (p[2] << 7 | p[5]);
		r[3] = p[4];
		put2(r, 4, m[0]);
		put2(r, 6, m[1]);
		r[8] = (byte) m[2];
		put2(r, 9, m[3]);
		r[11] = (byte) m[4];
		put2(r, 12, m[5]);
		put2(r, 14, m[6]);
		return r;
	}

	private static void put2(byte[] r, int i, int v) {
		r[i] = (byte) (v >> 8);
		r[i + 1] = (byte) v;
	}

	/** XOR of bytes 1..7: 0 when the check byte fits. */
	private static int xor(byte[] p) {
		int x = 0;
		for (int i = 1; i < p.length; i++) x ^= p[i];
		return x;
	}

	private static byte[] read(InputStream in, int n) throws IOException {
		byte[] b = new byte[n];
		for (int i = 0; i < n; ) {
			int k = in.read(b, i, n - i);
			if (k < 0) throw new IOException("link closed");
			i += k;
		}
		return b;
	}
}
