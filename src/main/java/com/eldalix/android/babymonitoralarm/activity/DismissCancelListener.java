/*
 * Dialog button handler whose click does nothing. It only stores the activity reference it is
 * given.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.content.DialogInterface;

class DismissCancelListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	DismissCancelListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dlg, int btn) {
		// no operation
	}
}
