/*
 * Shows an edit-text preference's new value as its summary and always accepts the change;
 * SettingsFragment also calls it directly when binding to set the initial summary.
 */
package com.eldalix.android.babymonitoralarm.ui;

import android.preference.Preference;

class EditTextPreferenceListener implements Preference.OnPreferenceChangeListener {
	final SettingsFragment settings;
	
	EditTextPreferenceListener(SettingsFragment settings) {
		this.settings = settings;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String stringValue = (String) newValue;

        preference.setSummary(stringValue);
        return true;
	}
};
