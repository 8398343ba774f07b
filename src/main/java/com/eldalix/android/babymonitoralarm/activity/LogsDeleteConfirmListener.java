/*
 * When the delete dialog is confirmed, stops any playback, clears every log entry through a
 * freshly opened LogDatabase, then restarts the list fragment's loader so the emptied list is
 * shown.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.content.DialogInterface;

import com.eldalix.android.babymonitoralarm.db.LogDatabase;
import com.eldalix.android.babymonitoralarm.trial.R;

class LogsDeleteConfirmListener implements DialogInterface.OnClickListener {
	final LogsActivity activity;

	LogsDeleteConfirmListener(LogsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.stopPlayback();
		LogDatabase db = new LogDatabase(activity);
		db.open();
		db.clearAll();	
		db.close();
		activity.stopPlayback();
		
		// The fragment is found by its layout id, so LogsActivity must host it under
		// list_fragment.
		LogsListFragment fragment = (LogsListFragment) activity.getSupportFragmentManager().findFragmentById(
				R.id.list_fragment);
		fragment.restartLoader();
	}
}
