/*
 * Builds a feedback e-mail intent and hands it to whatever mail app answers it. The subject
 * carries the app name and version, and the body starts with the device maker, model and Android
 * release below two blank lines.
 */
package com.eldalix.android.babymonitoralarm.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.eldalix.android.babymonitoralarm.trial.R;

public class FeedbackHelper {

	/**
	 * Opens an e-mail to the developer with the app version and the device in it.
	 */
	public static void sendFeedback(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.feedback_email)));
		intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.feedback_subject) + ": "
				+ activity.getString(R.string.app_name) + " " + DeviceUtils.getVersionName(activity));
		intent.putExtra(Intent.EXTRA_TEXT, "\n\n" + Build.MANUFACTURER + " " + Build.MODEL + ", Android "
				+ Build.VERSION.RELEASE);
		// When no app handles the mailto intent, the exception is dropped and nothing is shown to
		// the user.
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
	}
}
