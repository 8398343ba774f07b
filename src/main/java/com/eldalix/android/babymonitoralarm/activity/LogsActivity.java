/*
 * Lists logged events and plays the recording of a clicked row, swapping its play icon for a stop
 * icon and sliding in that row's share button. One MediaPlayer exists only between onResume and
 * onPause, while selectedPlayButton and emailButton remember the row touched last. Every touch
 * first passes through a gesture detector, and Back and the up button both leave through
 * navigateUp. A menu item with id 1 opens dialog 2, whose accept button goes to
 * LogsDeleteConfirmListener.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;

import com.eldalix.android.babymonitoralarm.trial.R;
import com.eldalix.android.babymonitoralarm.util.AnalyticsHelper;

import java.io.File;
import java.io.IOException;

public class LogsActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * Null before the first onResume and after each onPause; onClickPlay does nothing while it is
     * null.
     */
    MediaPlayer mediaPlayer = null;
    /**
     * Play button of the row selected last; comparing a newly clicked button with it decides
     * between switching rows, stopping and replaying.
     */
    ImageButton selectedPlayButton;
    Button emailButton;

    /**
     * One listener shared by every row's share button; each button carries its recording path in
     * its tag.
     */
    private View.OnClickListener shareClickListener = new LogsShareClickListener(this);

    // gesture listerner (for swipe gesture events)
    GestureDetector.SimpleOnGestureListener gestureListener = new LogsSwipeBackListener(this);

    // gestures
    GestureDetector gestureDetector;

    {

        // Runs after the field initializers above, since instance initializers run in textual
        // order, so gestureListener is already set.
        gestureDetector = new GestureDetector(gestureListener);
    }

    /**
     * stop playing current recording
     */
    final void stopPlayback() {
        // stop is only called on a playing player, never on one that was just created or reset.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    // go up
    final void navigateUp() {

        // Goes to the parent activity declared for this one and finishes this one.
        android.support.v4.app.NavUtils.navigateUpFromSameTask(this);
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {

        // Every event reaches the detector before normal dispatch, so a swipe is seen even when a
        // row or button consumes the touch; the detector's result is ignored and dispatch always
        // continues.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * play recording of the clicked row
     */
    public void onClickPlay(final View view) {

        // The play button sits directly in the row view, so its parent gives access to the row's
        // play and share buttons.
        final View itemView = (View) view.getParent();

        // First click plays; clicking another row resets the player and restores the old row's
        // icon; clicking the playing row stops it and returns; clicking the selected row after
        // playback ended replays it without the slide-in.
        if (mediaPlayer != null) {

            ImageButton newPlayButton = (ImageButton) itemView.findViewById(R.id.btnPlay);
            boolean playNew = false;

            // a row was selected before
            if (selectedPlayButton != null) {

                // play other file
                if (!newPlayButton.equals(selectedPlayButton)) {

                    playNew = true;
                    // reset returns the player to Idle and drops the old source; the listener is
                    // cleared so it cannot act on the previous row.
                    mediaPlayer.reset();
                    mediaPlayer.setOnCompletionListener(null);
                    selectedPlayButton.setImageResource(R.drawable.activity_log_play);
                }

                // stop playback
                else {

                    if (mediaPlayer.isPlaying()) {

                        mediaPlayer.reset();
                        mediaPlayer.setOnCompletionListener(null);
                        selectedPlayButton.setImageResource(R.drawable.activity_log_play);
                        // Returning leaves the share button shown, so the next click on this row
                        // takes the replay branch.
                        return;

                    } else {
                        // restart
                        mediaPlayer.setOnCompletionListener(null);
                        selectedPlayButton.setImageResource(R.drawable.activity_log_play);
                    }
                }
            }

            // no row selected before
            else {

                playNew = true;
            }

            // start selected recording
            selectedPlayButton = newPlayButton;
            // The play button's tag holds the recording path; with no tag or no file nothing
            // plays, but the share button below still appears.
            final String filename = (String) selectedPlayButton.getTag();
            if (filename != null) {

                // only existing files
                final File file = new File(filename);
                if (file.exists()) {

                    // play recording
                    mediaPlayer.reset();
                    // The reset above returns the player to Idle, the only state in which
                    // setDataSource is allowed.
                    // A recording that can't be read is not played, and its button keeps the
                    // play icon.
                    try {
                        mediaPlayer.setDataSource(filename);
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mediaPlayer.prepare();

                        // set image
                        selectedPlayButton.setImageResource(R.drawable.activity_log_stop);
                        selectedPlayButton.invalidate();

                        // Set only after prepare succeeded, so the stop icon and completion
                        // listener exist only for a recording that actually starts.
                        mediaPlayer.setOnCompletionListener(new LogsPlaybackCompletionListener(this));
                        mediaPlayer.start();

                    } catch (IllegalArgumentException e) {

                    } catch (IllegalStateException e) {

                    } catch (IOException e) {

                    }

                }
            }

            // remove existing "email-me" button
            if (emailButton != null) {

                // Hides the previous row's share button; when the same row is clicked again, its
                // button is shown again just below.
                emailButton.setVisibility(View.INVISIBLE);
            }

            // get ref to "email-me" button
            final Button rowEmailButton = (Button) itemView.findViewById(R.id.emailit);
            rowEmailButton.setOnClickListener(shareClickListener);
            rowEmailButton.setTag(filename);
            rowEmailButton.setVisibility(View.VISIBLE);
            emailButton = rowEmailButton;

            // animate "email-me" button slide-in
            if (playNew) {

                // Slides the button in from 200 pixels left of its place over 200 ms with a
                // bounce, once; only for a newly selected row.
                final Animation animation = new TranslateAnimation(-200, 0, 0, 0);
                animation.setDuration(200);
                animation.setStartOffset(0);
                animation.setRepeatMode(Animation.RESTART);
                animation.setRepeatCount(0);

                animation.setInterpolator(AnimationUtils.loadInterpolator(this,
                        android.R.anim.bounce_interpolator));
                rowEmailButton.startAnimation(animation);
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.logs_activity);

        // show up
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        LogsListFragment listFragment = (LogsListFragment) getSupportFragmentManager().findFragmentById(R.id.list_fragment);
        // The list fragment comes from the layout, so it exists once setContentView has run.
        listFragment.getListView().setOnTouchListener(new LogsTouchHideListener(this));

        listFragment.getListView().setOnItemClickListener(new LogsItemClickListener(this));
    }

    @Override
    protected Dialog onCreateDialog(final int id) {

        Dialog dialog = null;

        switch (id) {
            // Id 2 is the only dialog built here and matches showDialog(2) below; any other id
            // returns null and no dialog appears.
            case 2:
                dialog = new AlertDialog.Builder(this).setTitle(R.string.dialog_clear_all_entries_title)
                        .setMessage(R.string.dialog_clear_all_entries_text)
                        .setPositiveButton(R.string.dialog_clear_all_entries_button_accept,
                                new LogsDeleteConfirmListener(this))
                        .setNegativeButton(R.string.standard_button_cancel, new LogsDialogCancelListener(this))
                        .create();
                break;
        }

        return dialog;

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        super.onCreateOptionsMenu(menu);

        // Id 1 is the id matched in onOptionsItemSelected.
        menu.add(Menu.NONE, 1, Menu.NONE, R.string.menu_activity_log_clear_all);

        return true;
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent ev) {

        boolean result;
        // Back is consumed and routed to navigateUp, so the default finish does not run; other
        // keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            navigateUp();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, ev);
        }

        return result;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        boolean result = true;
        switch (item.getItemId()) {

            // go up
            case android.R.id.home:

                navigateUp();
                break;

            // clear all option clicked
            case 1:
                showDialog(2);
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    protected void /* Activity */onPause() {

        super.onPause();
        // Order matters: stop while the player exists, release it, then drop the reference so
        // onClickPlay ignores clicks until onResume builds a new player.
        stopPlayback();
        mediaPlayer.release();
        mediaPlayer = null;

        overridePendingTransition(R.anim.left_to_right2, R.anim.right_to_left2);
    }

    @Override
    protected void /* Activity */onResume() {

        super.onResume();
        // A fresh player on each resume, in Idle state, ready for onClickPlay to set a source.
        mediaPlayer = new MediaPlayer();
    }

    @Override
    public void onStart() {

        super.onStart();

        // analytics
        AnalyticsHelper.activityStart(this);
    }

    @Override
    public void onStop() {

        super.onStop();

        // analytics
        AnalyticsHelper.activityStop(this);
    }

}
