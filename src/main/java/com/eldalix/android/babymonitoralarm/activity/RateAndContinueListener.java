package com.eldalix.android.babymonitoralarm.activity;

import android.content.DialogInterface;

import com.eldalix.android.babymonitoralarm.util.MarketLauncher;

class RateAndContinueListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    RateAndContinueListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {

        // Order on one click: open the store page, mark the rating as asked, then continue startup if
        // it is still pending.
        MarketLauncher.openStorePage(activity);
        activity.app.appHelper.markRatingAsked();
        if (!activity.startupDone) {
            activity.runStartupStep();
        }

    }
}
