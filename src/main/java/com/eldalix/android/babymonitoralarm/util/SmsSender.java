package com.eldalix.android.babymonitoralarm.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

public class SmsSender {

	Context context;

	public SmsSender(Context context) {
		this.context = context;
	}

	public void sendSms(String phoneNumber, String message, SmsCallback callback) {
		String SENT = "SMS_SENT";

		// The same action and request code are used on every send, so one sent-broadcast shape
		// serves all messages.
		PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, new Intent(SENT), 0);

		// With no callback, no receiver is registered and the result is ignored.
		if (callback != null) {
			SmsSentReceiver smsSentReceiver = new SmsSentReceiver(this, callback);

			// ---when the SMS has been sent---
			try {
				context.registerReceiver(smsSentReceiver, new IntentFilter(SENT));
			} catch (Exception e) {
			}
		}

		try {
			SmsManager smsManager = SmsManager.getDefault();

			// Failures are swallowed, so the callback then receives no result.
			smsManager.sendTextMessage(phoneNumber, null, GsmEncoder.encode(message), sentPI, null);
		} catch (Exception ex) {

		}
	}

}
