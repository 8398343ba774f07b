/*
 * Hands a dialog button click straight to MainActivity.showWarningAndStart, ignoring which button
 * fired and the dialog itself.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.content.DialogInterface;

class StartAnywayListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    StartAnywayListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showWarningAndStart();
    }
}
