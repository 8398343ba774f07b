package com.eldalix.android.babymonitoralarm.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.eldalix.android.babymonitoralarm.MyApp;

public class MarketLauncher {

	public static void openFullVersionStore(Activity activity) {
		if (MyApp.getDelay() == 543) {
			try {
				// This branch catches every exception, while the other two catch only
				// ActivityNotFoundException.
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.eldalix.android.babymonitoralarm.full")));
			} catch (Exception ex) {
			}
		} else if (MyApp.getDelay() == 544) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			String uri = "http://www.amazon.com/gp/mas/dl/android/com.eldalix.android.babymonitoralarm.fulla";
			intent.setData(Uri.parse(uri));
			try {
				activity.startActivity(intent);
			} catch (ActivityNotFoundException anfe) {
			}
		} else if (MyApp.getDelay() == 547) {
			String uri = "samsungapps://ProductDetail/com.eldalix.android.babymonitoralarm.fulls";
			Intent intent = new Intent();
			intent.setData(Uri.parse(uri));
			// FLAG_INCLUDE_STOPPED_PACKAGES is added only on SDK 11 and above.
			if (Build.VERSION.SDK_INT >= 11) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			} else {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
			try {
				activity.startActivity(intent);
			} catch (ActivityNotFoundException anfe) {
			}
		}
	}

	public static void openStorePage(Activity activity) {
		if (MyApp.getDelay() == 543) {
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getApplicationContext().getPackageName())));
			} catch (Exception ex) {
			}
		} else if (MyApp.getDelay() == 544) {
			// Unlike openFullVersionStore, these URIs use the running package's own name with no
			// suffix.
			String uri = "http://www.amazon.com/gp/mas/dl/android/" + activity.getApplicationContext().getPackageName();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(uri));
			try {
				activity.startActivity(intent);
			} catch (ActivityNotFoundException anfe) {
			}
		} else if (MyApp.getDelay() == 547) {
			String uri = "samsungapps://ProductDetail/" + activity.getApplicationContext().getPackageName();
			Intent intent = new Intent();
			intent.setData(Uri.parse(uri));
			if (Build.VERSION.SDK_INT >= 11) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			} else {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
			try {
				activity.startActivity(intent);
			} catch (ActivityNotFoundException anfe) {
			}
		}
	}
}
