/*
 * A log dialog click handler that takes no action of its own beyond what the dialog does when a
 * button is clicked.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.content.DialogInterface;

class LogsDialogCancelListener implements DialogInterface.OnClickListener {
	final LogsActivity activity;

	LogsDialogCancelListener(LogsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// do nothing
	}
}
