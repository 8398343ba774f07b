/*
 * Grants access by setting MyApp.accessAllowed and then resumes startup. The flag is already true
 * when runStartupStep runs.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.content.DialogInterface;

import com.eldalix.android.babymonitoralarm.MyApp;

class EnableTrialDialogListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	EnableTrialDialogListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dlg, int btn) {
		MyApp.accessAllowed = true;
		activity.runStartupStep();
	}
}
