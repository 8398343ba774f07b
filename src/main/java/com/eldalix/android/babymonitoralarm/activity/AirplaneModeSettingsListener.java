package com.eldalix.android.babymonitoralarm.activity;

import android.content.DialogInterface;

class AirplaneModeSettingsListener implements DialogInterface.OnClickListener {
    AirplaneModeSettingsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Airplane mode is handled before the simulated tap, so the start/stop click tries the start
        // again.
        activity.app.appHelper.openAirplaneModeSettings();
        activity.startStopButton.performClick();
    }

    final MainActivity activity;
}
