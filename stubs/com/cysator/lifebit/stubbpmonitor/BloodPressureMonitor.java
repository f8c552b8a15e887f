/*
 * Stand-in for the Bluetooth blood-pressure monitor, a device. It
 * plays the monitor's end of the RFCOMM link under Robolectric's Bluetooth shadows: it is found
 * while the phone looks for devices, takes the connection, sends its waiting signal and, after the
 * phone's start frame, the rising cuff pressure and an end frame of the values it is given (or an
 * error frame of the code it is given). It can also drop the link in the middle of a measurement.
 */
package com.cysator.lifebit.stubbpmonitor;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class BloodPressureMonitor extends Thread {

    private static final byte[] START = {-3, -3, -6, 5, 13, 10};
    private static final byte[] POWER_OFF = {-3, -3, -2, 6, 13, 10};

    private final Context context;
    private final BluetoothDevice device;
    private final BluetoothSocket link;
    private final InputStream fromPhone;
    private final OutputStream toPhone;

    private int sys, dia, pulse;
    private int errorCode = -1;
    private int dropAfter = -1;

    /**
     * @param link      the phone's socket to this device, connected by the phone
     * @param fromPhone what the phone writes to the socket
     * @param toPhone   what the phone reads from the socket
     */
    public BloodPressureMonitor(Context context, BluetoothDevice device, BluetoothSocket link,
                                InputStream fromPhone, OutputStream toPhone) {
        this.context = context;
        this.device = device;
        this.link = link;
        this.fromPhone = fromPhone;
        this.toPhone = toPhone;
        setDaemon(true);
    }

    /** The measurement ends with these values. */
    public BloodPressureMonitor result(int sys, int dia, int pulse) {
        this.sys = sys;
        this.dia = dia;
        this.pulse = pulse;
        return this;
    }

    /** The measurement ends with this error code (1, 2, 3, 5, 0x0E, 0x0C or 0x0B). */
    public BloodPressureMonitor error(int code) {
        errorCode = code;
        return this;
    }

    /** The link drops after this many live pressure frames. */
    public BloodPressureMonitor dropAfter(int liveFrames) {
        dropAfter = liveFrames;
        return this;
    }

    @Override
    public void run() {
        try {
            // answers the phone's inquiry
            while (!BluetoothAdapter.getDefaultAdapter().isDiscovering()) sleep(10);
            context.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                    .putExtra(BluetoothDevice.EXTRA_DEVICE, device));
            while (!link.isConnected()) sleep(10);

            toPhone.write(0xA5);
            byte[] frame;
            while ((frame = readFrame()) != null && !Arrays.equals(frame, START)) ;
            if (frame == null) return;
            send(-3, -3, 6);

            if (errorCode >= 0) {
                send(-3, -3, -3, errorCode);
            } else {
                int n = 0;
                for (int p = 10; p < sys + 30; p += 20, n++) {
                    if (n == dropAfter) return;
                    send(-3, -3, -5, p >> 8, p & 0xFF);
                    sleep(100);
                }
                send(-3, -3, -4, sys, dia, pulse);
            }
            while ((frame = readFrame()) != null && !Arrays.equals(frame, POWER_OFF)) ;
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        } finally {
            try {
                toPhone.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void send(int... bytes) throws IOException {
        for (int b : bytes) toPhone.write(b);
        toPhone.write(new byte[]{13, 10});
        toPhone.flush();
    }

    /** A frame from the phone up to its CR LF, or null once the link has ended. */
    private byte[] readFrame() throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        int prev = -1, b;
        while ((b = fromPhone.read()) != -1) {
            frame.write(b);
            if (prev == 13 && b == 10) return frame.toByteArray();
            prev = b;
        }
        return null;
    }
}
