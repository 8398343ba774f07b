/*
 * Reports the low-battery SMS result: a successful send shows a long toast with the warning
 * message, and a failure does nothing.
 */
package com.eldalix.android.babymonitoralarm;

import android.widget.Toast;

import com.eldalix.android.babymonitoralarm.trial.R;
import com.eldalix.android.babymonitoralarm.util.SmsCallback;

class SmsAlertCallback implements SmsCallback {

	final BatteryAlertListener batteryAlert;

	SmsAlertCallback(BatteryAlertListener batteryAlert) {
		this.batteryAlert = batteryAlert;
	}

	@Override
	public void onSmsFailed() {
	}

	@Override
	public void onSmsSent() {
		Toast.makeText(batteryAlert.monitor.context, batteryAlert.monitor.context.getString(R.string.sms_warning_low_battery_toast_message), Toast.LENGTH_LONG).show();
	}

}
