/*
 * Click listener with an empty body, for dialog buttons that should only close the dialog and
 * change nothing else.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    EmptyDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
