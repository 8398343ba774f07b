/*
 * Replaces the content frame with the audio settings fragment and pushes the change on the back
 * stack as screenAudio, so Back returns to the previous screen. The action bar title comes from
 * the preference given at construction, not from the clicked one.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.preference.Preference;

import com.eldalix.android.babymonitoralarm.trial.R;

class SettingsAudioClickListener implements
Preference.OnPreferenceClickListener {
	final SettingsActivity activity;
	final Preference preference;

	SettingsAudioClickListener(SettingsActivity a, Preference p) {
		activity = a;
		preference = p;
	}
	
	@Override
	public boolean onPreferenceClick(Preference clickedPreference) {
		activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, activity.audioFragment).addToBackStack("screenAudio").commit();
		activity.getSupportActionBar().setTitle(preference.getTitle());
		return true;
	}
}
