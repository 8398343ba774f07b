/*
 * On a view click, shows a list dialog with the two night mode names and hands the choice to
 * NightModeChoiceListener. The array order sets each item's index, so night light must stay at 0
 * and night friend at 1.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.app.AlertDialog;
import android.view.View;

import com.eldalix.android.babymonitoralarm.trial.R;

class ShowNightModeDialogListener implements View.OnClickListener {
    final MainActivity activity;

    ShowNightModeDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        String[] modes = new String[]{activity.getString(R.string.night_mode_night_light), activity.getString(R.string.night_mode_night_friend)};
        builder.setTitle(activity.getString(R.string.night_mode_select_night_mode));
        builder.setItems(modes, new NightModeChoiceListener(this));
        builder.create().show();
    }
}
