/*
 * Replaces MyApp's startup with one that first moves the clock to the host's present time and
 * fills in the package's signing certificate and first-install time, then hands over to MyApp.
 */
package com.eldalix.android.babymonitoralarm;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.SystemClock;

import java.util.Date;

/**
 * The app as a device installs and runs it: Robolectric, the host, gives the package no signing
 * certificate and an install time of 0, and its clock (which the app's code follows) starts near
 * 1970; all three are set as on a device before MyApp starts.
 */
public class SignedApp extends MyApp {

    @Override
    public void onCreate() {
        SystemClock.setCurrentTimeMillis(new Date().getTime());
        PackageInfo installed = shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName());
        installed.signatures = new Signature[] { new Signature("0123456789abcdef") };
        // Read after the clock has moved, so the install time equals the present rather than a
        // moment near 1970.
        installed.firstInstallTime = System.currentTimeMillis();
        super.onCreate();
    }
}
