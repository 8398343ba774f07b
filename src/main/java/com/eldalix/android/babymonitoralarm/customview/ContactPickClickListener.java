/*
 * Starts the system contact picker over phone-number rows when the phone-number view is clicked.
 * It chooses which activity receives the result, so that request code 50 arrives where the picked
 * number is handled.
 */
package com.eldalix.android.babymonitoralarm.customview;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/**
 * Opens the contact picker; the activity that gets result 50 hands it to handleContactPicked.
 */
class ContactPickClickListener implements View.OnClickListener {
    final EditPhoneNumber phoneNumberView;

    ContactPickClickListener(EditPhoneNumber phoneNumberView) {
        this.phoneNumberView = phoneNumberView;
    }

    @Override
    public void onClick(View v) {
        // Without an activity set, the view was inflated by one (the settings dialog).
        Activity activity = phoneNumberView.activity != null ? phoneNumberView.activity
                : (Activity) phoneNumberView.getContext();
        // Picking from Phone.CONTENT_URI returns a single phone-number row rather than a whole
        // contact with several numbers.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        // Started from the activity rather than from the view, so that activity's onActivityResult
        // is the one that receives request 50.
        activity.startActivityForResult(intent, 50);
    }
}
