package com.eldalix.android.babymonitoralarm.activity;

/**
 * Hides the system bars when the handler fires, e.g. 2000 ms after a night-mode tap.
 */
class NightModeRefreshRunnable implements Runnable {
	final NightModeActivity activity;

	NightModeRefreshRunnable(NightModeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.hideSystemUi();
	}
}
