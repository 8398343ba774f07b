/*
 * Toggles sweetDreamsEnabled, but only when canChangeSettings() allows it. If the fairy-tale file
 * is missing, dialog 3 is shown and the setting stays as it was. A toggle swaps the button image,
 * sets the status icon, image and title, and saves settings.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.view.View;

import com.eldalix.android.babymonitoralarm.MyApp;
import com.eldalix.android.babymonitoralarm.trial.R;

class SweetDreamsToggleListener implements View.OnClickListener {
    final MainActivity activity;

    SweetDreamsToggleListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.canChangeSettings()) {
            return;
        }
        if (!MyApp.appHelper.hasFairyTailFile()) {
            activity.showDialog(3);
        } else {
            activity.iconImage.setImageResource(R.drawable.display_status_sweet_dreams);
            if (MyApp.sweetDreamsEnabled) {
                activity.sweetDreamsButton.setImageResource(R.drawable.btn_sweet_dreams_deactive);
                MyApp.sweetDreamsEnabled = false;
                activity.statusImage.setImageResource(R.drawable.display_status_off);
                activity.titleText.setText(R.string.sweetOff);
                activity.saveSettings();
            } else {
                activity.sweetDreamsButton.setImageResource(R.drawable.btn_sweet_dreams_active);
                MyApp.sweetDreamsEnabled = true;
                activity.statusImage.setImageResource(R.drawable.display_status_on);
                activity.titleText.setText(R.string.sweetOn);
                activity.saveSettings();
            }

            // The switcher is advanced only while switcherFlipped is false, so it never moves more
            // than one view ahead. removeCallbacks cancels any pending refreshRunnable before
            // reposting, so it runs 2000 ms after the most recent tap.
            if (!activity.switcherFlipped) {
                activity.switcherFlipped = true;
                activity.displaySwitcher.showNext();
            }
            activity.uiHandler.removeCallbacks(activity.refreshRunnable);
            activity.uiHandler.postDelayed(activity.refreshRunnable, 2000);
            activity.iconImage.startAnimation(activity.fadeInAnimation);
            activity.statusImage.startAnimation(activity.fadeInAnimation);
            activity.titleText.startAnimation(activity.fadeInAnimation);
        }

    }
}
