package com.eldalix.android.babymonitoralarm.activity;

import android.content.DialogInterface;

class DeclineRatingAndContinueListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DeclineRatingAndContinueListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The rating is marked as asked on every click, even after startup is done; only the next
        // step depends on startupDone.
        activity.app.appHelper.markRatingAsked();
        if (!activity.startupDone) {
            activity.runStartupStep();
        }
    }
}
