/*
 * Handles the OK button of the code-entry dialog. A non-empty code goes to CodeCheckTask; an empty
 * one reopens the dialog 100 ms later through PromoCodeRetryRunnable.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.content.DialogInterface;
import android.widget.EditText;

class PromoCodeDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final EditText text;

    PromoCodeDialogListener(MainActivity activity, EditText text)
    {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dlg, int btn) {
        String enteredCode = text.getText().toString();
        // Only the exact empty string counts as empty, so a code of spaces is still sent.
        if (!enteredCode.equals("")) {
            new CodeCheckTask(activity).execute(enteredCode);
        } else {
            activity.delayHandler.postDelayed(new PromoCodeRetryRunnable(PromoCodeDialogListener.this), 100);
        }
        // Dialog 105 is removed in both cases, so the next showDialog(105) builds it anew.
        activity.removeDialog(105);
    }
}
