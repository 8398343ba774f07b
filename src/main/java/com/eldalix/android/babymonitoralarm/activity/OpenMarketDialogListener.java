/*
 * Opens the full-version store page from a dialog button. Unlike the trial dialog listeners, it
 * does not call runStartupStep afterwards, so startup is not resumed here.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.content.DialogInterface;

import com.eldalix.android.babymonitoralarm.util.MarketLauncher;

class OpenMarketDialogListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	OpenMarketDialogListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dlg, int btn) {
        MarketLauncher.openFullVersionStore(activity);
	}
}
