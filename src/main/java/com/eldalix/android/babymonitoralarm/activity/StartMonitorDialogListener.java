/*
 * Dialog button that calls showWarningAndStart(), the same step MonitorToggleListener takes when
 * every check passes and the threshold is not 135.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.content.DialogInterface;

class StartMonitorDialogListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	StartMonitorDialogListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dlg, int btn) {
		activity.showWarningAndStart();
	}
}
