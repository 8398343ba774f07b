package com.eldalix.android.babymonitoralarm.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

class LogsSwipeGestureListener2 extends GestureDetector.SimpleOnGestureListener {
	final LogsActivity activity;
	
	LogsSwipeGestureListener2(LogsActivity a) {
		super();
		activity = a;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Example: a fling 80 px right with 30 px vertical drift navigates up; 40 px right, or 120
		// px vertical drift, does not.
		final float swipeMinDistance = 50;
		final float swipeThresholdVelocity = 2 * swipeMinDistance;
		boolean swipe = false;
		boolean sideways = false;
		
		// only a left-to-right swipe counts
		if (e1.getX() - e2.getX() > swipeMinDistance) {
			swipe = false;
		} else if (e2.getX() - e1.getX() > swipeMinDistance) {
			swipe = true;
		}
		
		if (e1.getY() - e2.getY() > swipeThresholdVelocity) {
			sideways = true;
		} else if (e2.getY() - e1.getY() > swipeThresholdVelocity) {
			sideways = true;
		}
		if (swipe && (!sideways)) {
			activity.navigateUp();
		}
		
		// The fling is never consumed here; the superclass result is returned.
		return super.onFling(e1, e2, velocityX, velocityY);
	}
}
