/*
 * Opens the developer's page from the about screen: when MyApp.getDelay() returns 543 it uses a
 * market search URI, otherwise a web address, both as ACTION_VIEW. If no installed app can handle
 * the intent, the exception is caught and the click does nothing.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.eldalix.android.babymonitoralarm.MyApp;

class VisitDeveloperListener implements View.OnClickListener {
    final AboutActivity activity;

    VisitDeveloperListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        Intent intent;
        if (MyApp.getDelay() == 543) {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://search?q=pub:SampleStudio"));
        } else {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.samplestudio.example"));
        }

        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {

        }
    }
}
