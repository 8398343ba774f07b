/*
 * Each tap cancels any pending run of pendingRunnable, restores the system UI and schedules
 * pendingRunnable again 2000 ms later. As a result, it runs two seconds after the last tap, not
 * the first.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.view.View;

class NightModeSecondClickListener implements View.OnClickListener {
	final NightModeActivity activity;

	NightModeSecondClickListener(NightModeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.handler.removeCallbacks(activity.pendingRunnable);
		activity.restoreSystemUi();
		activity.handler.postDelayed(activity.pendingRunnable, 2000);		
	}
}
