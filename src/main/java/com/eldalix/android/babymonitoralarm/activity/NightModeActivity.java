/*
 * Full-screen night display that shows one of two layouts, chosen on each resume by the "mode"
 * intent extra; each layout gets its own click listener. The screen is kept on and the title and
 * status bar are hidden. On Honeycomb and later the system bars are dimmed to low profile, and the
 * original UI visibility flags are saved first so restoreSystemUi can put them back. The chosen
 * mode is copied to the static MyApp.counter, which the back key resets to 0.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.eldalix.android.babymonitoralarm.MyApp;
import com.eldalix.android.babymonitoralarm.trial.R;
import com.eldalix.android.babymonitoralarm.util.AnalyticsHelper;

@SuppressLint("NewApi")
public class NightModeActivity extends Activity {
    Handler handler = new Handler();
    LinearLayout childrenFriendLayout;
    LinearLayout nightLightLayout;
    /**
     * Any posts of this runnable to handler are cancelled in onPause.
     */
    Runnable pendingRunnable = new NightModeRefreshRunnable(this);
    /**
     * UI visibility flags read in onCreate before low profile is applied; they are only used on
     * Honeycomb and later.
     */
    protected int savedSystemUiVisibility;

    private void showNightLightLayout() {
        childrenFriendLayout.setVisibility(View.GONE);
        nightLightLayout.setVisibility(View.VISIBLE);
    }

    private void showChildrenFriendLayout() {
        childrenFriendLayout.setVisibility(View.VISIBLE);
        nightLightLayout.setVisibility(View.GONE);
    }

    final void hideSystemUi() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }

    final void restoreSystemUi() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            getWindow().getDecorView().setSystemUiVisibility(savedSystemUiVisibility);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display from sleeping while this window is visible.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            // Read before hideSystemUi, so the saved value holds the original flags and not low
            // profile.
            savedSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
        }

        hideSystemUi();

        // setContentView must follow requestWindowFeature above, which cannot be called once
        // content is set.
        this.setContentView(R.layout.nigth_mode_activity);

        childrenFriendLayout = (LinearLayout) findViewById(R.id.layoutChildrenFriend);
        nightLightLayout = (LinearLayout) findViewById(R.id.layoutNightLight);

        childrenFriendLayout.setOnClickListener(new NightModeClickListener(this));
        nightLightLayout.setOnClickListener(new NightModeSecondClickListener(this));


        AnalyticsHelper.trackScreen("Run Night mode");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Leaving with back clears the mode stored in onResume; the event still goes to super,
            // which closes the activity.
            MyApp.counter = 0;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        this.setIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {

        // Removing pending posts before pausing stops the runnable from running while the screen
        // is not in front.
        handler.removeCallbacks(pendingRunnable);

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Intent intent = getIntent();

        // An intent without extras leaves the current layout and MyApp.counter unchanged.
        if (intent.getExtras() != null) {

            // 10 = night light, 11 = night friend; any other mode is ignored
            int mode = intent.getExtras().getInt("mode");
            switch (mode) {
                case 10:
                    showNightLightLayout();
                    break;
                case 11:
                    showChildrenFriendLayout();
                    break;
                default:
                    return;
            }

            // Reached only for 10 or 11; a missing mode reads as 0 and returns at default above,
            // which keeps the old counter.
            MyApp.counter = mode;
        }


    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsHelper.activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsHelper.activityStop(this);
    }
}
