/*
 * Refreshes the fragment's duration display: while playing (state 1) it shows remaining time as
 * duration minus position, for example 60000 - 15000 = 45000 ms; while recording (state 2) it
 * shows time since the recorder's start time. It then reposts itself 100 ms later on the
 * fragment's handler, so it keeps running until removeCallbacks drops it.
 */
package com.eldalix.android.babymonitoralarm.ui;

import com.eldalix.android.babymonitoralarm.util.DurationFormat;
import com.eldalix.android.babymonitoralarm.trial.R;

class ProgressUpdater implements Runnable {
    final AbstractVoiceSettingsFragment fragment;

    ProgressUpdater(AbstractVoiceSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.playbackState == 1 && AbstractVoiceSettingsFragment.mediaPlayer != null) {
            fragment.durationLabel.setText(R.string.sweet_dreams_playing);
            fragment.durationValue.setText(DurationFormat.formatDuration(AbstractVoiceSettingsFragment.mediaPlayer.getDuration() - AbstractVoiceSettingsFragment.mediaPlayer.getCurrentPosition()));
        }

        if (fragment.playbackState == 2 && AbstractVoiceSettingsFragment.voiceRecorder != null) {
            fragment.durationLabel.setText(R.string.sweet_dreams_recording);
            fragment.durationValue.setText(DurationFormat.formatDuration(System.currentTimeMillis() - AbstractVoiceSettingsFragment.voiceRecorder.getStartTime()));
        }
        fragment.handler.postDelayed(fragment.progressUpdater, 100);
    }
}
