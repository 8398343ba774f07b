/*
 * Dialog click handler whose onClick does nothing for any button index, so clicking it runs no
 * code of its own.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    NoOpDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }

    final MainActivity activity;
}
