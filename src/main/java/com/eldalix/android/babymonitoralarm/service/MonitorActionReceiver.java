/*
 * Forwards ACTION_START and ACTION_STOP broadcasts to the owning service's synchronized
 * startMonitoring/stopMonitoring. Other actions in the service's filter reach onReceive but match
 * neither branch.
 */
package com.eldalix.android.babymonitoralarm.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MonitorActionReceiver extends BroadcastReceiver
{
	final BabyMonitorService service;

    public MonitorActionReceiver(BabyMonitorService service)
    {
        super();
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.eldalix.android.babymonitor.ACTION_START")) {
            this.service.startMonitoring();
        } else if (intent.getAction().equals("com.eldalix.android.babymonitor.ACTION_STOP")) {
            this.service.stopMonitoring();
		}
		
	}
	
}
