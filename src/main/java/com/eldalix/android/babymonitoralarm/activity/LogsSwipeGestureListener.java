/*
 * Opens LogsActivity with CLEAR_TOP and the custom slide animations when the user flings leftward.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.eldalix.android.babymonitoralarm.trial.R;

class LogsSwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    final MainActivity activity;

    LogsSwipeGestureListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        // Leftward means the start x exceeds the end x by more than 50 px. A fling from 300 to 200
        // gives 100 and opens the logs; 300 to 260 gives 40 and does nothing. Either way the
        // superclass result is returned.
        if (event1.getX() - event2.getX() > 50) {
            Intent intent = new Intent(activity, LogsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        } else if (event2.getX() - event1.getX() > 50) {
            // a swipe to the right is not handled
        }

        return super.onFling(event1, event2, velocityX, velocityY);
    }
}
