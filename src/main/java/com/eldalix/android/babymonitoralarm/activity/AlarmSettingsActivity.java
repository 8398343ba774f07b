/*
 * Shows the alarm settings from a preference resource and keeps the summaries of four list
 * preferences in step with their chosen entries. updateSummaries runs once in onCreate and again
 * on every shared-preference change, through the listener that onResume registers and onPause
 * removes. On pause the application object reloads its preferences, so changes made here reach it
 * when the screen is left. When the starting intent carries the boolean extra editCallingIntent as
 * true, onResume opens the calling-service preference directly, and the home button returns to
 * SettingsActivity.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.MenuItem;

import com.eldalix.android.babymonitoralarm.MyApp;
import com.eldalix.android.babymonitoralarm.util.AnalyticsHelper;
import com.eldalix.android.babymonitoralarm.trial.R;

public class AlarmSettingsActivity extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	public void updateSummaries() {

		// Each key must exist in the loaded preference resource, because the lookup result is cast
		// and used without a null check. A null entry means no value is chosen, and then the
		// summary is left as it was.
		ListPreference preference = (ListPreference) findPreference("prefTimeLeaveRoom");
		if (preference.getEntry() != null) {
			String entry = preference.getEntry().toString();

			// The stored value must parse as an integer, or Integer.valueOf throws
			// NumberFormatException. A value of 0 or below picks the empty summary: for example,
			// "0" shows the empty text, while "30" fills the text with the entry label.
			int time = Integer.valueOf(preference.getValue());
			if (time > 0) {
				preference
						.setSummary(getString(
								R.string.settings_alarm_time_time_to_leave_room_summary_fill,
								entry));
			} else {
				preference
						.setSummary(getString(R.string.settings_alarm_time_time_to_leave_room_summary_empty));
			}
		}

		preference = (ListPreference) findPreference("prefTimeCallToParent");
		if (preference.getEntry() != null) {
			preference
					.setSummary(getString(
							R.string.settings_alarm_time_time_call_to_parent_summary,
							preference.getEntry().toString()));
		}

		preference = (ListPreference) findPreference("prefTimeMumsVoice");
		if (preference.getEntry() != null) {
			preference
					.setSummary(getString(
							R.string.settings_mums_voice_time_time_mums_voice_summary,
							preference.getEntry().toString()));
		}
		preference = (ListPreference) findPreference("prefTimeCallToParentAfterMumsVoice");
		if (preference.getEntry() != null) {
			preference
					.setSummary(getString(
							R.string.settings_mums_voice_time_time_alarm_after_mums_voice_summary,
							preference.getEntry().toString()));
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The preferences have to be loaded before updateSummaries, which finds them by key.
		addPreferencesFromResource(R.layout.settings_sub_alarm_activity);
		updateSummaries();
	}

	// support for ActionBar navigation mode
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			Intent settingsIntent = new Intent(this, SettingsActivity.class);
			settingsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(settingsIntent);
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	// support for shared preferences
	@Override
	protected void onPause() {
		super.onPause();
		// This pairs with the registration in onResume, so the listener is active only while the
		// screen is in the foreground.
		getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		((MyApp) getApplicationContext()).loadPreferences();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);

		// open the calling service preference if requested
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			boolean editCallingService = intent.getExtras().getBoolean(
					"editCallingIntent");
			if (editCallingService) {
				PreferenceScreen alarms = (PreferenceScreen) findPreference("pref_sub_alarm_screen");
				Preference callingService = findPreference("prefCallingService");
				// Opens the calling-service preference by passing its order value as the clicked
				// row position to the alarm sub-screen's item-click handler.
				alarms.onItemClick(null, null, callingService.getOrder(), 0l);
			}
		}

	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
		// Any key change refreshes all four summaries, not only the one that changed.
		updateSummaries();
	}

    @Override
    public void onStart() {
	    super.onStart();
        // Analytics start and stop are paired with onStart and onStop, so each visible period is
        // reported once.
        AnalyticsHelper.activityStart(this);
    }

    @Override
    public void onStop() {
	    super.onStop();
        AnalyticsHelper.activityStop(this);
    }
}
