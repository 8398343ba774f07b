/*
 * On click, opens the full version's store page through MarketLauncher and then finishes
 * MainActivity, so the button both leaves for the store and closes this screen.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.content.DialogInterface;

import com.eldalix.android.babymonitoralarm.util.MarketLauncher;

class ExitAfterDisableListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    ExitAfterDisableListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MarketLauncher.openFullVersionStore(activity);
        activity.finish();
    }
}
