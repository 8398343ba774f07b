package com.eldalix.android.babymonitoralarm.activity;

import android.preference.Preference;

import com.eldalix.android.babymonitoralarm.trial.R;

class SettingsSmsClickListener implements
Preference.OnPreferenceClickListener {
	final SettingsActivity activity;
	final Preference preference;

	SettingsSmsClickListener(SettingsActivity a, Preference p) {
		activity = a;
		preference = p;
	}
	
	@Override
	public boolean onPreferenceClick(Preference clickedPreference) {
		// The tag "screenSms" is passed along with smsFragment and R.id.content_frame.
		activity.f().a().a(R.id.content_frame, activity.remoteSmsFragment).a("screenSms").a();
		// Uses the title of the preference given at construction, not clickedPreference; true
		// marks the click handled.
		activity.g().a(preference.getTitle());
		return true;
	}
}
