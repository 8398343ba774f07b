/*
 * Opens the app's own store page when the About link is clicked. The value from MyApp.getDelay()
 * picks the store: 543, 544 and 547 each build a different intent around the package name, and any
 * other value does nothing. A launch that fails is swallowed, so the click then has no visible
 * effect.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.eldalix.android.babymonitoralarm.MyApp;

class AboutStoreLinkListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutStoreLinkListener(AboutActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This branch uses the market: scheme with ACTION_VIEW, and its catch drops any exception,
        // not only a missing handler.
        if (MyApp.getDelay() == 543) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                        + activity.getApplicationContext().getPackageName()));
                activity.startActivity(intent);
            }
            catch(Exception ea) {
            }
        } else if (MyApp.getDelay() == 544) {
            // An http URL ending in the package name, viewed through ACTION_VIEW. If no app
            // handles it, the ActivityNotFoundException is dropped.
            String url = "http://www.amazon.com/gp/mas/dl/android/" + activity.getApplicationContext().getPackageName();
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            try {
                activity.startActivity(i);
            }
            catch (ActivityNotFoundException ea) {
            }
        } else if (MyApp.getDelay() == 547) {
            String url = "samsungapps://ProductDetail/" + activity.getApplicationContext().getPackageName();
            // No action is set on this intent, so only the samsungapps: data URI decides which app
            // resolves it.
            Intent i = new Intent();
            i.setData(Uri.parse(url));

            // The stopped-packages flag is added only on Honeycomb and later. Earlier releases get
            // NEW_TASK and CLEAR_TOP alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            } else {
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            try {
                activity.startActivity(i);
            }
            catch (ActivityNotFoundException ea) {
            }
        }
    }
}
