/*
 * Waits for network service before the alarm call. Once in service, it stops listening, sets
 * callState to 3 and starts the call-state watcher, which dials when the line is idle. Until then
 * it shows the no-signal status.
 */
package com.eldalix.android.babymonitoralarm;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

class ServiceStateWatcher extends PhoneStateListener {

	final MonitorController monitor;

	ServiceStateWatcher(MonitorController monitor) {
		this.monitor = monitor;
	}

	@Override
	public void onServiceStateChanged(ServiceState serviceState) {
		switch (serviceState.getState()) {
		case ServiceState.STATE_IN_SERVICE:
			monitor.telephonyManager.listen(monitor.serviceStateWatcher,
					PhoneStateListener.LISTEN_NONE);
			monitor.callState = 3;
			monitor.telephonyManager.listen(monitor.callStateWatcher,
					PhoneStateListener.LISTEN_CALL_STATE);
			break;
		default:
			monitor.statusText = monitor.noSignalText;
			break;
		}
		super.onServiceStateChanged(serviceState);
	}
	
}
