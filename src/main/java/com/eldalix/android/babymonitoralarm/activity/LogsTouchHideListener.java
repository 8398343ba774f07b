/*
 * Hides the email button on any touch of the view and returns false, so the touch still reaches
 * the view's normal handling.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.view.MotionEvent;
import android.view.View;

class LogsTouchHideListener implements View.OnTouchListener {
	final LogsActivity activity;
	
	LogsTouchHideListener(LogsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (activity.emailButton != null) {
			activity.emailButton.setVisibility(View.INVISIBLE);
		}
		return false;
	}
}
