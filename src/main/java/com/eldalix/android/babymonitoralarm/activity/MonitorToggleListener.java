/*
 * Starts or stops monitoring from one button, branching on MyApp.getMonitorState(). When the state
 * is 115, the click runs a fixed series of start checks. Each check shows its own dialog and
 * returns on failure, so only the first failure is reported. Passing every check leads to dialog
 * 92 or to showWarningAndStart(). Any other state stops BabyMonitorService and records the run.
 * The restartLimited flag links the two branches: the stop branch sets it, and the start branch
 * reads it.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;
import android.view.View;

import com.eldalix.android.babymonitoralarm.MyApp;
import com.eldalix.android.babymonitoralarm.service.BabyMonitorService;
import com.eldalix.android.babymonitoralarm.util.DeviceUtils;
import com.eldalix.android.babymonitoralarm.util.DialerHelper;

class MonitorToggleListener implements View.OnClickListener {
    final MainActivity activity;

    MonitorToggleListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (MyApp.getMonitorState() == 115) {
            activity.refreshEnabled = false;

            if (!DeviceUtils.isSdCardMounted()) {
                activity.showDialog(5);
                return;
            }

            if (!activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                activity.showDialog(41);
                return;
            }

            // Checks gated on callToParentEnabled (phone number, airplane mode, SIM, network) are
            // skipped entirely while calling is off.
            if (MyApp.callToParentEnabled && !MyApp.appHelper.hasPhoneNumber()) {
                activity.showDialog(1);
                return;
            }

            // When getDelay() returns 500, the mumsVoice and fairy-tale file checks are skipped.
            if (MyApp.getDelay() != 500) {
                if (MyApp.mumsVoiceEnabled && !MyApp.appHelper.hasMumsVoiceFile()) {
                    activity.showDialog(2);
                    return;
                }

                if (MyApp.sweetDreamsEnabled && !MyApp.appHelper.hasFairyTailFile()) {
                    activity.showDialog(3);
                    return;
                }
            }

            if ((MyApp.appHelper.isAirplaneModeOn()) && MyApp.callToParentEnabled) {
                activity.showDialog(4);
                return;
            }

            // A value of -1 skips all SIM checks. An absent SIM gives dialog 42. Any other state
            // besides READY counts as unavailable, except UNKNOWN with a non-null subscriber ID;
            // otherwise dialog 40 is shown.
            int simState = MyApp.appHelper.getSimState();
            if (simState != -1) {
                if ((simState == TelephonyManager.SIM_STATE_ABSENT) && (MyApp.callToParentEnabled)) {
                    activity.showDialog(42);
                    return;
                } else {
                    boolean simAvailable = (simState == TelephonyManager.SIM_STATE_READY);
                    if (!simAvailable && MyApp.callToParentEnabled) {
                        if (simState == TelephonyManager.SIM_STATE_UNKNOWN) {
                            TelephonyManager tMgr = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                            if (tMgr != null && tMgr.getSubscriberId() != null) {
                                simAvailable = true;
                            }
                        }
                        if (!simAvailable) {
                            activity.showDialog(40);
                            return;
                        }
                    }
                }
            }

            if (!MyApp.appHelper.isNetworkReady() && MyApp.callToParentEnabled) {
                activity.showDialog(41);
                return;
            }

            // With threshold 135, a restart within 600000 ms (ten minutes) of the last stop is
            // refused while restartLimited is set. For example, a stop 4 minutes ago gives 240000
            // and dialog 95. A start that passes sets the flag again.
            if (MyApp.getThreshold() == 135) {
                long lastCall = MyApp.appHelper.getLastStopTime();
                long timeDifference = System.currentTimeMillis() - lastCall;
                if ((MyApp.restartLimited) && (timeDifference < (60L * 1000L * 10L))) {
                    activity.showDialog(95);
                    return;
                } else {
                    MyApp.restartLimited = true;
                }
            }

            if (!DialerHelper.hasCallHandler(activity)) {
                activity.showDialog(150);
                return;
            }

            try {
                // A null receiver returns the sticky battery broadcast. Level 45 of scale 200
                // gives 22.5 percent, which with plugged 0 shows dialog 110. A missing level or
                // scale leaves percent at -1, which still counts as low. Any exception, including
                // a null intent, skips the check.
                Intent batteryStatus = activity.getApplicationContext().registerReceiver(null,
                        new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                int plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                double percent = -1.0;
                if (level >= 0 && scale > 0) {
                    percent = (level * 100) / (double) scale;
                }
                if ((percent < 30.0) && (plugged == 0)) {
                    activity.showDialog(110);
                    return;
                }
            } catch (Exception e) {
            }

            if (MyApp.getThreshold() == 135) {
                activity.showDialog(92);
            } else {
                activity.showWarningAndStart();
            }
        } else {
            // A run shorter than 480000 ms clears restartLimited and a longer run sets it, so
            // after a short run the next start skips the ten-minute wait.
            if (MyApp.getThreshold() == 135) {
                if (System.currentTimeMillis() - MyApp.getMonitorStartTime() < (60L * 1000L * 8L)) {
                    MyApp.restartLimited = false;
                } else {
                    MyApp.restartLimited = true;
                }
            }

            Intent serviceIntent = new Intent("com.eldalix.android.babymonitoralarm.library.full.FOREGROUND");
            serviceIntent.setClass(activity, BabyMonitorService.class);
            activity.getApplicationContext().stopService(serviceIntent);
            activity.recordMonitorRun();
        }
    }
}
