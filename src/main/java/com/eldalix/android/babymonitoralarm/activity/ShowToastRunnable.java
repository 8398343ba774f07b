/*
 * Shows the activity's current toast when run. If toast is null, it does nothing.
 */
package com.eldalix.android.babymonitoralarm.activity;

class ShowToastRunnable implements Runnable {
    final MainActivity activity;

    ShowToastRunnable(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.toast != null) {
            activity.toast.show();
        }
    }
}
