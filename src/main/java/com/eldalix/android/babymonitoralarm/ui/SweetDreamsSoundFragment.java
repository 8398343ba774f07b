/*
 * Configures the inherited voice-settings screen for the sweet-dreams sound: its description text,
 * the path from MyApp.pathToSweetDreams, the recording file name and voice type 2, set after the
 * superclass onCreate.
 */
package com.eldalix.android.babymonitoralarm.ui;

import android.os.Bundle;

import com.eldalix.android.babymonitoralarm.MyApp;
import com.eldalix.android.babymonitoralarm.trial.R;

public class SweetDreamsSoundFragment extends AbstractVoiceSettingsFragment {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		descriptionResId = R.string.sweet_dreams_sweet_dreams_text_nothing;
		voicePath = MyApp.pathToSweetDreams;
		recordingFileName = "sweetdreams.wav";
		voiceType = 2;
	}
}
