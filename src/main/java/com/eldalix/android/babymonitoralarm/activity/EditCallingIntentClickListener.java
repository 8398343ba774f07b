/*
 * Dialog button handler that opens AlarmSettingsActivity with the boolean extra
 * "editCallingIntent" set to true; the button index passed in is ignored, so every button wired to
 * it does the same.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.content.DialogInterface;
import android.content.Intent;

class EditCallingIntentClickListener implements DialogInterface.OnClickListener {
    EditCallingIntentClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(activity, AlarmSettingsActivity.class);
        intent.putExtra("editCallingIntent", true);
        activity.startActivity(intent);
    }

    final MainActivity activity;
}
