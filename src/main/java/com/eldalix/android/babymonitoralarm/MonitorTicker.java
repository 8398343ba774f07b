/*
 * Runs one controller tick and reposts itself 200 ms later while tick() returns true.
 */
package com.eldalix.android.babymonitoralarm;

class MonitorTicker implements Runnable {

	final MonitorController monitor;

	MonitorTicker(MonitorController monitor) {
		this.monitor = monitor;
	}

	@Override
	public void run() {
		if (monitor.tick())
			monitor.handler.postDelayed(monitor.tickRunnable, 200);
	}

}
