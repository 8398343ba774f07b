/*
 * When a log recording finishes playing, sets the selected play button back to the play icon and
 * redraws it. selectedPlayButton must be set before playback starts, because it is used without a
 * null check.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.media.MediaPlayer;

import com.eldalix.android.babymonitoralarm.trial.R;

class LogsPlaybackCompletionListener implements
		MediaPlayer.OnCompletionListener {
	final LogsActivity activity;

	LogsPlaybackCompletionListener(LogsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		activity.selectedPlayButton
				.setImageResource(R.drawable.activity_log_play);
		activity.selectedPlayButton.invalidate();
	}
}
