/*
 * Brings the main activity back in a new task; CallStateWatcher posts it three seconds after a
 * call ends.
 */
package com.eldalix.android.babymonitoralarm;

import android.content.Intent;

import com.eldalix.android.babymonitoralarm.activity.MainActivity;
import com.eldalix.android.babymonitoralarm.service.BabyMonitorService;

class ReopenAppTask implements Runnable {

	final CallStateWatcher callWatcher;

	ReopenAppTask(CallStateWatcher callWatcher) {
		this.callWatcher = callWatcher;
	}

	@Override
	public void run() {
		Intent intentMain = new Intent(callWatcher.monitor.context,
				MainActivity.class);
		intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		callWatcher.monitor.context.startActivity(intentMain);
		// With stopServiceAfterCall set, it also stops the monitoring service and marks the
		// controller stopped with state 115.
		if (MyApp.stopServiceAfterCall) {
			Intent monitorService = new Intent(
					"com.eldalix.android.babymonitoralarm.library.full.FOREGROUND");
			monitorService.setClass(callWatcher.monitor.context.getApplicationContext(),
					BabyMonitorService.class);
			callWatcher.monitor.context.getApplicationContext().stopService(monitorService);
			callWatcher.monitor.state = 115;
		}
	}

}
