/*
 * Decides whether the trial has expired and whether delayed activation applies, keeping its state
 * in the "trial" shared preferences. The constructor takes the first install time from the package
 * manager, or the APK file's modification time when that is unavailable. checkTrialStatus reports
 * through a TrialListener. A stored expired flag or a past expiry date leads to onExpired, and a
 * stored install time leads to onCheckResult. Otherwise it sends a JSON payload of device details
 * together with a TrialResponseHandler, which may replace installDate and makes the callback, and
 * it saves the current time as the install time.
 */
package com.eldalix.android.babymonitoralarm.trial;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class TrialManager {

	SharedPreferences prefs;
	Activity activity;

	/**
	 * Package-private so that TrialResponseHandler can overwrite installDate with the date from
	 * its response. It is null when neither install source gives a date.
	 */
	Date installDate;
	/**
	 * Set only by getExpiryDate. getDaysRemaining reads this field, so getExpiryDate has to run
	 * first.
	 */
	Date expiryDate;

	public TrialManager(Activity activity) {
		this.activity = activity;
		prefs = activity.getSharedPreferences("trial", 0);
		PackageManager pm = activity.getPackageManager();
		String pkgName = activity.getPackageName();
		installDate = resolveInstallDate(pm, pkgName);
	}

	private Date resolveInstallDate(PackageManager pm, String pkgName) {
		Date installTime = getFirstInstallTime(pm, pkgName);
		Date apkModifiedTime = getApkModifiedDate(pm, pkgName);
		return firstNonNull(installTime, apkModifiedTime);
	}

	/**
	 * Returns the first argument that is not null, or null when all of them are null or none are
	 * given.
	 */
	private Date firstNonNull(Date... dates) {
		for (Date date : dates) {
			if (date != null) {
				return date;
			}
		}
		return null;
	}

	/**
	 * Builds "35" followed by seven digits, each the length of a Build field mod 10; for example,
	 * a BOARD of length 17 contributes 7. The UUID takes that string's hashCode as its high bits
	 * and the hashCode of the serial text as its low bits.
	 */
	public static String getDeviceUuid() {
		String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10)
				+ (Build.PRODUCT.length() % 10);

		String serial;
		try {
			serial = Build.class.getField("SERIAL").toString();

			return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
		} catch (Exception e) {
			// When the reflective lookup throws, the literal "serial" is hashed instead, so the
			// result still depends only on the Build fields.
			serial = "serial";
		}

		return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
	}

	private Date getApkModifiedDate(PackageManager pm, String pkgName) {
		Date lastModifiedDate = null;
		try {
			ApplicationInfo info = pm.getApplicationInfo(pkgName, 0);
			File f = new File(info.sourceDir);
			if (! f.exists()) {
				return null;
			}

			long lastModified = f.lastModified();
			lastModifiedDate = new Date(lastModified);
		} catch (PackageManager.NameNotFoundException e) {
			// But we know, that package is installed.
		}

		return lastModifiedDate;
	}

	/**
	 * firstInstallTime is read through reflection. Any reflection or lookup failure leaves the
	 * result null, which makes resolveInstallDate fall back to the APK modification time.
	 */
	private Date getFirstInstallTime(PackageManager pm, String pkgName) {
		PackageInfo pi;
		Date firstInstallTime = null;
		try {
			pi = pm.getPackageInfo(pkgName, 0);
			long installTime = PackageInfo.class.getField("firstInstallTime").getLong(pi);
			firstInstallTime = new Date(installTime);
		} catch (PackageManager.NameNotFoundException e) {
			// But we know, that package is installed.
		} catch (IllegalAccessException e) {
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (SecurityException e) {
		}
		return firstInstallTime;
	}

	/**
	 * A stored value of 0 means no install time has been saved yet.
	 */
	private Date getStoredInstallDate() {
		long storedInstallTime = prefs.getLong("installTime", 0L);
		if (storedInstallTime != 0L) {
			return new Date(storedInstallTime);
		}
		return null;
	}

	/**
	 * Stores the current time, not the package install time. This value later replaces installDate
	 * in checkTrialStatus.
	 */
	private void saveInstallTime() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("installTime", System.currentTimeMillis());
		editor.commit();
	}

	/**
	 * Counts whole days since installDate, rounded down, and requires installDate to be set. For
	 * example, 75 days and 23 hours gives 75, which returns false; 80 days returns true.
	 */
	final boolean isTrialPeriodOver() {
		final long requestPeriodDays = 4;
		final long trialDays = 76;


		long timeDiff = System.currentTimeMillis() - installDate.getTime();
		long daysElapsed = timeDiff / 1000L / 60L / 60L / 24L;

		if (daysElapsed >= trialDays) {

			// Once the trial days have passed, it also refreshes lastInfoAboutFullVersion. With no
			// saved request the stored value is 0, so the computed gap is huge and the current
			// time is saved.
			long lastRequest = getLastInfoRequestTime();
			long timeSinceLastRequest = System.currentTimeMillis() - (lastRequest + requestPeriodDays * 24L * 60L * 60L * 1000L);
			long daysPassed = timeSinceLastRequest / 1000L / 60L / 60L / 24L;
			if (daysPassed >= requestPeriodDays) {
				saveLastInfoRequestTime();
			}

			return true;
		}

		return false;
	}

	final void markExpired() {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("expired", true);
		edit.commit();

	}

	private void saveLastInfoRequestTime() {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putLong("lastInfoAboutFullVersion", System.currentTimeMillis());
		edit.commit();
	}

	private long getLastInfoRequestTime() {
		long lastRequest = prefs.getLong("lastInfoAboutFullVersion", 0l);
		return lastRequest;
	}

	private boolean isMarkedExpired() {
		return prefs.getBoolean("expired", false);
	}

	public Date getExpiryDate() {
		// 90 days is 1000L*60*60*24*90 = 7,776,000,000 ms. The long literal keeps this product
		// from overflowing int.
		expiryDate = new Date(installDate.getTime() + 1000L * 60L * 60L * 24L * 90L);
		return expiryDate;
	}

	public void checkTrialStatus(TrialListener listener) {
		Date now = new Date();
		// The expired flag is sticky: once it is set, every later check ends here without looking
		// at any date.
		if (isMarkedExpired()) {
			listener.onExpired();
			return;
		}
		if (installDate != null) {
			if (now.after(getExpiryDate())) {
				markExpired();
				listener.onExpired();
				return;
			}
		}

		// A stored install time overrides the package-derived installDate before expiry is checked
		// again.
		Date storedInstallDate = getStoredInstallDate();
		if (storedInstallDate != null) {
			installDate = storedInstallDate;
			if (now.after(getExpiryDate())) {
				markExpired();
				listener.onExpired();
				return;
			}

			boolean delayedActivation = isTrialPeriodOver();
			listener.onCheckResult(delayedActivation);
			return;
		}

		// The version stays "unknown" when the package lookup fails, and is sent that way in both
		// the user agent and the payload.
		String version = "unknown";
		PackageManager manager = activity.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}

		final com.d.a.a.a client = new com.d.a.a.a();
		String userAgent = "Baby Monitor Alarm(Android) /" + version + " (" + Build.MANUFACTURER + " " + Build.MODEL + ";  Android " + android.os.Build.VERSION.RELEASE + ")";
		client.a(userAgent);

		// params stays null if building the JSON throws.
		StringEntity params = null;
		try {
			JSONObject p = new JSONObject();
			p.put("appId", activity.getPackageName());
			p.put("vendorId", getDeviceUuid());
			p.put("version", version);
			p.put("language", Locale.getDefault().getLanguage());
			p.put("platform", android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL);
			p.put("osVersion", android.os.Build.VERSION.RELEASE);

			String paramsJson = p.toString();
			params = new StringEntity(paramsJson);
		} catch (UnsupportedEncodingException e2) {
		} catch (JSONException e2) {
		}
		client.a(activity, "https://appsupport.app.example/getRunInfo", params, "application/json", new TrialResponseHandler(this, now, listener));
		// The install time is saved as soon as the request is handed off, so the next call takes
		// the stored-date branch.
		saveInstallTime();
	}

	/**
	 * Truncates toward zero: 2.5 days left gives 2, and 1.5 days past expiry gives -1.
	 */
	public long getDaysRemaining() {
		long timeDiff = expiryDate.getTime() - System.currentTimeMillis();
		long daysRemaining = timeDiff / 1000L / 60L / 60L / 24L;
		return daysRemaining;
	}
}
