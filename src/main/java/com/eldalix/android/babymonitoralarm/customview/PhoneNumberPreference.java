/*
 * Shows a dialog holding an EditPhoneNumber and keeps the chosen number as a persisted string. The
 * stored value is copied into the dialog when it opens and copied back only when the user confirms
 * and the change listener accepts it; it is then also handed to MyApp.appHelper. Contact pick
 * results reach the dialog's view through handleContactResult.
 */
package com.eldalix.android.babymonitoralarm.customview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.eldalix.android.babymonitoralarm.MyApp;
import com.eldalix.android.babymonitoralarm.util.ContactUtils;
import com.eldalix.android.babymonitoralarm.trial.R;

/**
 * A Preference for selecting the target phone number, which can be picked from a contact.
 */
public class PhoneNumberPreference extends DialogPreference {

    /**
     * Last accepted number; starts empty and is replaced in onSetInitialValue and onDialogClosed.
     */
    private String phoneNumber = "";
    EditPhoneNumber phoneNumberView;


    /**
     * Unlike the three-argument constructor, this one does not set the OK and Cancel button texts.
     */
    public PhoneNumberPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public PhoneNumberPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setPositiveButtonText(R.string.standard_button_ok);
        setNegativeButtonText(R.string.standard_button_cancel);

    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void handleContactResult(final Activity context, Intent data) {
        // phoneNumberView exists only after onCreateDialogView has run, so this must be called
        // once the dialog view is set up.
        phoneNumberView.handleContactPicked(context, data);
    }

    @Override
    public CharSequence getSummary() {
        String summary = getPhoneNumber();

        // Example: an empty number gives the empty-summary string; 5551234 with no matching
        // contact gives 5551234 followed by the unknown-contact text in brackets.
        if (summary.length() < 1) {
            summary = getContext().getString(R.string.settings_general_alarm_phone_number_summary_empty);
        } else {
            String contactName = ContactUtils.getContactName(getContext(), summary);
            if (contactName == null) {
                contactName = getContext().getString(R.string.preference_phone_number_unknown_contact);
            }
            summary += " [" + contactName + "]";
        }

        return summary;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);

        phoneNumberView.setPhoneNumber(phoneNumber);
    }

    @Override
    protected View onCreateDialogView() {
        LayoutInflater inflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View root = inflater.inflate(R.layout.preference_call_number_dialog, null);
        phoneNumberView = (EditPhoneNumber) root.findViewById(R.id.editPhoneNumber);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            phoneNumberView.setSearchIcon();
        }
        return root;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        // When the user selects "OK", persist the new value
        if (positiveResult) {
            String value = phoneNumberView.getPhoneNumber();
            // callChangeListener can veto the value; on veto nothing is stored and the old number
            // stays.
            if(callChangeListener(value)) {
                phoneNumber = phoneNumberView.getPhoneNumber();
                persistString(phoneNumber);
                MyApp.appHelper.setPhoneNumber(phoneNumber);
                // notifyChanged makes the preference list redraw, which calls getSummary with the
                // new number.
                notifyChanged();
            }
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // When restoring, the persisted string is read with the current value (empty) as fallback;
        // otherwise the XML default from onGetDefaultValue is used.
        phoneNumber = restoreValue ? this.getPersistedString(phoneNumber) : (String) defaultValue;
    }
}
