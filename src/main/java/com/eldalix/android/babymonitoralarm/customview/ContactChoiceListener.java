/*
 * Copies the number the user taps in the phone-number choice dialog into the owning
 * EditPhoneNumber's text field.
 */
package com.eldalix.android.babymonitoralarm.customview;

import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * A contact selection for a contact that has multiple phone numbers.
 */
class ContactChoiceListener implements DialogInterface.OnClickListener
{
    final EditPhoneNumber phoneNumberView;
    final ArrayList choices;

    ContactChoiceListener(EditPhoneNumber phoneNumberView, ArrayList choices) {
        this.phoneNumberView = phoneNumberView;
        this.choices = choices;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes choices directly, since the dialog items are built from this same list in
        // the same order.
        String phoneNumber = (String) choices.get(which);
        phoneNumberView.phoneNumberField.setText(phoneNumber);
    }
}
