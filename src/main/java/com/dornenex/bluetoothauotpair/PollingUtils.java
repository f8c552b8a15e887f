package com.dornenex.bluetoothauotpair;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts a service with an action now and then every few seconds, until stopped. The main
 * looper keeps the period (the alarm service would stretch it to a minute).
 */
public class PollingUtils {

	private static final Handler handler = new Handler(Looper.getMainLooper());
	/** The running polls, by class and action. */
	private static final Map<String, Runnable> polls = new HashMap<String, Runnable>();

	public static void startPollingService(final Context context, final int seconds, final Class<?> cls, final String action) {
		stopPollingService(context, cls, action);
		Runnable poll = new Runnable() {
			@Override
			public void run() {
				context.startService(new Intent(context, cls).setAction(action));
				handler.postDelayed(this, seconds * 1000L);
			}
		};
		polls.put(cls.getName() + action, poll);
		poll.run();
	}

	public static void stopPollingService(Context context, Class<?> cls, String action) {
		Runnable poll = polls.remove(cls.getName() + action);
		if (poll != null) {
			handler.removeCallbacks(poll);
		}
	}
}
