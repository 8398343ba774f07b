/*
 * On any button of the dialog, moves MainActivity on to its next startup step, but only while
 * startupDone is still false.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.content.DialogInterface;

class ContinueOnClickDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ContinueOnClickDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!activity.startupDone) {
            activity.runStartupStep();
        }
    }
}
