/*
 * Runs one blood pressure measurement over Bluetooth. onStart starts discovery, and the receiver
 * hands the first device found to connect, which stores the socket and opens it on a background
 * thread. readFrames then cuts the incoming bytes into frames, and post hands each one to
 * handleFrame on the main thread. post drops any task whose socket is no longer the current one,
 * so every change to socket and every view update happens on the main thread. The monitor's
 * waiting signal is answered with the start command, live frames update the pressure text, and the
 * end frame opens ErrorActivity; onStop powers the monitor off and closes the link.
 */
package com.cysator.lifebit.bpmonitor.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysator.lifebit.R;
import com.cysator.lifebit.bpmonitor.animation.SearchAnimationThread;
import com.cysator.lifebit.bpmonitor.interfaces.ConnectionLost;
import com.cysator.lifebit.bpmonitor.util.ByteBuffers;
import com.cysator.lifebit.bpmonitor.util.DataAdapter;
import com.cysator.lifebit.bpmonitor.util.DecoderBytesToAction;
import com.cysator.lifebit.bpmonitor.util.ErrorsInfo;
import com.cysator.lifebit.common_for_all.utils.Tools;
import com.cysator.lifebit.weight.utils.FormatUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * Live blood pressure measurement: looks for the monitor, connects to it over RFCOMM, starts the
 * measurement and shows the cuff pressure until the result (handed to ErrorActivity) or an error.
 */
public class LiveMeasurementActivity extends Activity implements ConnectionLost {

    /** Serial port profile, the monitor's only service. */
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private ImageView imgSearch;
    private TextView tvStatus;
    private TextView tvLiveResult;

