/*
 * Chooses the activity that a tel: ACTION_CALL intent should be pinned to. Every lookup goes
 * through queryCallHandlers, which turns the package manager's matches into DialerApp records.
 * createCallIntent pins the only handler directly. With several handlers it prefers the default
 * dialer, then a package matching phonePackages, then the first handler. It keeps the pinned
 * intent only when exactly one activity resolves for it. hasCallHandler treats "got pinned to a
 * package" as having a usable handler.
 */
package com.eldalix.android.babymonitoralarm.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.eldalix.android.babymonitoralarm.MyApp;

import java.util.ArrayList;
import java.util.List;

public class DialerHelper {

	private static final String[] phonePackages = new String[] { "com.android.phone", "com.android.server.telecom" };

	private static Intent createDefaultCallIntent() {
		// placeholder number used to look up the default dialer
		String phone = "123456789";
		return new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
	}

	public static Intent createCallIntent(Context context, String phone) {
		Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		Intent pinnedIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		List<DialerApp> dialApps = queryCallHandlers(context, callIntent, false);
		// With zero handlers neither branch runs, and the returned intent has no package.
		if (dialApps.size() == 1) {
			callIntent.setPackage(dialApps.get(0).packageName);
		} else if (dialApps.size() > 1) {
			DialerApp defaultDialer = getDefaultDialer(context);
			String defaultPackage = null;
			if (defaultDialer != null) {
				defaultPackage = defaultDialer.packageName;
			}

			if (defaultPackage == null) {
				// The last match wins: the outer loop runs in array order, so a handler containing
				// com.android.server.telecom overrides one containing com.android.phone.
				for (String phonePackage : phonePackages) {
					for (DialerApp dialerApp : dialApps) {
						defaultPackage = dialerApp.packageName.contains(phonePackage) ? dialerApp.packageName : defaultPackage;
					}
				}
			}

			if (defaultPackage != null) {
				pinnedIntent.setPackage(defaultPackage);
			} else {
				pinnedIntent.setPackage(dialApps.get(0).packageName);
			}

			// If more than one activity still resolves for the chosen package, the unpinned intent
			// is returned, so its package stays null.
			callIntent = isSingleHandler(context, pinnedIntent) ? pinnedIntent : callIntent;
		}
		return callIntent;
	}

	/**
	 * The placeholder number only serves to resolve handlers. The result is the last handler
	 * flagged isDefault, or null when none is.
	 */
	public static DialerApp getDefaultDialer(Context context) {
		List<DialerApp> dialApps = queryCallHandlers(context, createDefaultCallIntent(), false);
		DialerApp defaultDialer = null;
		for (DialerApp dialerApp : dialApps) {
			defaultDialer = dialerApp.isDefault ? dialerApp : defaultDialer;
		}
		return defaultDialer;
	}

	private static List<DialerApp> queryCallHandlers(Context context, Intent callIntent, boolean rawDump) {
		List<DialerApp> dialApps = new ArrayList<DialerApp>();
		PackageManager pm = context.getPackageManager();
		// Entries whose ApplicationInfo lookup throws are skipped. The label comes from the
		// resolve entry's own label resource when it is nonzero, otherwise from the application
		// label, and can be null.
		List resolves = DeviceUtils.queryActivities(context.getApplicationContext(), callIntent);
		String dump = "";
		for (int i = 0; i < resolves.size(); i++) {
			ResolveInfo resolve = (ResolveInfo) resolves.get(i);
			String packageName = resolve.activityInfo.packageName;
			String className = resolve.activityInfo.name;

			ApplicationInfo app;
			try {
				app = pm.getApplicationInfo(packageName, 0);
			} catch (Exception e) {
				continue;
			}

			String dialerName = null;
			if (resolve.labelRes != 0) {
				CharSequence label = pm.getText(packageName, resolve.labelRes, null);
				dialerName = label != null ? label.toString() : null;
			} else {
				CharSequence label = pm.getApplicationLabel(app);
				dialerName = label != null ? label.toString() : null;
			}
			DialerApp dialerApp = new DialerApp();
			dialerApp.className = className;
			dialerApp.packageName = packageName;
			dialerApp.label = dialerName;

			dialerApp.isDefault = resolve.isDefault;
			dump += className + ";" + packageName + ";" + dialerName + ";" + dialerApp.isDefault + "|";
			dialApps.add(dialerApp);
		}

		return dialApps;
	}

	private static boolean isSingleHandler(Context context, Intent callIntent) {
		List<DialerApp> dialApps = queryCallHandlers(context, callIntent, false);
		if (dialApps.size() == 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Falls back to the placeholder number when MyApp.phoneNumber is null or empty. Returns true
	 * only when createCallIntent pinned a package.
	 */
	public static boolean hasCallHandler(Context context) {
		String phone = MyApp.phoneNumber != null && MyApp.phoneNumber.length() > 0 ? MyApp.phoneNumber : "123456789";
		Intent callIntent = createCallIntent(context, phone);
		return callIntent != null && callIntent.getPackage() != null && callIntent.getPackage().length() > 0;
	}
}
