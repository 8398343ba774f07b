/*
 * Finishes the owning MainActivity when the dialog button is clicked, so the button closes the
 * screen rather than just the dialog.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.content.DialogInterface;

class CloseOnClickListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    CloseOnClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
