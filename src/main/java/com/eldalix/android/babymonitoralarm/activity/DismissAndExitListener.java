/*
 * Dismisses the clicked dialog first and then finishes the main activity. The button index is not
 * used.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.content.DialogInterface;

class DismissAndExitListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	DismissAndExitListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dlg, int btn) {
		dlg.dismiss();
		activity.finish();
	}
}
