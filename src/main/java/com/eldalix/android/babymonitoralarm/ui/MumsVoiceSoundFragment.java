/*
 * Configures the inherited voice-settings screen for the mums-voice sound: its description text,
 * the path from MyApp.pathToMumsVoice, the recording file name and voice type 1, all set after the
 * superclass onCreate.
 */
package com.eldalix.android.babymonitoralarm.ui;

import android.os.Bundle;

import com.eldalix.android.babymonitoralarm.MyApp;
import com.eldalix.android.babymonitoralarm.trial.R;

public class MumsVoiceSoundFragment extends AbstractVoiceSettingsFragment {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		descriptionResId = R.string.sweet_dreams_mums_voice_text_nothing;
		voicePath = MyApp.pathToMumsVoice;
		recordingFileName = "mumsvoice.wav";
		voiceType = 1;
	}
}
