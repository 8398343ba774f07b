/*
 * Delayed check on a requested service start. It fires when a start was requested, a controller
 * exists and the state is still not 115. It then shows dialog 111 unless the activity is
 * finishing, and calls reportTimeout either way.
 */
package com.eldalix.android.babymonitoralarm.activity;

import com.eldalix.android.babymonitoralarm.MyApp;

class ServiceTimeoutRunnable implements Runnable {
    final MainActivity activity;

    ServiceTimeoutRunnable(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (MyApp.serviceStartRequested && (MyApp.monitorController != null) && (MyApp.getMonitorState() != 115)) {
            if (!activity.isFinishing()) {
                activity.showDialog(111);
            }
            MyApp.monitorController.reportTimeout();
        }
    }
}
