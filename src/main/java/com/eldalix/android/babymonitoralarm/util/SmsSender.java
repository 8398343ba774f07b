package com.eldalix.android.babymonitoralarm.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

public class SmsSender {

	Context context;
	private static int sendCount;

	public SmsSender(Context context) {
		this.context = context;
	}

	public void sendSms(String phoneNumber, String message, SmsCallback callback) {
		// Each send has its own action, so a message's sent-broadcast reaches only the receiver
		// registered for that message.
		String sentAction = "SMS_SENT" + sendCount++;

		PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, new Intent(sentAction), 0);

		// With no callback, no receiver is registered and the result is ignored.
		SmsSentReceiver smsSentReceiver = null;
		if (callback != null) {
			smsSentReceiver = new SmsSentReceiver(this, callback);

			// ---when the SMS has been sent---
			try {
				context.registerReceiver(smsSentReceiver, new IntentFilter(sentAction));
			} catch (Exception e) {
			}
		}

		try {
			SmsManager smsManager = SmsManager.getDefault();

			smsManager.sendTextMessage(phoneNumber, null, GsmEncoder.encode(message), sentPI, null);
		} catch (Exception ex) {
			// No sent-broadcast comes for a send that failed at once: the callback hears of the
			// failure here.
			if (smsSentReceiver != null) {
				context.unregisterReceiver(smsSentReceiver);
				callback.onSmsFailed();
			}
		}
	}

}
