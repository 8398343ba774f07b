/*
 * Turns a tap anywhere on a log row into a press of that row's play button. This happens only when
 * the row has a play button that is not set to GONE, which bindView does for entries without
 * audio.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.eldalix.android.babymonitoralarm.trial.R;

class LogsItemClickListener implements AdapterView.OnItemClickListener {
	final LogsActivity activity;

	LogsItemClickListener(LogsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> listView, View row, int position, long id) {
		ImageButton button = (ImageButton) row.findViewById(R.id.btnPlay);	
		if (button != null && (button.getVisibility() != View.GONE)) {
			activity.onClickPlay(button);
		}
	}
}
