/*
 * Sets a list preference's summary to the display entry matching the new value, so the summary
 * shows the label rather than the stored value. A value not among the entry values
 * (findIndexOfValue gives -1) is rejected and the summary left unchanged.
 */
package com.eldalix.android.babymonitoralarm.ui;

import android.preference.ListPreference;
import android.preference.Preference;

class ListPreferenceListener implements Preference.OnPreferenceChangeListener {
	final SettingsFragment settings;
	
	ListPreferenceListener(SettingsFragment settings) {
		this.settings = settings;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String stringValue = (String) newValue;

        ListPreference listPreference = (ListPreference) preference;
        int prefIndex = listPreference.findIndexOfValue(stringValue);
        if (prefIndex != -1) {
            listPreference.setSummary(listPreference.getEntries()[prefIndex]);
            return true;
        }
		
		return false;
	}
};