    /**
     * Started in onStart and cancelled either when the link is up or in onStop.
     */
    private SearchAnimationThread animationThread;
    private BluetoothAdapter adapter;
    /* the link to the monitor; null while looking for it */
    private BluetoothSocket socket;
    /**
     * Bound to the main looper, so tasks posted from the reader thread run where views and the
     * socket field may be touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_measurement);
        imgSearch = (ImageView) findViewById(R.id.imgBpSearch);
        tvStatus = (TextView) findViewById(R.id.tvBpStatus);
        tvLiveResult = (TextView) findViewById(R.id.tvLiveResult);
        Tools.setupActionBar(this, getString(R.string.bpLiveTitle), getActionBar());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop; the two must stay paired, since
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(receiver, filter);

        adapter = BluetoothAdapter.getDefaultAdapter();
        if (!adapter.isEnabled()) adapter.enable();
        tvStatus.setText(R.string.bp_searching);
        animationThread = new SearchAnimationThread(imgSearch);
        animationThread.start();
        // Results arrive at the receiver: ACTION_FOUND for each device and
        // ACTION_DISCOVERY_FINISHED when a round ends.
        adapter.startDiscovery();
    }

    @Override
    protected void onStop() {
        // leaving: the monitor is switched off and the link closed
        unregisterReceiver(receiver);
        adapter.cancelDiscovery();
        animationThread.cancel();
        if (socket != null) {
            // The power-off frame goes through the socket field, so it must be sent before the
            // close and before the field is cleared.
            write(ByteBuffers.getBufferPowerOff_Sending());
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Clearing the field makes every task still queued by the reader thread a no-op,
            // because post compares against it; the connection-lost dialog that follows the close
            // is dropped the same way.
            socket = null;
        }
        super.onStop();
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A non-null socket means a connection is being made or is open, so further found
            // devices and finished rounds are ignored and only one attempt runs at a time.
            if (socket != null) return;
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                adapter.cancelDiscovery();
                // Any device found is tried, not a particular one; one that refuses the link sends
                // the search back to discovery.
                connect(intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
            } else {
                // nothing answered yet: keep looking while the screen is shown
                adapter.startDiscovery();
            }
        }
    };

    /**
     * Connects to the found device and reads from it on a thread of its own. A device that does
     * not take the connection is not the monitor, so the search goes on.
     */
    private void connect(BluetoothDevice device) {
        final BluetoothSocket s;
        try {
            s = device.createRfcommSocketToServiceRecord(SPP_UUID);
        } catch (IOException e) {
            adapter.startDiscovery();
            return;
        }
        // Set before the thread starts so that the thread's posted tasks pass the check in post,
        // and so that the receiver ignores further broadcasts while connecting.
        socket = s;
        new Thread() {
            @Override
            public void run() {
                try {
                    // connect blocks until the link is up or fails, which is why it runs on this
                    // thread and not on the main thread.
                    s.connect();
                } catch (IOException e) {
                    // Clearing the socket on the main thread lets the receiver accept broadcasts
                    // again; if onStop has already cleared it, the check in post drops this task
                    // and discovery stays off.
                    post(s, new Runnable() {
                        public void run() {
                            socket = null;
                            adapter.startDiscovery();
                        }
                    });
                    return;
                }
                post(s, new Runnable() {
                    public void run() {
                        animationThread.cancel();
                        tvStatus.setText(R.string.bp_connected);
                    }
                });
                try {
                    // Returns when the stream ends; an IOException, such as the one after onStop
                    // closes the socket, also ends the read, and either way the connection-lost
                    // task below is posted.
                    readFrames(s, s.getInputStream());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                post(s, new Runnable() {
                    public void run() {
                        showConnectionLost();
                    }
                });
            }
        }.start();
    }

    /**
     * Cuts the bytes into frames: each ends in CR LF, except the waiting signal, a single byte.
     * Returns when the monitor ends the link.
     */
    private void readFrames(BluetoothSocket s, InputStream in) throws IOException {
        // 64 bytes is the longest frame; when no end is found by then, the third condition below
        // flushes the buffer as a frame.
        byte[] buf = new byte[64];
        int len = 0;
        int b;
        while ((b = in.read()) != -1) {
            buf[len++] = (byte) b;
            // A frame ends on the waiting signal as a lone first byte, on CR (13) followed by LF
            // (10), or on a full buffer. For example, ten bytes ending in 13, 10 give one 10-byte
            // frame.
            if ((len == 1 && buf[0] == ByteBuffers.getBufferWaitingForConnection_Reply()[0])
                    || (len > 1 && buf[len - 2] == 13 && b == 10) || len == buf.length) {
                // the decoder reads up to six bytes of every frame
                final byte[] frame = Arrays.copyOf(buf, Math.max(len, 8));
                // The copy is needed because buf is reused for the next frame before the main
                // thread handles this one. Short frames are zero-padded to 8 bytes, so the lone
                // waiting byte becomes its byte followed by seven zeros.
                len = 0;
                post(s, new Runnable() {
                    public void run() {
                        handleFrame(frame);
                    }
                });
            }
        }
    }

    /** Runs the task on the main thread unless the link has been closed or replaced meanwhile. */
    private void post(final BluetoothSocket s, final Runnable task) {
        // The socket check runs when the task executes on the main thread, not when it is posted,
        // so a close in between still stops it.
        handler.post(new Runnable() {
            public void run() {
                if (s == socket) task.run();
            }
        });
    }

    private void handleFrame(byte[] frame) {
        String action = DecoderBytesToAction.analyze(frame);

        if (action.equals(DecoderBytesToAction.BT_WAITING_FOR_CONNECTION)) {
            // The socket field is non-null here, because handleFrame only runs through post, whose
            // check passed for a non-null socket.
            write(ByteBuffers.getBufferStartMeasurement_Sending());
        } else if (action.equals(DecoderBytesToAction.STARTING_MEASURMENT)) {
            tvStatus.setText(R.string.bp_measuring);
        } else if (action.equals(DecoderBytesToAction.LIVE_RESULT)) {
            tvLiveResult.setText(FormatUtils.pressure_mmHg(DataAdapter.getLiveResult(frame)));
        } else if (action.equals(DecoderBytesToAction.END_RESULT)) {
            // Indices 0, 1 and 2 are passed as systolic, diastolic and pulse.
            int[] result = DataAdapter.getEndResult(frame);
            Intent intent = new Intent(this, ErrorActivity.class);
            intent.putExtra(ErrorActivity.INTENT_EXTRA_RESULT_SYS, result[0]);
            intent.putExtra(ErrorActivity.INTENT_EXTRA_RESULT_DIA, result[1]);
            intent.putExtra(ErrorActivity.INTENT_EXTRA_RESULT_PULS, result[2]);
            intent.putExtra(ErrorActivity.INTENT_EXTRA_BOOL_VALIDATED, true);
            startActivity(intent);
            // finish leads to onStop, which sends power-off and closes the link.
            finish();
        } else if (!action.equals(DecoderBytesToAction.UNKNOWN_SIGNAL)) {
            // Remaining actions are error codes whose text replaces the status line; unknown
            // signals leave the screen unchanged.
            tvStatus.setText(ErrorsInfo.getInfo(this, action));
        }
    }

    /**
     * Runs on the main thread; a failed write is only logged, and the measurement screen stays as
     * it is.
     */
    private void write(byte[] frame) {
        try {
            socket.getOutputStream().write(frame);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void showConnectionLost() {
        // Not cancelable, so the OK button, which finishes the screen, is the only way out.
        new AlertDialog.Builder(this)
                .setMessage(R.string.bp_connection_lost)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        onConnectionLostInfoConfirmed();
                    }
                }).show();
    }

    @Override
    public void onConnectionLostInfoConfirmed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
