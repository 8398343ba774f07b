/*
 * Toggles callToParentEnabled when canChangeSettings() allows it, with no file precondition. The
 * toggle swaps the call button image, sets the status icon, image and title, and saves the
 * settings.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.view.View;

import com.eldalix.android.babymonitoralarm.MyApp;
import com.eldalix.android.babymonitoralarm.trial.R;

class PhoneCallToggleListener implements View.OnClickListener {
    final MainActivity activity;

    PhoneCallToggleListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.canChangeSettings()) {
            return;
        }
        activity.iconImage.setImageResource(R.drawable.display_status_call);
        if (MyApp.callToParentEnabled) {
            activity.callButton.setImageResource(R.drawable.btn_call_deactive);
            MyApp.callToParentEnabled = false;
            activity.statusImage.setImageResource(R.drawable.display_status_off);
            activity.titleText.setText(R.string.PhoneOff);
            activity.saveSettings();
        } else {
            activity.callButton.setImageResource(R.drawable.btn_call_active);
            MyApp.callToParentEnabled = true;
            activity.statusImage.setImageResource(R.drawable.display_status_on);
            activity.titleText.setText(R.string.PhoneOn);
            activity.saveSettings();
        }

        // The switcher moves forward only while switcherFlipped is false, keeping it at most one
        // view ahead. Removing the pending refreshRunnable before reposting means the panel
        // reverts 2000 ms after the last tap.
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
