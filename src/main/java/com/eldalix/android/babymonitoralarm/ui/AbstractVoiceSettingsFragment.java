/*
 * Screen for choosing a voice clip: the user can record a new WAV file, pick one from the sound
 * library, or play the current choice. The chosen path goes to shared preferences and to a MyApp
 * field selected by voiceType. playbackState tracks idle, playing or recording, while the static
 * WavRecorder and MediaPlayer are shared by all instances. While busy, a self-reposting
 * ProgressUpdater shows remaining playback or elapsed recording time in place of the description,
 * and onPause stops everything through reset.
 */
package com.eldalix.android.babymonitoralarm.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldalix.android.babymonitoralarm.MyApp;
import com.eldalix.android.babymonitoralarm.audio.WavRecorder;
import com.eldalix.android.babymonitoralarm.dialog.MessageDialog;
import com.eldalix.android.babymonitoralarm.trial.R;
import com.eldalix.android.babymonitoralarm.util.DeviceUtils;
import com.eldalix.android.babymonitoralarm.util.DurationFormat;

import java.io.File;

public abstract class AbstractVoiceSettingsFragment extends Fragment {
	/**
	 * 1 selects the mum's-voice preference key and MyApp field in saveVoicePath; any other value
	 * selects the sweet-dreams ones. createArguments stores 1 or 2 under "voiceType".
	 */
	int voiceType;
	/**
	 * Current selection; must be non-null before onCreateView, since updateViews builds a File
	 * from it. Replaced by saveVoicePath.
	 */
	String voicePath;
	/**
	 * Target name passed to WavRecorder.startSession when a recording starts.
	 */
	String recordingFileName;
	/**
	 * Animated icon on whichever button is busy; stopped when recording or playback ends.
	 */
	AnimationDrawable animation;
	// 0: idle, 1: playing, 2: recording
	int playbackState;
	/**
	 * String resource shown in descriptionText by updateViews.
	 */
	int descriptionResId;

    // persistent across orientation changes
    static WavRecorder voiceRecorder;
    /**
     * stopPlayback releases and clears it; togglePlayback treats null or not playing as stopped.
     */
    static MediaPlayer mediaPlayer;

    // various views that need updating when the playing/recording state changes
    Button recordButton;
    Button libraryButton;
    Button playButton;
    TextView durationLabel;
    TextView durationValue;
    TextView selectedFileLabel;
    LinearLayout descriptionBox;
	TextView descriptionText;

    // Used to update the duration display
    Handler handler = new Handler();
    /**
     * Reposts itself every 100 ms; handler.removeCallbacks drops every pending post and so ends
     * the loop.
     */
    Runnable progressUpdater = new ProgressUpdater(this);

