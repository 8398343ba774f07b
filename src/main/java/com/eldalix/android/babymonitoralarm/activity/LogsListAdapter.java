/*
 * Binds log rows from a cursor whose columns are read by index: 0 is the id, 2 and 3 are the start
 * and end times, 4 is the event type, 5 is the optional audio path, 8 is the section id, and 9 and
 * 10 are the section bounds. newView and getItemViewType both choose a header or a plain row by
 * comparing a row's section id with the previous row's. They must agree, because the list recycles
 * views by the type that getItemViewType reports. bindView then fills whichever layout it gets,
 * skipping the views that layout lacks.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldalix.android.babymonitoralarm.MyApp;
import com.eldalix.android.babymonitoralarm.trial.R;

import java.util.Date;

/**
 * Lists log events grouped by monitoring section: the first row of each section uses a header
 * layout, the others the plain row layout.
 */
final class LogsListAdapter extends android.support.v4.widget.CursorAdapter {

	LayoutInflater inflater;

	LogsListAdapter(Context context, Cursor cursor) {
		super(context, cursor);
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Column 8 holds the section id; needs currentPos of at least 1 and leaves the cursor back at
	 * currentPos.
	 */
	private boolean isNewSection(Cursor cursor, int currentPos) {
		// compares the section column with the previous row
		
		long sectionId = cursor.getLong(8);
		// Stepping back and restoring the position matters because bindView is called next on the
		// same cursor and reads the current row.
		cursor.moveToPosition(currentPos - 1);
		long previousSectionId = cursor.getLong(8);
		cursor.moveToPosition(currentPos);
		
		return (previousSectionId != sectionId);

	}

	@Override
	public View newView(Context c, Cursor cursor, ViewGroup parent) {
		int currentPos = cursor.getPosition();
		boolean firstInSection = true;

		// Position 0 has no previous row, so it always gets a header and never asks isNewSection
		// to step back to -1. For example, section ids 5, 5, 7 give header, plain, header.
		if (currentPos == 0) {
			firstInSection = true;
		} else if (isNewSection(cursor, currentPos)) {
			firstInSection = true;
		} else {
			firstInSection = false;
		}

		View v;
		if (firstInSection) {
			v = inflater.inflate(R.layout.logs_row_header, parent, false);
		} else {
			v = inflater.inflate(R.layout.logs_row, parent, false);
		}
		return v;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		long id = cursor.getLong(0);
		long timeStart = cursor.getLong(2);
		long timeEnd = cursor.getLong(3);

		Date startDate = new Date(timeStart);
		Date endDate = new Date(timeEnd);

		String eventType = cursor.getString(4);

		String eventTitle = "";
		String eventDescription = "";
		String optAudioFile = cursor.getString(5);

		long sectionStart = cursor.getLong(9);
		long sectionEnd = cursor.getLong(10);
		
		// An unrecognised type leaves the title and description empty and does not change the
		// icon.
		if (eventType.equals("wakeup")) {
			eventTitle=LogsListFragment.cryingLabel
					+ MyApp.formatDuration(timeEnd - timeStart);
			eventDescription = LogsListFragment.fromPrefix
					+ LogsListFragment.timeFormat.format(startDate);
		}
		if (eventType.equals("calling")) {
			eventTitle=LogsListFragment.awakeLabel;
			eventDescription = LogsListFragment.fromPrefix
					+ LogsListFragment.timeFormat.format(startDate);
		}
		if (eventType.equals("sleeeping")) {
			eventTitle=LogsListFragment.sleepingLabel
					+ MyApp.formatDuration(timeEnd - timeStart);
			eventDescription = LogsListFragment.fromPrefix
					+ LogsListFragment.timeFormat.format(startDate)
					+ LogsListFragment.toSeparator
					+ LogsListFragment.timeFormat.format(endDate);
		}
		if (eventType.equals("mumsvoice")) {
			eventTitle = LogsListFragment.voicePlayedLabel;
			eventDescription = LogsListFragment.fromPrefix
					+ LogsListFragment.timeFormat.format(startDate);
		}
		if (eventType.equals("sweatdreams")) {
			eventTitle = LogsListFragment.sweetDreamsLabel;
			eventDescription = LogsListFragment.fromPrefix
					+ LogsListFragment.timeFormat.format(startDate);
		}
		
		// icon binding
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		// bind the icon
		if (eventType.equals("calling")) {
			icon.setImageResource(R.drawable.activity_log_phone);
		} else if (eventType.equals("sweatdreams")) {
			icon.setImageResource(R.drawable.activity_log_sweet_dreams);
		} else if (eventType.equals("mumsvoice")) {
			icon.setImageResource(R.drawable.activity_log_mums_voice);
		} else if (eventType.equals("sleeeping")) {
			icon.setImageResource(R.drawable.activity_log_sleeping);
		} else if (eventType.equals("wakeup")) {
			icon.setImageResource(R.drawable.activity_log_noise);
		}
		
		// describe
		TextView title =(TextView) view.findViewById(R.id.title);
		// Title and description are set together, so any layout with a title view must also
		// contain a description view.
		if (title != null) {
			// bind the text to title and description
			title.setText(eventTitle);
			TextView description =(TextView) view.findViewById(R.id.description);
			description.setText(eventDescription);
		}

		// show the "play" button only when an audio file is attached
		ImageButton playButton = (ImageButton) view.findViewById(R.id.btnPlay);
		// The tag carries the audio path for later click handling. Setting GONE in the other
		// branch also makes LogsItemClickListener ignore taps on that row.
		if (optAudioFile != null && optAudioFile.length() > 0) {
			playButton.setVisibility(View.VISIBLE);
			playButton.setTag(optAudioFile);
		} else {
			playButton.setVisibility(View.GONE);
		}
		// alternate background
		RelativeLayout rowLayout = (RelativeLayout) view
				.findViewById(R.id.listRow);
		// The colour alternates by database id parity, not by list position. So ids 4 and 6 shown
		// next to each other share a colour.
		if (id % 2 == 0) {
			rowLayout.setBackgroundColor(LogsListFragment.background1Color);
		} else {
			rowLayout.setBackgroundColor(LogsListFragment.background2Color);
		}
		
		// only header rows have a section header
		TextView header = (TextView) view.findViewById(R.id.date_header);
		if (header != null) {
			// sectionStart and sectionEnd come from columns 9 and 10.
			header.setText(MyApp.formatPeriod(sectionStart,sectionEnd));
		}
	}

	@Override
	public int getViewTypeCount() {
		// The two types match the two layouts: type 0 is the header row and type 1 is the plain
		// row.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		boolean firstInSection = false;

		if (position == 0) {
			firstInSection = true;
		} else {
			Cursor itemCursor = getCursor();
			// The cursor is moved to this position before isNewSection reads it.
			itemCursor.moveToPosition(position);
			// Unlike in newView, the adapter cursor is left at this position after the call.
			firstInSection = isNewSection(itemCursor, position);
		}

		if (firstInSection) {
			return 0;
		} else {
			return 1;
		}
	}
}
