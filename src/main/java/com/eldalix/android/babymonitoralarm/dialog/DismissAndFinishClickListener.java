/*
 * OK-button handler for the bad-calling-intent alert: it dismisses the dialog first, then notifies
 * the host through PreferredCallServiceDialog's static finishedListener.
 */
package com.eldalix.android.babymonitoralarm.dialog;

import android.content.DialogInterface;

final class DismissAndFinishClickListener implements DialogInterface.OnClickListener {
    DismissAndFinishClickListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        PreferredCallServiceDialog.finishedListener.onPreferredCallServiceDialogFinished();
    }
}
