/*
 * Finish button handler for the wizard's second step; it only dismisses the dialog and sends the
 * host no callback.
 */
package com.eldalix.android.babymonitoralarm.dialog;

import android.view.View;

class WizardFinishClickListener implements View.OnClickListener {
    WizardFinishClickListener(WizardStep2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.dismiss();
    }

    final WizardStep2Fragment fragment;
}
