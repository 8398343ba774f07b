/*
 * Cancel button handler for the wizard's first step: it closes the fragment's dialog, then tells
 * the host the wizard ended with cancel set to true.
 */
package com.eldalix.android.babymonitoralarm.dialog;

import android.view.View;

class WizardCancelClickListener implements View.OnClickListener {
    WizardCancelClickListener(WizardStep1Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.dismiss();
        fragment.wizardListener.onWizardFinished(true);
    }

    final WizardStep1Fragment fragment;
}
