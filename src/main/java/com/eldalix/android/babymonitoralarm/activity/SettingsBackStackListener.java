package com.eldalix.android.babymonitoralarm.activity;

import android.support.v4.app.FragmentManager;

import com.eldalix.android.babymonitoralarm.trial.R;

class SettingsBackStackListener implements FragmentManager.OnBackStackChangedListener {
	final SettingsActivity activity;

	SettingsBackStackListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBackStackChanged() {
		// An empty back stack marks the root screen; only there is the settings title set.
		if (activity.getSupportFragmentManager().getBackStackEntryCount() == 0) {
			activity.isRootScreen = true;
			activity.getSupportActionBar().setTitle(R.string.activity_title_settings);
		} else {
			activity.isRootScreen = false;
		}
	}
}
