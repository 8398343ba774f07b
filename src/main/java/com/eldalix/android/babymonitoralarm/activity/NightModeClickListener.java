package com.eldalix.android.babymonitoralarm.activity;

import android.view.View;

class NightModeClickListener implements View.OnClickListener {
	final NightModeActivity activity;

	NightModeClickListener(NightModeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Each tap restarts the night-mode timer and schedules pendingRunnable 2000 ms (2 s)
		// later.
		activity.handler.removeCallbacks(activity.pendingRunnable);
		activity.restoreSystemUi();
		activity.handler.postDelayed(activity.pendingRunnable, 2000);
	}
}
