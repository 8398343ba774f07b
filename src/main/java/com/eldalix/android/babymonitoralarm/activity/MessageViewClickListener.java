/*
 * Click handler for the message button: it stops the button's animation and hides it, then opens
 * MessageActivity with the extras held in MainActivity's static messageExtras.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.content.Intent;
import android.view.View;

class MessageViewClickListener implements View.OnClickListener {
    MessageViewClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.messageButton.clearAnimation();
        activity.messageButton.setVisibility(View.GONE);
        Intent intent;
        // With no stored extras the button is still hidden, but no screen opens.
        if (MainActivity.messageExtras != null) {
            intent = new Intent(activity, MessageActivity.class);
            intent.putExtras(MainActivity.messageExtras);
            activity.startActivity(intent);
        }
    }

    final MainActivity activity;
}
