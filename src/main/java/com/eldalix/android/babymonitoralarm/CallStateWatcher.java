/*
 * Follows the alarm call through the controller's callState values. At 3 it dials once the line is
 * idle, at 5 it moves to 6 when the line goes off-hook, and at 6 it ends the call when the line is
 * idle. On hang-up it stops listening and sets state 111, so sleep monitoring starts over. It then
 * posts a recorder restart, a tick and a reopening of the main screen at 2, 2.5 and 3 seconds.
 */
package com.eldalix.android.babymonitoralarm;

import android.content.Context;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

class CallStateWatcher extends PhoneStateListener {

	final MonitorController monitor;

	CallStateWatcher(MonitorController monitor) {
		this.monitor = monitor;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		super.onCallStateChanged(state, incomingNumber);
		if (monitor.callState == 3 && state == TelephonyManager.CALL_STATE_IDLE) {
			monitor.startCallActivity();
		}
		if (monitor.callState == 5 && state == TelephonyManager.CALL_STATE_OFFHOOK) {
			monitor.callState = 6;
			if (MyApp.loudspeakerDuringCallOn) {
				// The mode is switched before the speakerphone request, and the result is only
				// logged.
				AudioManager audioManager = (AudioManager)monitor.context.getSystemService(Context.AUDIO_SERVICE);
				audioManager.setMode(AudioManager.MODE_NORMAL);
				audioManager.setMode(AudioManager.MODE_IN_CALL);
				audioManager.setMode(AudioManager.MODE_NORMAL);
				audioManager.setMode(AudioManager.MODE_IN_CALL);
				audioManager.setSpeakerphoneOn(true);
				if (audioManager.isSpeakerphoneOn())
					Log.i("AS", "Load speaker is on.");
				else
					Log.i("AS", "Load speaker could not be turned on.");
			}
		}

		if (monitor.callState == 6 && state == TelephonyManager.CALL_STATE_IDLE) {
			monitor.callState = 1;

			monitor.telephonyManager.listen(monitor.callStateWatcher, PhoneStateListener.LISTEN_NONE);

			monitor.state = 111;
			if (MyApp.loudspeakerDuringCallOn) {
				try {
					AudioManager audioManager = (AudioManager) monitor.context.getSystemService(Context.AUDIO_SERVICE);
					audioManager.setSpeakerphoneOn(false);
					audioManager.setMode(AudioManager.MODE_NORMAL);
					audioManager.setSpeakerphoneOn(false);
				}
				catch (Exception e) { }
			}
			// tick() reads this time and adds 10 seconds to the call wait if crying returns within
			// 30 seconds.
			monitor.lastCallEndTime = System.currentTimeMillis();

			// State 4 released the sound meter, so the recorder restart at 2000 ms must come
			// before the tick at 2500 ms, which reads the meter.
			monitor.handler.postDelayed(new RecorderRestartTask(this), 2000);

			monitor.handler.postDelayed(monitor.tickRunnable, 2500);

			monitor.handler.postDelayed(new ReopenAppTask(this), 3000);
		}
	}

}
