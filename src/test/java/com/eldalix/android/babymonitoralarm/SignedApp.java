package com.eldalix.android.babymonitoralarm;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;

/**
 * The app as a device installs it: Robolectric, the host, gives the package no signing
 * certificate, so one is set before MyApp starts.
 */
public class SignedApp extends MyApp {

    @Override
    public void onCreate() {
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[] { new Signature("0123456789abcdef") };
        super.onCreate();
    }
}
