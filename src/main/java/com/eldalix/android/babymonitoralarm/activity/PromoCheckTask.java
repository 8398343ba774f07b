/*
 * Checks in the background whether the app is licensed, while a non-cancelable progress dialog
 * covers the screen. A null result means the checker threw and errorCode was set to 1 or 2; it
 * shows dialog 107 and clears the full-version flag. A false result shows dialog 105. A true
 * result unlocks the full version, leaves trial mode, and posts the next startup step to the
 * activity's delayHandler through PromoSuccessRunnable.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.eldalix.android.babymonitoralarm.MyApp;
import com.eldalix.android.babymonitoralarm.exceptions.AlarmException;
import com.eldalix.android.babymonitoralarm.exceptions.AlarmStateException;
import com.eldalix.android.babymonitoralarm.license.LicenseChecker;
import com.eldalix.android.babymonitoralarm.trial.R;

class PromoCheckTask extends AsyncTask<Void, Integer, Boolean> {
	ProgressDialog progressDialog;
	int errorCode = 0;
	final MainActivity activity;

	PromoCheckTask(MainActivity a) {
		super();
		activity = a;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		final LicenseChecker checker = new LicenseChecker(
				activity.getApplicationContext());

		try {
			return checker.isLicensed();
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
		progressDialog = ProgressDialog.show(activity, "",
				activity.getString(R.string.dialog_promo_progress_dialog),
				true);
		progressDialog.setCancelable(false);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// The dialog is dismissed before any branch, so it never outlives the check whatever the
		// result.
		progressDialog.dismiss();

		// when error happened
		if (result == null) {
			activity.showDialog(107);
			MyApp.fullVersionUnlocked = false;
			return;
		}
		// when no promo was found
		if (!(result.booleanValue())) {
			activity.showDialog(105);
			return;
		}

		MyApp.fullVersionUnlocked = true;
		MyApp.trialMode = false;
		activity.delayHandler.post(new PromoSuccessRunnable(this));
		return;
	}
}
