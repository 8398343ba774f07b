package com.eldalix.android.babymonitoralarm.activity;

import com.eldalix.android.babymonitoralarm.trial.R;

class SettingsBackStackListener implements android.support.v4.app.v {
	final SettingsActivity activity;

	SettingsBackStackListener(SettingsActivity a) {
		activity = a;
	}

	@Override
	public void a() {
		// Zero from f().c() marks the root screen; only there is the settings title passed to
		// g().a.
		if (activity.f().c() == 0) {
			activity.isRootScreen = true;
			activity.g().a(R.string.activity_title_settings);
		} else {
			activity.isRootScreen = false;
		}
	}
}
