/*
 * Handles the buy button of the trial-expired dialog. It opens the full-version store page first,
 * then continues the activity's startup through runStartupStep.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.content.DialogInterface;

import com.eldalix.android.babymonitoralarm.util.MarketLauncher;

class BuyNowExpiredDialogListener implements DialogInterface.OnClickListener {
    final TrialExpiryDialogs parent;

    BuyNowExpiredDialogListener(TrialExpiryDialogs parent)
    {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dlg, int btn) {
        MarketLauncher.openFullVersionStore(parent.activity);
        parent.activity.runStartupStep();
    }
}
