/*
 * Runs MainActivity's next startup step when posted, reaching the activity through the
 * PromoCheckTask that created it.
 */
package com.eldalix.android.babymonitoralarm.activity;

class PromoSuccessRunnable implements Runnable {
	final PromoCheckTask promoTask;

	PromoSuccessRunnable(PromoCheckTask t) {
		promoTask = t;
	}
	
	@Override
	public void run() {
		promoTask.activity.runStartupStep();
	}
}
