/*
 * Dialog button handler that starts SweetDreamsActivity with the "type" extra set to
 * "sweetdreams", the same screen MumsVoiceClickListener opens with "mumsvoice".
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.content.DialogInterface;
import android.content.Intent;

class SweetDreamsClickListener implements DialogInterface.OnClickListener {
    SweetDreamsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(activity, SweetDreamsActivity.class);
        intent.putExtra("type", "sweetdreams");
        activity.startActivity(intent);
    }

    final MainActivity activity;
}
