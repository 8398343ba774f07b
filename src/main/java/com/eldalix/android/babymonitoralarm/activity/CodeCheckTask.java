/*
 * Registers a license code on a background thread and reports the outcome to MainActivity.
 * doInBackground returns the checker's result. If registration throws, it returns null and sets
 * errorCode to 1 or 2. onPostExecute shows dialog 107 for null and dialog 100 for false. For true,
 * it runs the next startup step, clears trial mode and unlocks the full version.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.os.AsyncTask;

import com.eldalix.android.babymonitoralarm.MyApp;
import com.eldalix.android.babymonitoralarm.exceptions.AlarmException;
import com.eldalix.android.babymonitoralarm.exceptions.AlarmStateException;
import com.eldalix.android.babymonitoralarm.license.LicenseChecker;

class CodeCheckTask extends AsyncTask<String, Integer, Boolean> {
	int errorCode = 0;
	final MainActivity activity;

	CodeCheckTask(MainActivity a) {
		super();
		activity = a;
	}

	@Override
	protected Boolean doInBackground(String... keys) {
		// exactly one code is expected
		if (keys.length != 1) {
			return false;
		}
		String key = keys[0];

		final LicenseChecker checker = new LicenseChecker(
				activity.getApplicationContext());
		
		try {
			return checker.registerLicense(key);
		} catch (AlarmStateException e) {
			errorCode = 1;
			return null;
		} catch (AlarmException e) {
			errorCode = 2;
			return null;
		}
 	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// Once the activity is finishing, no dialog or startup step is triggered.
		if (activity.isFinishing()) {
			return;
		}
		if (result == null) {
			activity.showDialog(107);
		} else if (!(result.booleanValue())) {
			activity.showDialog(100);
		} else {
			activity.runStartupStep();
			MyApp.trialMode = false;
			MyApp.fullVersionUnlocked = true;
		}
	}
}
