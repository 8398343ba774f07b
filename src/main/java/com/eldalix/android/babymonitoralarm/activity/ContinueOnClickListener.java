/*
 * A dialog button click resumes startup by calling runStartupStep; once startupDone is true, the
 * click has no effect from this listener.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.content.DialogInterface;

class ContinueOnClickListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    ContinueOnClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!activity.startupDone) {
            activity.runStartupStep();
        }
    }
}
