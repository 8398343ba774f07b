/*
 * One-shot receiver for a single message's sent broadcast. It maps the result code to SmsCallback,
 * then unregisters itself from the sender's context, where SmsSender registered it.
 */
package com.eldalix.android.babymonitoralarm.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

class SmsSentReceiver extends BroadcastReceiver {

	final SmsSender sender;
	final SmsCallback callback;

	SmsSentReceiver(SmsSender sender, SmsCallback callback) {
		this.sender = sender;
		this.callback = callback;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A result code outside these cases calls neither callback, but the receiver still
		// unregisters.
		switch (getResultCode()) {
			case Activity.RESULT_OK:
				callback.onSmsSent();
				break;
			case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
				callback.onSmsFailed();
				break;
			case SmsManager.RESULT_ERROR_NO_SERVICE:
				callback.onSmsFailed();
				break;
			case SmsManager.RESULT_ERROR_NULL_PDU:
				callback.onSmsFailed();
				break;
			case SmsManager.RESULT_ERROR_RADIO_OFF:
				callback.onSmsFailed();
				break;
		}

		sender.context.unregisterReceiver(SmsSentReceiver.this);
	}

}
