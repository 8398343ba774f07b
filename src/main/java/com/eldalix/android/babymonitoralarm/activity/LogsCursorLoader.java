/*
 * Supplies the log list cursor off the main thread by asking the owning fragment's database for
 * all logs each time the loader runs.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.content.Context;
import android.database.Cursor;

class LogsCursorLoader extends android.support.v4.content.CursorLoader {
	final LogsListFragment fragment;

	LogsCursorLoader(LogsListFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public Cursor loadInBackground() {
		return fragment.database.getAllLogs();
	}
}
