package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the analytics library's activity tracker. Analytics is not rebuilt: nothing is
 * sent.
 */
public class EasyTracker {

    private static final EasyTracker tracker = new EasyTracker();

    /**
     * Ignores the context, which the library reads its settings through.
     */
    public static EasyTracker getInstance(Context context) {
        return tracker;
    }

    public void activityStart(Activity activity) {
    }

    public void activityStop(Activity activity) {
    }
}
