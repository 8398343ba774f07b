package com.eldalix.android.babymonitoralarm.activity;

import android.content.Context;
import android.database.Cursor;

class LogsCursorLoader extends android.support.v4.a.g {
	final LogsListFragment fragment;

	LogsCursorLoader(LogsListFragment f, Context context) {
		super(context);
		fragment = f;
	}

	@Override
	public Cursor f() {
		// Always loads every log row from fragment.database, unfiltered.
		return fragment.database.getAllLogs();
	}
}
