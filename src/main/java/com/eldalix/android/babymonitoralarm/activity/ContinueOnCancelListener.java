/*
 * Continues MainActivity's startup sequence when the dialog is cancelled; the startupDone check
 * keeps a cancel after startup from calling runStartupStep.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.content.DialogInterface;

class ContinueOnCancelListener implements DialogInterface.OnCancelListener {

    final MainActivity activity;

    ContinueOnCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (!activity.startupDone) {
            activity.runStartupStep();
        }
    }
}
