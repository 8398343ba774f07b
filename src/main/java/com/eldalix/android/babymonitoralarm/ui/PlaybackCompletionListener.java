/*
 * Runs when the shared MediaPlayer finishes a clip: stopPlayback releases it and resets the
 * buttons, and the description replaces the countdown.
 */
package com.eldalix.android.babymonitoralarm.ui;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final AbstractVoiceSettingsFragment fragment;

    PlaybackCompletionListener(AbstractVoiceSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        fragment.stopPlayback();
        fragment.showDescription();
    }
}
