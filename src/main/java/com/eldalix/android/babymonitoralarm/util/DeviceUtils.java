/*
 * Static device and package helpers: dp-to-pixel conversion, a telephony device id, the activity
 * query used by DialerHelper, external storage state and version lookups.
 */
package com.eldalix.android.babymonitoralarm.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.util.List;

public class DeviceUtils {

	/**
	 * Adds 0.5 before truncating so the result rounds to nearest. For example, density 1.5 and 3
	 * dp give 4.5 + 0.5 = 5.0, which is 5 px.
	 */
	public static int dpToPx(Context context, int dp) {
		float d = context.getResources().getDisplayMetrics().density;
		return (int) ((dp * d) + 0.5f);

	}

	/**
	 * Returns "EMULATOR123456" when the telephony id is null or fifteen zeros, and the device's id
	 * otherwise.
	 */
	public static String getDeviceId2(Context context) {
		String deviceId2 = ((TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

		boolean isEmulator = !!"000000000000000".equals(deviceId2) || deviceId2 == null;
		if (isEmulator) {
			deviceId2 = "EMULATOR123456";
		}
		return deviceId2;
	}

	public static List queryActivities(Context applicationContext, Intent intent) {
		PackageManager pm = applicationContext.getPackageManager();
		return pm.queryIntentActivities(intent, 0);
	}

	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Returns "EMULATOR" when the package lookup throws.
	 */
	public static String getVersionName(Context applicationContext) {
		String version = "EMULATOR";
		try {
			PackageInfo pi = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0);
			version = pi.versionName;
		} catch (Exception e) {
		}
		return version;
	}

	/**
	 * Returns 0 when the package lookup fails.
	 */
	public static int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionCode;
	}

}
