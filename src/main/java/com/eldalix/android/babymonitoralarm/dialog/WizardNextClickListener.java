/*
 * Next button handler for the wizard's first step: with a number entered, it saves it, closes the
 * dialog and reports the wizard finished with cancel false.
 */
package com.eldalix.android.babymonitoralarm.dialog;

import android.graphics.Color;
import android.view.View;

class WizardNextClickListener implements View.OnClickListener {
    WizardNextClickListener(WizardStep1Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // An empty number keeps the step open and turns the message red.
        if (fragment.phoneNumberView.getPhoneNumber().equals("")) {
            fragment.messageView.setTextColor(Color.RED);
        }
        else {
            // The number is stored before the host hears cancel false, so a host reading it in the
            // callback sees the new value.
            fragment.savePhoneNumber();
            fragment.dismiss();
            fragment.wizardListener.onWizardFinished(false);
        }
    }

    final WizardStep1Fragment fragment;
}
