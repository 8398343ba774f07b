package com.eldalix.android.babymonitoralarm.dialog;

import android.view.View;

class WizardNextClickListener implements View.OnClickListener {
    WizardNextClickListener(WizardStep1Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // An empty number keeps the step open and turns the message red (-65536 is 0xFFFF0000).
        if (fragment.phoneNumberView.getPhoneNumber().equals("")) {
            fragment.messageView.setTextColor(-65536);
        }
        else {
            // The number is saved before the host is notified with false.
            fragment.savePhoneNumber();
            fragment.dismiss();
            fragment.wizardListener.onWizardFinished(false);
        }
    }

    final WizardStep1Fragment fragment;
}
