/*
 * Implements the three callbacks of h, and each one acts only while the activity is not finishing.
 * a() grants access. b() denies access and shows dialog 20. a(i) stores the error's name in
 * MainActivity.marketErrorDetail and shows dialog 21. Each callback clears licenseCheckRunning, so
 * a callback that arrives during finish leaves that flag set.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.util.Log;

import com.android.vending.licensing.h;
import com.android.vending.licensing.i;
import com.eldalix.android.babymonitoralarm.MyApp;

class LicenseCallback implements h {
	final MainActivity activity;

	LicenseCallback(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void a() {
		if (!activity.isFinishing()) {
			MyApp.accessAllowed = true;
			MyApp.licenseCheckRunning = false;
			Log.i("Access", "Allow");
		}
	}

	@Override
	public void b() {
		if (!activity.isFinishing()) {
			if (MyApp.isVariantEnabled()) {
				Log.i("Access", "NOT Allow");
			}
			MyApp.licenseCheckRunning = false;
			MyApp.accessAllowed = false;
			activity.showDialog(20);
		}
	}

	@Override
	public void a(i errorCode) {
		if (!activity.isFinishing()) {
			MyApp.licenseCheckRunning = false;
			MainActivity.marketErrorDetail = errorCode.name();
			activity.showDialog(21);
			if (MyApp.isVariantEnabled()) {
				String message = "error: " + errorCode.toString();
				Log.i("Access", "ERROR: " + message);
			}
		}

	}
}
