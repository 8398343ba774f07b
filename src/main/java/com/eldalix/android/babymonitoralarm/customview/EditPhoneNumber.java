/*
 * Combines a phone-number text field with a button that starts contact picking; when a picked
 * contact comes back, its numbers are read from the contacts provider. No number leaves the field
 * as it is, one number goes straight into it, and several open a list dialog whose
 * ContactChoiceListener writes the tapped one. PhoneNumberPreference creates and reads this view
 * inside its dialog.
 */
package com.eldalix.android.babymonitoralarm.customview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.eldalix.android.babymonitoralarm.trial.R;

import java.util.ArrayList;

/**
 * Text editor for a phone number, with a button used to choose a phone number from a contact.
 */
public class EditPhoneNumber extends LinearLayout {
    Activity activity;
    ImageButton selectButton;
    EditText phoneNumberField;

    public EditPhoneNumber(final Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates the layout with this view as parent and attaches it, so the button and field
        // below are children found by id.
        inflater.inflate(R.layout.custom_edit_text_for_phone, this, true);

        selectButton = (ImageButton) this.findViewById(R.id.selectContact);
        selectButton.setOnClickListener(new ContactPickClickListener(this));

        phoneNumberField = (EditText) findViewById(R.id.phoneNumber);
    }

    /**
     * Reads the Phone.NUMBER column of every row at the intent's data URI, in cursor order, and
     * closes the cursor. Returns an empty list when the intent has no data URI or the query has no
     * rows; a URI yielding three rows gives a three-element list.
     */
    public static ArrayList queryPhoneNumbers(Context context, Intent i) {
        ArrayList phoneNumbers = new ArrayList();

        Uri contactData = i.getData();

        if(contactData != null) {
            String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER};

            Cursor c =  context.getContentResolver().query(contactData, projection, null, null, null);

            // Positions on the first row so the single-row branch can read it directly.
            c.moveToFirst();
            int column = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            String result = "";
            if (c.getCount() == 0) {
            } else if (c.getCount() == 1) {
                result = c.getString(column);
                phoneNumbers.add(result);
            } else {
                if (c.moveToFirst()) {
                    do {
                        result = c.getString(column);
                        phoneNumbers.add(result);
                    } while (c.moveToNext());
                }
            }
            c.close();
        }
        return phoneNumbers;
    }

    /**
     * Uses the dark search icon for the contact button (pre-Honeycomb devices).
     */
    public void setSearchIcon() {
        selectButton.setImageResource(R.drawable.ic_action_search_dark);
    }

    public void setActivity(Activity act) {
        activity = act;
    }

    public void handleContactPicked(final Activity context, Intent data) {
        final ArrayList choices = queryPhoneNumbers(context, data);

        if (choices.size() == 0) {
            // leave the phone number field unchanged

        } else if (choices.size() == 1) {
            // save the phone number when there is no ambiguity
            phoneNumberField.setText((String) choices.get(0));
        } else {
            // open a choice dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.preference_phone_number_dialog_select_phone_number);
            builder.setItems((String[]) choices.toArray(new String[0]),
                             new ContactChoiceListener(this, choices));
            AlertDialog dialog = builder.create();
            // Ties the dialog to the activity that received the contact result.
            dialog.setOwnerActivity(context);
            dialog.show();
        }
    }

    public String getPhoneNumber() {
        // Returns the field text as typed, with no trimming or formatting.
        return phoneNumberField.getText().toString();
    }

    public void setPhoneNumber(String phoneNumber) {
        phoneNumberField.setText(phoneNumber);
    }

}
