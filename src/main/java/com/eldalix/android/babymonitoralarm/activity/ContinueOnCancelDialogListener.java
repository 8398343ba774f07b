/*
 * When the dialog is cancelled, for example by the back key, runs the next startup step unless
 * startupDone shows startup has finished.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.content.DialogInterface;

class ContinueOnCancelDialogListener implements DialogInterface.OnCancelListener {
    final MainActivity activity;

    ContinueOnCancelDialogListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        if (!activity.startupDone) {
            activity.runStartupStep();
        }
    }
}
