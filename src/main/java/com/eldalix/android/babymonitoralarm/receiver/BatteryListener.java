/*
 * Callback for battery updates: a percentage, or -1 if unknown, and whether charging.
 */
package com.eldalix.android.babymonitoralarm.receiver;

public interface BatteryListener {
    public void onBatteryChanged(int percentage, boolean charging);
}
