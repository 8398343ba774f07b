/*
 * A MainActivity dialog click handler that does nothing, leaving the dialog's own click behaviour
 * as the only effect.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.content.DialogInterface;

class MainDismissListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	MainDismissListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {}
}
