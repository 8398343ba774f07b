/*
 * Refreshes the display and reposts itself on uiHandler every 200 ms. It has no stop condition of
 * its own, so it runs until removed.
 */
package com.eldalix.android.babymonitoralarm.activity;

class PeriodicUpdateRunnable implements Runnable {
    final MainActivity activity;

    PeriodicUpdateRunnable(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateDisplay();
        activity.uiHandler.postDelayed(PeriodicUpdateRunnable.this, 200);
    }
}
