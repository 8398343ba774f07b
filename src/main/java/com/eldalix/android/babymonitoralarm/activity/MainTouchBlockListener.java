/*
 * Consumes every touch event by returning true, so the view it is attached to passes no touches on
 * to its own handling.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.view.MotionEvent;
import android.view.View;

class MainTouchBlockListener implements View.OnTouchListener {
	final MainActivity activity;

	MainTouchBlockListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
