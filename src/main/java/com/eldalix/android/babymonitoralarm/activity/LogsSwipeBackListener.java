/*
 * Navigates up when a fling moves more than 50 pixels to the right while drifting no more than 100
 * pixels vertically. The event is always passed on to the default handler's result.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

class LogsSwipeBackListener extends GestureDetector.SimpleOnGestureListener {
	final LogsActivity activity;
	
	LogsSwipeBackListener(LogsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		final float swipeMinDistance = 50;
		final float swipeMaxOffPath = 2 * swipeMinDistance;
		boolean swipeRight = false;
		boolean tooVertical = false;
		
		// only a left-to-right swipe counts
		if (e1.getX() - e2.getX() > swipeMinDistance) {
			swipeRight = false;
		} else if (e2.getX() - e1.getX() > swipeMinDistance) {
			swipeRight = true;
		}
		
		// For example, a fling from (10,200) to (80,260) moves 70 right and 60 down, so it
		// navigates. The same fling ending at (80,320) drifts 120 down and is ignored.
		if (e1.getY() - e2.getY() > swipeMaxOffPath) {
			tooVertical = true;
		} else if (e2.getY() - e1.getY() > swipeMaxOffPath) {
			tooVertical = true;
		}
		if (swipeRight && (!tooVertical)) {
			activity.navigateUp();
		}
		
		return super.onFling(e1, e2, velocityX, velocityY);
	}
}
