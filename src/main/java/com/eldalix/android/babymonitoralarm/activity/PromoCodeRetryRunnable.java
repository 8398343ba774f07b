/*
 * Reopens the code dialog and shows a long toast about the empty code. It runs after the
 * listener's removeDialog(105), so the dialog is created fresh.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.widget.Toast;

import com.eldalix.android.babymonitoralarm.trial.R;

class PromoCodeRetryRunnable implements Runnable {
    final PromoCodeDialogListener parent;

    PromoCodeRetryRunnable(PromoCodeDialogListener parent)
    {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.showDialog(105);
        Toast.makeText(parent.activity, parent.activity.getString(R.string.dialog_promo_empty_promocode), Toast.LENGTH_LONG).show();
    }
}
