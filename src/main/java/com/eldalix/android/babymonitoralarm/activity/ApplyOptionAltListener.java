/*
 * Opens the full version's store listing through MarketLauncher when the dialog button is clicked;
 * the activity stays open, and no flag or startup step is touched.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.content.DialogInterface;

import com.eldalix.android.babymonitoralarm.util.MarketLauncher;

class ApplyOptionAltListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    ApplyOptionAltListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        MarketLauncher.openFullVersionStore(activity);
    }
}
