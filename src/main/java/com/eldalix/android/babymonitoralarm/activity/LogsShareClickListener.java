/*
 * Shares a log recording: the clicked view's tag must hold the audio file path, which is sent as a
 * file URI with a WAV type, subject and body text through a system chooser. It first hides the
 * email button and resets the selected play icon, so selectedPlayButton must already be set.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.eldalix.android.babymonitoralarm.trial.R;

class LogsShareClickListener implements View.OnClickListener {
	final LogsActivity activity;

	LogsShareClickListener(LogsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final String filePath = (String) v.getTag();
		if (activity.emailButton != null) {
			activity.emailButton.setVisibility(View.INVISIBLE);
		}

		// reset the play icon when sharing
		activity.selectedPlayButton
				.setImageResource(R.drawable.activity_log_play);
		activity.selectedPlayButton.invalidate();

		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				activity.getString(R.string.email_send_voice_title));
		intent.putExtra(android.content.Intent.EXTRA_STREAM,
				Uri.parse("file://" + filePath));
		intent.putExtra(android.content.Intent.EXTRA_TEXT,
				activity.getString(R.string.email_send_voice_body));
		intent.setType("audio/x-wav");
		activity.startActivity(Intent
				.createChooser(
						intent,
						activity.getString(R.string.email_send_voice_intent_header)));
	}
}
