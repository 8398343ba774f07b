/*
 * Fetches messages off the main thread and returns a code: 1 when a current message exists, 2 when
 * the fetch worked but there is none, 10 when the fetch failed. The current message is written to
 * static MainActivity.messageExtras from the background thread. onPostExecute shows and animates
 * the message button for 1, hides it for 2, and leaves it unchanged for 10.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.os.AsyncTask;
import android.view.View;

import com.eldalix.android.babymonitoralarm.MyApp;

class StatusLoadTask extends AsyncTask<Void, Void, Byte> {
    final MainActivity activity;

    StatusLoadTask(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected Byte doInBackground(Void... params) {
        Byte result;
        if (MyApp.messageSystem.fetchMessages(activity)) {
            MainActivity.messageExtras = MyApp.messageSystem.getCurrentMessage(activity);
            if (MainActivity.messageExtras != null) {
                result = 1;
            } else {
                result = 2;
            }
        } else {
            result = 10;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Byte result) {
        // If the activity is finishing, nothing is touched, not even lastCheckTime. Otherwise
        // every result, including 10, updates lastCheckTime.
        if (!activity.isFinishing()) {
            if (result == 2) {
                activity.messageButton.clearAnimation();
                activity.messageButton.setVisibility(View.GONE);
                activity.messageButton.setTag("");
            } else if (result == 1) {
                MainActivity.messageAnimation.reset();
                activity.messageButton.startAnimation(MainActivity.messageAnimation);
                activity.messageButton.setVisibility(View.VISIBLE);
                activity.messageButton.setTag("1");
            }
            MainActivity.lastCheckTime = System.currentTimeMillis();
        }
    }
}
