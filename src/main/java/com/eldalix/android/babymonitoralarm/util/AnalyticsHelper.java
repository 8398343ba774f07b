/*
 * Static analytics hooks. Screen and event calls do nothing, while activity start and stop are
 * forwarded to the EasyTracker instance for the given activity.
 */
package com.eldalix.android.babymonitoralarm.util;

import android.app.Activity;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.HashMap;

public class AnalyticsHelper {

	public static void trackScreen(String screenName) {
		// Screen tracking is disabled.
	}

	public static void trackEvent(String category, HashMap<String, String> label) {
		// Event tracking is disabled.
	}

	public static void activityStart(Activity activity) {
		EasyTracker.getInstance(activity).activityStart(activity);
	}

	public static void activityStop(Activity activity) {
		EasyTracker.getInstance(activity).activityStop(activity);
	}

}
