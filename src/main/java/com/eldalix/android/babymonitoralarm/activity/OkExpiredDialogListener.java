/*
 * OK button of the trial-expired dialog. It resumes startup through runStartupStep without opening
 * the store, unlike the buy-now button.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.content.DialogInterface;

class OkExpiredDialogListener implements DialogInterface.OnClickListener {
    final TrialExpiryDialogs parent;

    OkExpiredDialogListener(TrialExpiryDialogs parent)
    {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dlg, int btn) {
        parent.activity.runStartupStep();
    }
}
