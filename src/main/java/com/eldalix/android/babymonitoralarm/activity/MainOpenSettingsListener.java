/*
 * From a MainActivity dialog, starts SettingsActivity with the boolean extra editPhoneNumber set
 * to true. The held activity serves only as the launching context.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.content.DialogInterface;
import android.content.Intent;

class MainOpenSettingsListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	MainOpenSettingsListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, SettingsActivity.class);
        intent.putExtra("editPhoneNumber", true);
        activity.startActivity(intent);
	}
}
