/*
 * Ties a licence code to this device through the licence server and remembers an accepted code in
 * the "license" preferences. registerLicense asks the server and stores the code only when it is
 * accepted. isLicensed reads that stored code back and asks the server again every time, so both
 * calls block on the network. Device-id and network failures surface as the app's own exception
 * types instead of SecurityException or IOException.
 */
package com.eldalix.android.babymonitoralarm.license;

import android.content.Context;
import android.content.SharedPreferences;

import com.eldalix.android.babymonitoralarm.exceptions.AlarmException;
import com.eldalix.android.babymonitoralarm.exceptions.AlarmStateException;
import com.eldalix.android.babymonitoralarm.util.DeviceUtils;

import java.io.IOException;

import licenseserver.LicenseServer;

/**
 * Registers licence codes with the licence server and checks the stored one. Runs off the UI
 * thread: the server is asked on every call.
 */
public class LicenseChecker {

	private final Context context;
	private final SharedPreferences prefs;
	private final LicenseServer server = new LicenseServer();

	public LicenseChecker(Context context) {
		this.context = context;
		// Mode 0 is Context.MODE_PRIVATE.
		prefs = context.getSharedPreferences("license", 0);
	}

	/**
	 * Throws AlarmStateException when the device id can't be read.
	 */
	private String deviceId() throws AlarmStateException {
		try {
			return DeviceUtils.getDeviceId2(context);
		} catch (SecurityException e) {
			throw new AlarmStateException();
		}
	}

	/**
	 * True when the server takes the code for this device; the code is then stored. Throws
	 * AlarmException when the server can't be asked.
	 */
	public boolean registerLicense(String code) throws AlarmStateException, AlarmException {
		String device = deviceId();
		boolean accepted;
		try {
			accepted = server.register(code, device);
		} catch (IOException e) {
			throw new AlarmException();
		}
		if (accepted) {
			// commit writes synchronously, so an isLicensed call made after this returns finds the
			// code.
			prefs.edit().putString("code", code).commit();
		}
		return accepted;
	}

	/**
	 * True when a stored code is still licensed to this device.
	 */
	public boolean isLicensed() throws AlarmStateException, AlarmException {
		String code = prefs.getString("code", null);
		// No stored code means no code was ever accepted on this install; the server is not asked
		// at all.
		if (code == null) {
			return false;
		}
		try {
			return server.verify(code, deviceId());
		} catch (IOException e) {
			throw new AlarmException();
		}
	}
}
