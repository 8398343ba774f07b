/*
 * Forwards taps on the play button to the fragment's togglePlayback, which starts or stops
 * playback of the selected clip.
 */
package com.eldalix.android.babymonitoralarm.ui;

import android.view.View;

class PlayClickListener implements View.OnClickListener {
    final AbstractVoiceSettingsFragment fragment;

    PlayClickListener(AbstractVoiceSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.togglePlayback();
    }
}
