/*
 * Replaces the controller's sound meter with a new recorder, starts it and reopens the event log
 * if it was closed. CallStateWatcher posts it two seconds after hang-up, before the next tick.
 */
package com.eldalix.android.babymonitoralarm;

import com.eldalix.android.babymonitoralarm.audio.WavRecorder;
import com.eldalix.android.babymonitoralarm.db.LogDatabase;

class RecorderRestartTask implements Runnable {

	final CallStateWatcher callWatcher;

	RecorderRestartTask(CallStateWatcher callWatcher) {
		this.callWatcher = callWatcher;
	}

	@Override
	public void run() {
		callWatcher.monitor.soundMeter = new WavRecorder(
				callWatcher.monitor.context);
		callWatcher.monitor.soundMeter.startAudioRecord();
		if (callWatcher.monitor.eventLog == null) {
			callWatcher.monitor.eventLog = new LogDatabase(callWatcher.monitor.context);
			callWatcher.monitor.eventLog.open();
		}
	}

}
