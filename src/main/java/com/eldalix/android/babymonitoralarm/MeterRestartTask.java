/*
 * Restarts audio recording on the controller's sound meter; CallPauseWatcher posts it after a
 * call.
 */
package com.eldalix.android.babymonitoralarm;

class MeterRestartTask implements Runnable {

	final CallPauseWatcher pauseWatcher;

	MeterRestartTask(CallPauseWatcher pauseWatcher) {
		this.pauseWatcher = pauseWatcher;
	}

	@Override
	public void run() {
		pauseWatcher.monitor.soundMeter.startAudioRecord();
	}

}
