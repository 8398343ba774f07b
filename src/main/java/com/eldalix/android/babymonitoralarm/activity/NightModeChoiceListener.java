/*
 * Turns a pick in the night mode list into a NightModeActivity launch: item 0 passes mode 10, item
 * 1 passes mode 11, and the dialog is dismissed after the start. Any other index starts nothing
 * and leaves the dialog open.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.content.DialogInterface;
import android.content.Intent;

class NightModeChoiceListener implements DialogInterface.OnClickListener {
    final ShowNightModeDialogListener parentListener;

    NightModeChoiceListener(ShowNightModeDialogListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent i = new Intent(parentListener.activity, NightModeActivity.class);

        if (which == 0) {
            i.putExtra("mode", 10);
            parentListener.activity.startActivity(i);
            dialog.dismiss();
        } else if (which == 1) {
            i.putExtra("mode", 11);
            parentListener.activity.startActivity(i);
            dialog.dismiss();
        }
    }
}
