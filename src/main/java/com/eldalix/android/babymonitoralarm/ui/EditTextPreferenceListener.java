package com.eldalix.android.babymonitoralarm.ui;

import android.preference.EditTextPreference;
import android.preference.Preference;

class EditTextPreferenceListener implements Preference.OnPreferenceChangeListener {
	final SettingsFragment settings;
	
	EditTextPreferenceListener(SettingsFragment settings) {
		this.settings = settings;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String stringValue = (String) newValue;

        EditTextPreference editTextPref = (EditTextPreference) preference;
        // The raw text becomes the summary, and null clears it. Every change is accepted.
        editTextPref.setSummary(stringValue);
        return true;
	}
};
