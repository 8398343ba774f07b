/*
 * Lets the user pick an audio file through a content chooser. The chooser is started from the
 * fragment, so the fragment's onActivityResult receives request 2.
 */
package com.eldalix.android.babymonitoralarm.ui;

import android.content.Intent;
import android.view.View;

/**
 * Opens the sound library; the chosen file comes back to the fragment as request 2.
 */
class LibraryClickListener implements View.OnClickListener {
    final AbstractVoiceSettingsFragment fragment;

    LibraryClickListener(AbstractVoiceSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("audio/*");
        fragment.startActivityForResult(intent, 2);
    }
}
