/*
 * Sends one low-battery SMS to the saved phone number when the battery drops below 10 percent
 * while unplugged, then marks the controller and stops the battery receiver.
 */
package com.eldalix.android.babymonitoralarm;

import com.eldalix.android.babymonitoralarm.receiver.BatteryListener;
import com.eldalix.android.babymonitoralarm.trial.R;
import com.eldalix.android.babymonitoralarm.util.SmsSender;

class BatteryAlertListener implements BatteryListener {

	final MonitorController monitor;

	BatteryAlertListener(MonitorController monitor) {
		this.monitor = monitor;
	}

	@Override
	public void onBatteryChanged(int level, boolean powerConnected) {		
				// If sendSms throws, smsSent stays false and the receiver stays registered, so a
				// later battery change tries again.
				if (!monitor.smsSent && !powerConnected && level < 10) {
					try {
						new SmsSender(monitor.context.getApplicationContext()).sendSms(MyApp.phoneNumber, monitor.context.getString(R.string.sms_warning_low_battery_sms_text), new SmsAlertCallback(this));
						monitor.smsSent = true;
						monitor.batteryMonitor.unregister();
					}
					catch (Exception e) {
					}
			}
	}
}
