/*
 * Copies the new value into the preference's summary and accepts it; the value must be a String,
 * or the cast throws ClassCastException.
 */
package com.eldalix.android.babymonitoralarm.ui;

import android.preference.Preference;

class SummaryPreferenceListener implements Preference.OnPreferenceChangeListener {
	final SettingsFragment settings;
	
	SummaryPreferenceListener(SettingsFragment settings) {
		this.settings = settings;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		preference.setSummary((String)newValue);
		return true;
	}
};
