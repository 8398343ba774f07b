/*
 * Pauses the controller's player when the phone rings and restarts it when the phone is idle
 * again. isPausedForCall tells tick() that a stopped player was paused, not finished.
 */
package com.eldalix.android.babymonitoralarm;

import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class CallPauseWatcher extends PhoneStateListener {

	final MonitorController monitor;

	boolean isPausedForCall = false;

	CallPauseWatcher(MonitorController monitor) {
		this.monitor = monitor;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		super.onCallStateChanged(state, incomingNumber);
		if (state == TelephonyManager.CALL_STATE_RINGING && monitor.player != null) {
			monitor.player.pause();
			isPausedForCall = true;
		}

		if (state == TelephonyManager.CALL_STATE_IDLE) {
			if (isPausedForCall) {
				if (monitor.player != null) {
					monitor.player.start();
				}
				isPausedForCall = false;
			}

			// On Lollipop and later, each idle state posts a restart of the sound meter's
			// recording one second later.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				monitor.handler.postDelayed(new MeterRestartTask(this), 1000L);
			}
		}
	}

}
