package com.eldalix.android.babymonitoralarm.activity;

/**
 * Runs refreshNightMode when delayHandler fires, e.g. 2000 ms after a night-mode tap.
 */
class NightModeRefreshRunnable implements Runnable {
	final NightModeActivity activity;

	NightModeRefreshRunnable(NightModeActivity a) {
		activity = a;
	}
	
	@Override
	public void run() {
		activity.hideSystemUi();
	}
}
