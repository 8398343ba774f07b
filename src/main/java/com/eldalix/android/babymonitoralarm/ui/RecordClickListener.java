/*
 * Forwards taps on the record button to toggleRecording, which starts a new recording or stops the
 * one in progress.
 */
package com.eldalix.android.babymonitoralarm.ui;

import android.view.View;

class RecordClickListener implements View.OnClickListener {
    final AbstractVoiceSettingsFragment fragment;

    RecordClickListener(AbstractVoiceSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.toggleRecording();
    }
}
