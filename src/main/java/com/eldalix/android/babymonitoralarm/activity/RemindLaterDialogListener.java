/*
 * Remind-later button of the trial-expiring dialog. It only continues startup through
 * runStartupStep, without opening the store.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.content.DialogInterface;

class RemindLaterDialogListener implements DialogInterface.OnClickListener {
    final TrialExpiryDialogs parent;

    RemindLaterDialogListener(TrialExpiryDialogs parent)
    {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dlg, int btn) {
        parent.activity.runStartupStep();
    }
}
