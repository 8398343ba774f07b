package com.eldalix.android.babymonitoralarm.activity;

import android.content.DialogInterface;

class ResetAndPerformClickListener implements DialogInterface.OnClickListener {
    ResetAndPerformClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Reset runs before the simulated tap, so the start/stop click acts on the reset state.
        activity.app.appHelper.openAirplaneModeSettings();
        activity.startStopButton.performClick();
    }

    final MainActivity activity;
}
