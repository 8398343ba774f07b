/*
 * Finishes the main activity when its dialog button is clicked. The dialog and the button index
 * are ignored.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.content.DialogInterface;

class CloseAppDialogListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	CloseAppDialogListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dlg, int btn) {
		activity.finish();
	}
}
