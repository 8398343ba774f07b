/*
 * Suppresses repeat toasts of the same string resource for 3000 ms. The last show time is kept per
 * resource id in a static map.
 */
package com.eldalix.android.babymonitoralarm.util;

import android.content.Context;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

public class ToastThrottle {

	private static final int TOAST_DELAY = 3000;
	private static final Map<Integer, Long> lastShown = new HashMap<Integer, Long>();

	/**
	 * synchronized guards the shared static map between the check and the update.
	 */
	public static synchronized void showToastOnce(Context context, int textRes) {
		Integer key = Integer.valueOf(textRes);
		if (! wasRecentlyShown(key)) {
			Toast.makeText(context, textRes, Toast.LENGTH_LONG).show();
			lastShown.put(key, System.currentTimeMillis());
		}
	}

	private static boolean wasRecentlyShown(Integer key) {
		Long lastShownTime = lastShown.get(key);

		if (lastShownTime == null) {
			return false;
		}
		long currentTime = System.currentTimeMillis();
		// The comparison is inclusive. A toast shown at t=1000 is suppressed through t=4000 and
		// shown again at t=4001.
		return lastShownTime + TOAST_DELAY >= currentTime;
	}

}
