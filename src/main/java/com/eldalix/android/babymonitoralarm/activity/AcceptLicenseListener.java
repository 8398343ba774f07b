/*
 * On a click, sets the static license flag, saves it to default shared preferences, and resumes
 * startup unless startup is already done.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.eldalix.android.babymonitoralarm.MyApp;

class AcceptLicenseListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    AcceptLicenseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        MyApp.licenseAccepted = true;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext()).edit();
        editor.putBoolean("prefLicenseWasAccepted", MyApp.licenseAccepted);
        // commit writes synchronously, so the flag is stored before runStartupStep runs.
        editor.commit();

        if (!activity.startupDone) {
            activity.runStartupStep();
        }
    }
}
