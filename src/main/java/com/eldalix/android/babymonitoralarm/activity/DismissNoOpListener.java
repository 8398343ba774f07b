/*
 * Empty click handler: when it is attached to a dialog button, the click leaves app state
 * untouched and the dialog simply closes.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.content.DialogInterface;

class DismissNoOpListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DismissNoOpListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