    /**
     * Update all the controls that depend on the state of the audio recording and/or playback
     * currently in progress.
     */
    private void updateViews() {
        // Restores the play icon and description, enables all three buttons, then probes the
        // selected file's duration with a throwaway MediaPlayer.
        playButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.btn_play),
                null, null);
        descriptionText.setText(descriptionResId);

        File voiceFile = new File(voicePath);
		recordButton.setEnabled(true);
		libraryButton.setEnabled(true);
		playButton.setEnabled(true);
        String selectedFileName = fileName(voicePath);

        // -1 means no usable file: it stays -1 when the file is missing or unreadable, or when
        // preparing the probe player throws.
        long selectedAudioDuration = -1;
		if (voiceFile.isFile() && voiceFile.canRead()) {
            MediaPlayer newPlayer = new MediaPlayer();
			try {
                newPlayer.setDataSource(voicePath);
				newPlayer.prepare();
				selectedAudioDuration = newPlayer.getDuration();
                // The probe player is released on both paths so no native player is left behind.
                newPlayer.reset();
                newPlayer.release();
			} catch (Exception ex) {
				selectedAudioDuration = -1;
				newPlayer.release();
			}
        }

        // Example: for /x/lullaby.wav lasting 65000 ms the label shows lullaby.wav then the
        // formatted duration in parentheses; both built-in file names map to the same standard
        // label string.
        if (selectedAudioDuration > 0) {
            selectedFileLabel.setVisibility(View.VISIBLE);
            String durationText = " (" + DurationFormat.formatDuration(selectedAudioDuration) + ")";

            if (selectedFileName.equals("mumsvoice.wav")) {
				selectedFileLabel.setText(getString(R.string.sweet_dreams_standard_mums_voice_audio) + durationText);
			} else if (selectedFileName.equals("sweetdreams.wav")) {
				selectedFileLabel.setText(getString(R.string.sweet_dreams_standard_mums_voice_audio) + durationText);
			} else {
				selectedFileLabel.setText(selectedFileName + durationText);
			}
        } else {
            // file is not readable or does not exist
            playButton.setEnabled(false);
            selectedFileLabel.setVisibility(View.GONE);
        }
    }

    private void stopRecording() {
        // Record state 1 is the only case that saves: the file is written, monitoring stops, and
        // its path becomes the selection. The static recorder and the animation are cleared in
        // every case.
        if (voiceRecorder != null && voiceRecorder.getRecordState() == 1) {
            voiceRecorder.saveRecording();
            voiceRecorder.stopMonitoring();
            playbackState = 0;
            saveVoicePath(voiceRecorder.getFilePath());
        }
        voiceRecorder = null;
        if (animation != null) {
            animation.stop();
        }
        animation = null;
    }

	/**
	 * Ends any recording and the progress loop, restores the record icon and description, and
	 * refreshes the views so a just-saved recording shows as the selection; the screen may sleep
	 * again.
	 */
	private void resetRecordState() {
        if (voiceRecorder != null) {
            stopRecording();
        }
        handler.removeCallbacks(progressUpdater);
        recordButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.btn_record),
                null, null);
        showDescription();
        updateViews();
		descriptionText.setKeepScreenOn(false);
	}

	final void stopPlayback() {
        // Does nothing when no player exists; otherwise releases the shared player and returns the
        // buttons to the idle look.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            playbackState = 0;
            showDescription();
            if (animation != null) {
                animation.stop();
            }
            recordButton.setEnabled(true);
            libraryButton.setEnabled(true);
            playButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.btn_play),
                    null, null);
            playButton.setText(R.string.sweet_dreams_btn_play);
        }
	}

    private void showDurationOnly() {
        descriptionBox.setGravity(Gravity.CENTER);

        descriptionText.setVisibility(View.GONE);
        durationLabel.setVisibility(View.VISIBLE);
        durationValue.setVisibility(View.VISIBLE);

        handler.post(progressUpdater);
    }

    final void showDescription() {
        descriptionBox.setGravity(Gravity.NO_GRAVITY);

        descriptionText.setVisibility(View.VISIBLE);
        durationLabel.setVisibility(View.GONE);
        durationValue.setVisibility(View.GONE);

        handler.removeCallbacks(progressUpdater);
    }

	public static Bundle createArguments(String voiceType) {
		Bundle b = new Bundle();
        // Example: "mumsVoice" gives voiceType 1; any other string, such as "sweetDreams", gives
        // 2.
        if (voiceType.equals("mumsVoice")) {
            b.putInt("voiceType", 1);
        } else {
            b.putInt("voiceType", 2);
        }
        return b;
	}

    private String fileName(String path) {
        // Cuts at the last '/' found in voicePath; callers pass voicePath, so /a/b/song.wav yields
        // song.wav, and a path with no '/' gives index 0 and is returned whole.
        int start = voicePath.lastIndexOf("/") + 1;
        return path.substring(start);
    }

	/**
	 * Starts recording in a .wav file.
	 */
	private void startRecording(String filename) {
		// The screen stays on while recording; resetRecordState turns this off again.
		descriptionText.setKeepScreenOn(true);

		// Nothing starts when the fragment is detached, since the recorder needs the activity.
		if (getActivity() != null) {

            // stop current recording
            if (voiceRecorder != null) {
                stopRecording();
            }

            voiceRecorder = new WavRecorder(getActivity());
            voiceRecorder.startSession(filename, AudioFormat.ENCODING_PCM_16BIT);
            playbackState = 2;
            handler.post(progressUpdater);
            animation = (AnimationDrawable) getResources().getDrawable(R.drawable.animation_btn_stop_big);
            recordButton.setCompoundDrawablesWithIntrinsicBounds(null, animation, null, null);
            animation.start();
		}
	}

    private void startPlayback(String filename) {
        // Reuses the static player when present, after reset returns it to the idle state required
        // before setDataSource.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            mediaPlayer.reset();
        }
        try {
            mediaPlayer.setVolume(1.0f, 1.0f);
            mediaPlayer.setDataSource(filename);
            mediaPlayer.prepare();
        } catch (Exception e) {
        }
        mediaPlayer.start();
        mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));

        showDurationOnly();
        playbackState = 1;
        recordButton.setEnabled(false);
        libraryButton.setEnabled(false);
        animation = (AnimationDrawable) getResources().getDrawable(R.drawable.animation_btn_stop);
        playButton.setCompoundDrawablesWithIntrinsicBounds(null, animation, null, null);
        playButton.setText(R.string.sweet_dreams_btn_stop);
        animation.start();
    }

	private void saveVoicePath(String path) {
		// Needs an attached activity; commit writes the preference synchronously before returning.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity().getBaseContext());
		SharedPreferences.Editor editor = sp.edit();

        if (voiceType == 1) {
			MyApp.pathToMumsVoice = path;
			editor.putString("prefPathToMumsVoice", path);
		} else {
			MyApp.pathToSweetDreams = path;
			editor.putString("prefPathToSweetDreams", path);
		}
        voicePath = path;

		editor.commit();
	}

    void showStorageNotReadyDialog() {
        // Any earlier fragment tagged "dialog" is removed first so only one message shows; adding
        // to the back stack lets Back dismiss it.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // Create and show the dialog.
        MessageDialog.newInstance(R.string.dialog_external_storage_not_ready_title,
                R.string.dialog_external_storage_not_ready_text).show(ft, "dialog");
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View inflatedView = inflater.inflate(R.layout.voice_settings_fragment, container, false);

		recordButton = (Button) inflatedView.findViewById(R.id.btnRecord);
		playButton = (Button) inflatedView.findViewById(R.id.btnPlay);
		libraryButton = (Button) inflatedView.findViewById(R.id.btnLibrary);
        selectedFileLabel = (TextView) inflatedView.findViewById(R.id.selectedMusicFromLibrary);
		descriptionText = (TextView) inflatedView.findViewById(R.id.description);
        durationLabel = (TextView) inflatedView.findViewById(R.id.txtDurationLabel);
        durationValue = (TextView) inflatedView.findViewById(R.id.txtDurationValue);
        descriptionBox = (LinearLayout) inflatedView.findViewById(R.id.boxDescription);

        recordButton.setOnClickListener(new RecordClickListener(this));
        playButton.setOnClickListener(new PlayClickListener(this));
		libraryButton.setOnClickListener(new LibraryClickListener(this));

		updateViews();
		return inflatedView;
	}

    /**
     * Map a content uri to a file path, if possible (used for files selected from the library).
     */
    public String getPathFromUri(Uri contentUri) {
        String[] projection = { MediaStore.Audio.Media.DATA };
        // managedQuery ties the cursor to the activity lifecycle; getColumnIndexOrThrow throws if
        // the DATA column is absent, which onActivityResult catches.
        Cursor cursor = getActivity().managedQuery(contentUri, projection, null, null, null);
        int column_index = cursor
            .getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Stops any recording and playback in progress.
     */
	public void reset() {
		// Recording is ended before playback, and the state is forced to idle afterwards.
		resetRecordState();
		stopPlayback();
        playbackState = 0;
	}

    /**
     * This handler is invoked when a sound file was selected from the sound library.
     */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Acts only on request code 2 with RESULT_OK and non-null data.
		if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                String path = null;
                if (data != null) {
                    // look for the path to the sound file
                    File file = null;

                    Uri firstTry = data.getData();
                    File firstTryFile;

                    firstTryFile = new File((firstTry.getPath()));

                    // A URI whose path exists on disk is used directly; otherwise the URI is
                    // resolved to a path through MediaStore.
                    if (firstTryFile.exists()) {
                        // the uri was mapped to a regular unix file path
                        path = data.getData().getPath();
                        file = firstTryFile;
                    } else {
                        try {
                            // uri was mapped to a content provider uri
                            path = getPathFromUri(data.getData());
                            file = new File(path);
                        } catch (Exception e) {
                            Log.e("AbstractVoiceSettingsFragment", e.getMessage());
                        }
                    }

                    // The selection changes only for a readable regular file; views are not
                    // refreshed here, onResume does that when its monitor check passes.
                    if (file != null && file.canRead() && file.isFile()) {
                        // we can consume the file if we can actually read it
                        saveVoicePath(path);
                    }
                }
            }
        }
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}


    public void togglePlayback() {
        // Starts when nothing is playing and the selected file is readable; otherwise stops.
        if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
            // note: this should be readable, but this check is already performed in updateViews
            if (new File(voicePath).canRead()) {
                startPlayback(voicePath);
            }
        } else {
            stopPlayback();
        }
    }
    
    public void toggleRecording() {

        // When DeviceUtils.isSdCardMounted() is false, only the storage dialog appears.
        if (!DeviceUtils.isSdCardMounted()) {
            showStorageNotReadyDialog();
        } else {

            // State 2 means recording, and pressing stops it. From idle or playing, playback is
            // stopped and a new recording starts at recordingFileName.
            switch(playbackState) {
            case 2: {

                // Stop recording
                resetRecordState();
                showDescription();
                playbackState = 0;
                updateViews();
                // Label goes back to record; updateViews has already re-enabled the play button if
                // the new file has a duration.
                recordButton.setText(R.string.sweet_dreams_btn_record);
                playbackState = 0;

                break;
            }
            // if stopped or playing
            case 1:
            case 0: {

                // Start recording
                stopPlayback();
                startRecording(recordingFileName);

                showDurationOnly();
                recordButton.setText(R.string.sweet_dreams_btn_stop);
                // Play and library stay disabled until recording stops and updateViews re-enables
                // them.
                playButton.setEnabled(false);
                libraryButton.setEnabled(false);
                break;
            }
            // Any other state value leaves everything unchanged.
            default: {

            }
            }
        }
    }

    @Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
	}

    @Override
	public void onResume() {
		super.onResume();
        // Volume is applied and views refreshed only when there is no monitor controller or its
        // state equals 115; otherwise both are skipped.
        if (MyApp.monitorController == null ||
            MyApp.monitorController.getState() == 115) {

            MyApp.appHelper.applyVolumePreference();
            updateViews();
        }
	}

	/**
	 * Stops recording and playback, then restores the music volume.
	 */
	@Override
	public void onPause() {
		super.onPause();
		reset();

        // Runs after reset, so all audio has stopped before restoreVolume is called.
        MyApp.appHelper.restoreVolume();
	}
}
