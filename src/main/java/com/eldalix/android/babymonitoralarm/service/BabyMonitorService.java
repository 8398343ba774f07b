/*
 * Runs the baby monitor as a long-lived started service. On creation it looks up
 * startForeground/stopForeground by reflection, registers a receiver for start/stop broadcasts,
 * starts the MonitorController kept statically in MyApp and takes a partial wake lock. Start
 * commands switch the service into foreground with an ongoing notification or back to background.
 * The receiver calls back into startMonitoring/stopMonitoring, which are synchronized on this
 * instance. onDestroy undoes these steps: it releases the wake lock, stops the controller,
 * unregisters the receiver and drops foreground status.
 */
package com.eldalix.android.babymonitoralarm.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.eldalix.android.babymonitoralarm.MonitorController;
import com.eldalix.android.babymonitoralarm.MyApp;
import com.eldalix.android.babymonitoralarm.activity.MainActivity;
import com.eldalix.android.babymonitoralarm.trial.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BabyMonitorService extends Service
{
	BroadcastReceiver receiver;
	MyApp app;

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    private NotificationManager notificationManager;
    private Method startForegroundMethod;
    /**
     * Argument arrays are reused and filled in place before each reflective call, so two calls on
     * this instance must not overlap.
     */
    private Object[] startForegroundArgs = new Object[2];
    private Method stopForegroundMethod;
    private Object[] stopForegroundArgs = new Object[1];
    
    /**
     * Parameter types for looking up startForeground(int, Notification) and
     * stopForeground(boolean) by reflection in onCreate.
     */
    private static final Class[] startForegroundSignature = new Class[] {
        int.class, Notification.class};
	private static final Class[] stopForegroundSignature = new Class[] {boolean.class};

    
    
    /**
     * This is a wrapper around the new stopForeground method, using the older
     * APIs to allow backward compatibility.
     */
    void stopForegroundCompat(int id) {
        // If we have the new stopForeground API, then use it.
        if (stopForegroundMethod != null) {
            // TRUE asks stopForeground to remove the notification as well, matching the fallback
            // that cancels it.
            stopForegroundArgs[0] = Boolean.TRUE;
            try {
                stopForegroundMethod.invoke(this, stopForegroundArgs);
            } catch (InvocationTargetException e) {
                // Should not happen.
                if (MyApp.isVariantEnabled()) Log.w("BabyMonitorService", "Unable to invoke stopForeground", e);
            } catch (IllegalAccessException e) {
                // Should not happen.
                if (MyApp.isVariantEnabled()) Log.w("BabyMonitorService", "Unable to invoke stopForeground", e);
            }
            // Returning here keeps the fallback cancel from also running.
            return;
        }

        // Fall back on the old API.
        notificationManager.cancel(id);
    }
	
	
    /**
     * This is a wrapper around the new startForeground method, using the older
     * APIs to allow backward compatibility.
     */
    void startForegroundCompat(int id, Notification notification) {
        // If we have the new startForeground API, then use it.
        if (startForegroundMethod != null) {
            // The id must match the one later passed to stopForegroundCompat; both call sites use
            // R.string.notification_monitoring.
            startForegroundArgs[0] = Integer.valueOf(id);
            startForegroundArgs[1] = notification;
            try {
                startForegroundMethod.invoke(this, startForegroundArgs);
            } catch (InvocationTargetException e) {
                // Should not happen.
                if (MyApp.isVariantEnabled()) Log.w("BabyMonitorService", "Unable to invoke startForeground", e);
            } catch (IllegalAccessException e) {
                // Should not happen.
                if (MyApp.isVariantEnabled()) Log.w("BabyMonitorService", "Unable to invoke startForeground", e);
            }
            return;
        }

        // Fall back on the old API.
        notificationManager.notify(id, notification);
    }
    
	
	
	
	
	
	
	
	
	/**
	 * The controller is created and started only when none exists, so repeated ACTION_START
	 * broadcasts don't start a second one. Because it is static in MyApp, it is shared beyond this
	 * instance.
	 */
	final synchronized void startMonitoring()
	{
		if (MyApp.monitorController == null) {
			// The application context keeps the controller from holding a reference to the
			// service.
			MyApp.monitorController = new MonitorController(this.getApplicationContext());
			MyApp.monitorController.start();
		}
		
		if (MyApp.isVariantEnabled())
		{
			Log.i("BabyMonitorService", "start recording");
		}
		
		if (MyApp.getThreshold() == 135) {
			MyApp.flagF = false;
		}
	}

	
	/**
	 * Clearing the static to null lets a later startMonitoring build a fresh controller, and
	 * repeated calls are harmless through the null check.
	 */
	final synchronized void stopMonitoring()
	{
		if (MyApp.monitorController != null) {
			MyApp.monitorController.stop();
		}
		MyApp.monitorController = null;
	}

	
	public void onCreate()
	{
		super.onCreate();
		
        MyApp.pendingSectionId = -1;

		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        try {
            // If either lookup throws NoSuchMethodException, both fields end up null and both
            // compat wrappers use NotificationManager instead.
            startForegroundMethod = getClass().getMethod("startForeground", startForegroundSignature);
            stopForegroundMethod = getClass().getMethod("stopForeground", stopForegroundSignature);
        } catch (NoSuchMethodException e) {
            // Running on an older platform.
            startForegroundMethod = stopForegroundMethod = null;
        }
		
		
		this.app = (MyApp) this.getApplicationContext();
		
		// The receiver keeps a reference to this service so it can call the package-private
		// monitoring methods.
		receiver = new MonitorActionReceiver(this);
		
		IntentFilter filter = new IntentFilter("com.eldalix.android.babymonitor.ACTION_START");
		filter.addAction("com.eldalix.android.babymonitor.ACTION_STOP");
		filter.addAction("com.eldalix.android.babymonitor.ACTION_RECORDING_START");
		filter.addAction("com.eldalix.android.babymonitor.ACTION_RECORDING_STOP");
		filter.addAction("com.eldalix.android.babymonitor.ACTION_RECORDING_CANCEL");
		
		this.registerReceiver(receiver, filter);
		
		
		// Monitoring begins as soon as the service is created, before any intent is handled.
		this.startMonitoring();
		
		// On a fresh instance wakeLock is null; this releases any lock already held before a new
		// one replaces it.
		if (wakeLock != null) {
			wakeLock.release();
		}
		
		PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		// A partial lock keeps the CPU running with the screen off, and it is held until
		// onDestroy.
		wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Baby Monitor & Alarm");
		wakeLock.acquire();
	}
	
	PowerManager.WakeLock wakeLock;

	public void onDestroy()
	{
		super.onDestroy();
		
		wakeLock.release();
		
		this.stopMonitoring();
		
		this.unregisterReceiver(receiver);

		 // This uses the same id as startForegroundCompat so the same notification is removed.
		 stopForegroundCompat(R.string.notification_monitoring);
		
         MyApp.pendingSectionId = -1;
	}

	@Override
	public void onStart(Intent intent, int startId)
	{
		// Older platforms deliver start requests through onStart instead of onStartCommand.
		this.handleIntent(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// The intent is null when the system restarts this START_STICKY service after its process
		// was killed.
		if (intent != null)
		{
			this.handleIntent(intent);
		}
		
		return START_STICKY;
	}

	/**
	 * Only the FOREGROUND and BACKGROUND actions are acted on, and any other action is ignored.
	 * Monitoring keeps running in either mode.
	 */
	void handleIntent(Intent intent)
	{
        String action = intent.getAction();
        System.out.print(action);
		if ("com.eldalix.android.babymonitoralarm.library.full.FOREGROUND".equals(intent.getAction())) 
		{
			CharSequence text = getString(R.string.notification_start_monitoring);
            Notification notification = new Notification(R.drawable.ic_stat_monitor, text, System.currentTimeMillis());
            // Tapping the notification opens MainActivity.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0);
            notification.setLatestEventInfo(this, getString(R.string.app_name), getString(R.string.notification_monitoring), contentIntent);

            startForegroundCompat(R.string.notification_monitoring, notification);
		}
		else if ("com.eldalix.android.babymonitoralarm.library.full.BACKGROUND".equals(intent.getAction())){
		
			
            stopForegroundCompat(R.string.notification_monitoring);
		}
	}
}
