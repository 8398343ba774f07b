/*
 * Listens for battery broadcasts and forwards each as a percentage plus a charging flag to a
 * single listener. register() attaches the receiver to the stored context and unregister()
 * detaches it. Calls should be paired on that same context.
 */
package com.eldalix.android.babymonitoralarm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryReceiver extends BroadcastReceiver {

    Context context;
    BatteryListener listener;

    public BatteryReceiver(Context context, BatteryListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void register() {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        context.registerReceiver(this, ifilter);

    }
    /**
     * Tolerates being called twice or before register(), because the IllegalArgumentException from
     * an unregistered receiver is swallowed.
     */
    public void unregister() {
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            // receiver not registered
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // Any non-zero plug type counts as charging; a missing extra stays -1 and reads as not
        // charging.
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

        int batteryPercentage = -1;

        if (level >= 0 && scale > 0) {
            // Integer division: level 37 of scale 50 gives 74, and missing extras leave -1.
            batteryPercentage = (level * 100 / scale);
        }

        listener.onBatteryChanged(batteryPercentage, plugged > 0);
    }

}
