/*
 * Runs the baby monitor as a state machine driven by a 200 ms tick. It waits for the recorder, may
 * wait for the parent to leave the room and play a lullaby, then reads sound levels to move
 * between sleeping, disturbance and crying. Crying can play mum's recorded voice and, after enough
 * accumulated noise, place a call to the parent. The call is handed to the telephony watchers
 * through callState, and they restart recording and ticking after hang-up. start() must run before
 * any tick, and stop() restores the volume and ringer saved by the constructor.
 */
package com.eldalix.android.babymonitoralarm;

import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.eldalix.android.babymonitoralarm.audio.WavRecorder;
import com.eldalix.android.babymonitoralarm.db.LogDatabase;
import com.eldalix.android.babymonitoralarm.receiver.BatteryReceiver;
import com.eldalix.android.babymonitoralarm.service.BabyMonitorService;
import com.eldalix.android.babymonitoralarm.trial.R;
import com.eldalix.android.babymonitoralarm.util.DialerHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MonitorController {

	LogDatabase eventLog;
	WavRecorder soundMeter;
	/**
	 * The peak read from the sound meter at the start of each tick; getNoiseLevel() scales it.
	 */
	private int lastLevel;
	
	/**
	 * Set by tick(). elapsedSinceTick is the real time between ticks, and it is the unit that
	 * every noise counter adds up.
	 */
	long now;
	long lastTickTime;
	long elapsedSinceTick;
	public long sleepStartTime;
	long monitorStartTime;
	long waitStartTime;
	long playStartTime;
	long mumsVoiceStartTime;
	public long cryStartTime;
	public long lastCryTime;
	
	long mumsVoiceDuration;
	long fairyTailDuration;
	
	/**
	 * Milliseconds of crying counted toward mum's voice and the call. It grows on every crying
	 * tick, shrinks on quiet sleeping ticks and is cleared in state 111.
	 */
	long noiseAccumulated;
	long quietTime;
	long loudTime;
	long stopCounter;
	
	/**
	 * States in tick(): 112 waits for the recorder, 116 chooses how to begin, 16 waits for the
	 * parent to leave, 17 plays the lullaby, 111 resets into sleep, 1 is sleeping, 2 is a
	 * disturbance, 3 is crying, 30 is mum's voice, 4 is calling, 400 is a stop request and 115 is
	 * stopped.
	 */
	int state = 112;
	int previousState;
	boolean mumsVoicePlayed = false;
	
	boolean soundMeterActive = false;
	
	boolean callActive = false;
	boolean smsSent = false;
	long lastCallEndTime = 0;
	Context context;
	
	MyApp app;
	
	/**
	 * Holds a countdown in states 16, 17 and 30 and in state 3 when a voice or call is due, the
	 * time asleep in states 1 and 2, and the noise total when only monitoring.
	 */
	public long remainingTime;
	
	public String statusText;
	
	MediaPlayer player;
	
	public long getMonitorStartTime() { return monitorStartTime; }
			
	Handler handler = new Handler();
	final Runnable tickRunnable = new MonitorTicker(this);
	
	/**
	 * Asks tick() to shut down by switching to 400; does nothing once the state is 4. The state it
	 * leaves is kept in previousState, so tick() can close its episode.
	 */
	public void requestStop() {
		if (state != 4) {
			if (player != null && !player.isPlaying()) {
				player.stop();
				player.release();
				player = null;
			}
			previousState = state;
			state = 400;
		}
	}

	
	/**
	 * Call progress shared with the telephony watchers: 1 idle, 2 waiting for network service, 3
	 * ready to dial, 5 dialing, 6 in a call.
	 */
	int callState = 1;	
	BatteryReceiver batteryMonitor;
	PhoneStateListener serviceStateWatcher;
	PhoneStateListener callStateWatcher;
	CallPauseWatcher callPauseWatcher;
			
	TelephonyManager telephonyManager;
	
	private String waitingText;
	private String sleepingText;
	private String awakeFirstText;
	private String mumsVoiceText;
	private String monitorText;
	private String disturbText;
	private String mumsVoicePlayingText;
	private String fairyTailPlayingText;
	private String callInProgressText;
	String noSignalText;

	/**
	 * appHelper saves the current music volume and ringer mode before changing them, and stop()
	 * restores both.
	 */
	public MonitorController(Context context) {
		app = (MyApp)context.getApplicationContext();
		this.context = context;
		
        serviceStateWatcher = new ServiceStateWatcher(this);
        callStateWatcher = new CallStateWatcher(this);
        callPauseWatcher = new CallPauseWatcher(this);
		
        telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    	
		waitingText = context.getString(R.string.statusWaiting);
		sleepingText = context.getString(R.string.statusSleeping);
		awakeFirstText = context.getString(R.string.statusAwakeFirst);
		mumsVoiceText = context.getString(R.string.statusAwakeMumsVoice);
		monitorText = context.getString(R.string.statusAwakeMonitor);
		disturbText = context.getString(R.string.statusDisturbFromSleeping);
		mumsVoicePlayingText = context.getString(R.string.statusMumsVoicePlaying);
		fairyTailPlayingText = context.getString(R.string.statusFairyTailPlaying);
		callInProgressText = context.getString(R.string.statusCallInProgress);
		noSignalText = context.getString(R.string.statusCallNoSignal);
		MyApp.appHelper.applyVolumePreference();
		MyApp.appHelper.muteRinger();
	}
	
	/**
	 * The WAV file is named after the local date and time to the second.
	 */
	private void startRecording() {
		
		String timeStamp = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date());
		String audioPath = "record_"+timeStamp+".wav";

		soundMeter.startSession(audioPath, AudioFormat.ENCODING_PCM_16BIT);
	}
	
	private void stopRecorder() {
		soundMeter.saveRecording();
	}

	private void resetRecorder() {

		soundMeter.cancelRecording();

	}
	
	/**
	 * Closes the current episode. Sleeping or a disturbance discards the recording and logs the
	 * sleep span. Crying saves the recording, logs the wakeup and restarts the sleep clock. Other
	 * states log nothing.
	 */
	private void logStateChange() {
		switch (state) {
		case 1:
		case 2:
			resetRecorder();
			eventLog.logSleeping(sleepStartTime, now);
			break;
		case 3:
			stopRecorder();
			eventLog.logWakeup(cryStartTime, now, soundMeter.getFilePath());
			sleepStartTime = now;
			break;
		}
	}
	
	
	/**
	 * Loud means a scaled level of 3 or more on the 0 to 8 scale.
	 */
	private boolean isLoudEnough() {
		if (getNoiseLevel() >= 3)
			return true;
		
		return false;
	}
	
	/**
	 * Advances the state machine once. Returns whether MonitorTicker should schedule the next
	 * tick, which is false once a call starts or a stop completes.
	 */
	final boolean tick() {

		
		lastLevel = soundMeter.consumePeak();
		boolean reschedule = true;	
		
		lastTickTime = now;
		now = System.currentTimeMillis();	
		elapsedSinceTick = now - lastTickTime;
		
		// With threshold 135, monitoring is capped at 20 minutes (1,200,000 ms), after which the
		// service is stopped.
		if (MyApp.getThreshold() == 135) {
			if (now - monitorStartTime >= 1200000L) {
				MyApp.monitoringTimeLimitReached = true;
				Intent monitorService = new Intent("com.eldalix.android.babymonitoralarm.library.full.FOREGROUND");
		        monitorService.setClass(context, BabyMonitorService.class);
		        context.stopService(monitorService);
			}
		}

		
		switch (state) {
		// Nothing happens until the recorder reports it is initialized.
		case 112:
			if (soundMeter.isInitialized())
				state = 116;
			break;
		case 116:
			previousState = state;
			if (MyApp.timeLeaveRoom > 0) {
				waitStartTime = now;
				state = 16;
				statusText = waitingText;
			} else { 
				if (MyApp.sweetDreamsEnabled) {
					playStartTime = now;
					state = 17;
					statusText = fairyTailPlayingText;
				}
				else {
					state = 111;
					
				}
			}
			break;
		// previousState is restored briefly so that logStateChange() closes the episode that was
		// running. The controller then shuts down as in state 4, without logging a wakeup.
		case 400:
			this.state = previousState;
			handler.removeCallbacks(tickRunnable);
			logStateChange();
			this.state = 4;
			soundMeter.stopMonitoring();
			soundMeter.release();
			eventLog.close();
			eventLog = null;
			registerPhoneListener();
			reschedule = false;
			return reschedule;
		case 16:
			// Example: timeLeaveRoom 60000 with 45000 ms gone leaves 15000. At zero or below, the
			// lullaby or sleep begins.
			remainingTime = MyApp.timeLeaveRoom - (now - waitStartTime);
			if (remainingTime <= 0) {
				if (MyApp.sweetDreamsEnabled) {
					playStartTime = now;
					previousState = state;
					state = 17;
					statusText = fairyTailPlayingText;
				}
				else {
					previousState = state;
					state = 111;
				}
			}
			break;
		case 17:
			// The first pass creates and starts the player, and later passes wait for it to stop.
			// A player paused for a call is not treated as finished.
			if (player != null) {
				// End of Sweet Dreams playback?
				if (!player.isPlaying() && !callPauseWatcher.isPausedForCall) {
					player.stop();
					player.release();
					player = null;
					previousState = state;
					state = 111;
				}
			}
			else {
				
				
				eventLog.logSweetDreams(now);
				player = new MediaPlayer();
				try {
					player.setDataSource(MyApp.pathToSweetDreams);
					player.setAudioStreamType(AudioManager.STREAM_MUSIC);
					player.prepare();
					fairyTailDuration = player.getDuration();
					player.start();
				} catch (Exception e) {
					// A lullaby that can't be played is skipped: sleep monitoring starts.
					player.release();
					player = null;
					previousState = state;
					state = 111;
				}
			}
			
			remainingTime = fairyTailDuration - (now - playStartTime);
			break;
		// The first pass saves the crying recording and logs the wakeup before playing. When
		// playback ends, counters reset and sleep resumes with mumsVoicePlayed set, so the voice
		// is not replayed right away.
		case 30:
			if (player != null) {
				// End of mum's voice playback?
				if (!player.isPlaying() && !callPauseWatcher.isPausedForCall) {
					player.stop();
					player.release();
					player = null;
					mumsVoicePlayed = true;
					previousState = state;
					state = 1;
					noiseAccumulated = 0;
					loudTime = 0;
					quietTime = 0;
					sleepStartTime = now;
					
					statusText = sleepingText;
				}
			}
			else {
				stopRecorder();
				eventLog.logWakeup(cryStartTime, now, soundMeter.getFilePath());
				eventLog.logMumsVoice(System.currentTimeMillis());
				player = new MediaPlayer();
				try {
					player.setDataSource(MyApp.pathToMumsVoice);
					player.setAudioStreamType(AudioManager.STREAM_MUSIC);
					player.prepare();
					mumsVoiceDuration = player.getDuration();
					player.start();
				} catch (Exception e) {
					Log.i("R", "" + e.getMessage());
					// A voice that can't be played counts as played: sleep monitoring goes on.
					player.release();
					player = null;
					mumsVoicePlayed = true;
					previousState = state;
					state = 1;
					noiseAccumulated = 0;
					loudTime = 0;
					quietTime = 0;
					sleepStartTime = now;
					statusText = sleepingText;
				}
			}
			
			// mumsVoiceStartTime is set on entering state 30, so this counts down the voice clip.
			remainingTime = mumsVoiceDuration - (now - mumsVoiceStartTime);
			break;
		// Entry into sleep: clears every counter and allows mum's voice again.
		case 111:
			noiseAccumulated = 0;
			stopCounter = 0;
			quietTime = 0;
			loudTime = 0;
			cryStartTime = 0;
			previousState = state;
			state = 1; // Fall asleep
			sleepStartTime = now;
			statusText = sleepingText;
			
			mumsVoicePlayed = false;
			break;
		case 1:		
			remainingTime = now - sleepStartTime;
			
			if (isLoudEnough()) { // Disturbance
				previousState = state;
				state = 2;
				statusText = disturbText;
				cryStartTime = now;
				loudTime = 0;
				quietTime = 0;
				startRecording();
			} else { // Silence - decrease accumulated noise
				// Each quiet tick drains the noise total by the elapsed time, so it can end up to
				// one tick below zero; 150 minus 200 gives -50.
				if (noiseAccumulated > 0)
					noiseAccumulated -= elapsedSinceTick;
			}
						
			// With calling off and mum's voice on, more than 3 seconds of sleep re-arms the voice.
			if (!MyApp.callToParentEnabled && MyApp.mumsVoiceEnabled && remainingTime > 3000) {
				mumsVoicePlayed = false;
			}
			break;
		case 2: // Disturbance - decide whether the baby is crying
			remainingTime = now - sleepStartTime;
			
			if (isLoudEnough()) {
				loudTime += elapsedSinceTick;
			} else {
				quietTime += elapsedSinceTick;
			}

			// After more than 3 seconds of disturbance, it counts as crying if loud time exceeds a
			// third of the span. Example: 1200 ms loud and 2000 ms quiet gives 2400 > 2000, so it
			// is crying and the 3200 ms are added to noiseAccumulated.
			if (quietTime + loudTime > 3000) {
				if (loudTime * 2 > quietTime) {
					// Baby is crying
					noiseAccumulated += quietTime + loudTime;
					loudTime = 0;
					quietTime = 0;
					
					previousState = state;
					state = 3;
					// Mum's voice may play again once 30 minutes have passed since it last
					// started.
					if (now - mumsVoiceStartTime > 30 * 60 * 1000L)
						mumsVoicePlayed = false;
					eventLog.logSleeping(sleepStartTime, now);
					
					lastCryTime = now;
				} else {
					// Disturbance has stopped
					resetRecorder();

					previousState = state;
					state = 1; // Go back to sleep
					statusText = sleepingText;
				}
			}
			
			break;
		// Noise accumulates on every tick, loud or quiet. Each loud tick resets quietTime, so it
		// holds only unbroken quiet time.
		case 3: // Baby is crying - now beginning waiting period
			long timeToWait;
			noiseAccumulated += elapsedSinceTick;
			if (MyApp.isVariantEnabled())
				Log.i("Monitor", noiseAccumulated+"/"+MyApp.timeCallToParent);
			if (isLoudEnough()) {
				loudTime += elapsedSinceTick;
				quietTime = 0;
			} else {
				quietTime += elapsedSinceTick;
			}

			// If neither mum's voice nor calling is enabled, the noise total is cleared whenever
			// crying stops. Otherwise it carries over and only drains during quiet sleep.
			if (quietTime > 3500) {
				// Baby has calmed down after 3.5 seconds of quiet

				if (!MyApp.callToParentEnabled && !MyApp.mumsVoiceEnabled)
					noiseAccumulated = 0;
				
				loudTime = 0;
				quietTime = 0;
				previousState = state;
				state = 1;
				statusText = sleepingText;
								
				stopRecorder();
				eventLog.logWakeup(cryStartTime, now, soundMeter.getFilePath());
				sleepStartTime = now;
				// Returning here skips the voice and call checks on the tick that ends crying.
				return reschedule;
			}
						
			if (!mumsVoicePlayed && MyApp.mumsVoiceEnabled) {
					// Mum's voice playback enabled but not yet played
					statusText = mumsVoiceText;
					remainingTime = MyApp.timeMumsVoice - noiseAccumulated;
					if (noiseAccumulated > MyApp.timeMumsVoice) {
						previousState = state;
						state = 30;
						statusText = mumsVoicePlayingText;
						mumsVoiceStartTime = now;
					}
				
			} else { // No mum's voice playback
				// Start waiting period
				if (MyApp.callToParentEnabled) {
					timeToWait = MyApp.timeCallToParent;
					if (mumsVoicePlayed) 
						timeToWait = MyApp.timeCallToParentAfterMumsVoice;

					// A call that ended under 30 seconds ago adds 10 seconds to the wait; a
					// timeCallToParent of 60000 becomes 70000.
					if (now - lastCallEndTime < 30 * 1000) {
						timeToWait += 10000;
					}
					statusText = awakeFirstText;
					remainingTime = timeToWait - (noiseAccumulated);
					if (noiseAccumulated > timeToWait) {
						// Call to parent
						previousState = state;
						state = 4;
						statusText = callInProgressText;
					}
				} else {
					statusText = monitorText;
					remainingTime = noiseAccumulated;
				}
			}
		
			break;
		// The call itself is placed by the service-state and call-state watchers that
		// registerPhoneListener() starts. Ticking stays stopped until CallStateWatcher reposts it
		// after hang-up.
		case 4:
			// Call & gracefully shutdown
			handler.removeCallbacks(tickRunnable);
			
			stopRecorder();
			eventLog.logWakeup(cryStartTime, now, soundMeter.getFilePath());
			
			soundMeter.stopMonitoring();
			soundMeter.release();
			eventLog.close();
			eventLog = null;
			
			registerPhoneListener();
			reschedule = false;
			break;
		}
		return reschedule;
	}
	
	/**
	 * callState 2 marks the wait for network service. If registering throws, callState goes back
	 * to 1 and no call follows.
	 */
	private void registerPhoneListener() {		
		try {
			callState = 2;
			telephonyManager.listen(serviceStateWatcher, PhoneStateListener.LISTEN_SERVICE_STATE);
		}
		catch (Exception e) {
			callState = 1;
		}
	}
	
	/**
	 * Opens the log only for the calling entry, stamped now + 1 ms, then closes it. callState 5 is
	 * set before dialing so that CallStateWatcher reacts to off-hook.
	 */
	final void startCallActivity() {
		if (eventLog == null) {
			eventLog = new LogDatabase(context);
			eventLog.open();
		}	
		
		eventLog.logCalling(now+1);
		eventLog.close();
		eventLog = null;
		
		try {		
			callState = 5;
			
			Intent intent = DialerHelper.createCallIntent(context, MyApp.phoneNumber);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		catch (Exception e) {
			// No call could be placed: monitoring goes on as after a finished call.
			callState = 6;
			callStateWatcher.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, null);
		}
	}
	
	public int getState() {
		return state;
	}

	/**
	 * The start timed out: the service is stopped, which stops this controller.
	 */
	public void reportTimeout() {
		Intent monitorService = new Intent("com.eldalix.android.babymonitoralarm.library.full.FOREGROUND");
		monitorService.setClass(context, BabyMonitorService.class);
		context.stopService(monitorService);
	}

	/**
	 * Scales lastLevel to 0 to 8 against the meter's maximum amplitude times the sensitivity
	 * percentage. Example: a maximum of 32000 at 50 percent gives 16000 and a divisor of 16000 / 8
	 * + 1 = 2001, so a peak of 6003 yields 3. Any peak above 16000 yields 8.
	 */
	public int getNoiseLevel() {
		
		int maxLevel = (int)(soundMeter.getMaxAmplitude() * (MyApp.microphoneSensitivity / 100.0f));
		
		if (lastLevel > maxLevel) {
			return 8;
		}
		return (int) (lastLevel / (maxLevel / 8.0f + 1.0f));
	}
	
	/**
	 * The recorder and event log must exist before tickRunnable.run(), which ticks once at once
	 * and schedules the rest. The battery SMS watcher is set up only when sending is enabled and
	 * the number is longer than 2 characters.
	 */
	public void start() {
		soundMeter = new WavRecorder(context);
		soundMeter.startAudioRecord();
		
		monitorStartTime = System.currentTimeMillis();
		now = monitorStartTime;
		state = 112;
		
		if (MyApp.sendSmsOnLowBattery && MyApp.phoneNumber != null && MyApp.phoneNumber.length() > 2) {
			batteryMonitor = new BatteryReceiver(context, new BatteryAlertListener(this));
		    batteryMonitor.register();
	    }

		eventLog = new LogDatabase(context);
		eventLog.open();
		
		tickRunnable.run();
		
		telephonyManager.listen(callPauseWatcher, PhoneStateListener.LISTEN_CALL_STATE);
		
	}
	
	/**
	 * State 4 may already have closed the log, so it is reopened before logStateChange() records
	 * the open episode. The log section is then closed with the current time.
	 */
	public void stop() {
		
		telephonyManager.listen(callStateWatcher, PhoneStateListener.LISTEN_NONE);
		telephonyManager.listen(serviceStateWatcher, PhoneStateListener.LISTEN_NONE);
		
		
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
		
		
		// Save log
		if (eventLog == null) {
			eventLog = new LogDatabase(context);
			eventLog.open();
		}			
		
		logStateChange();
			
		soundMeter.stopMonitoring();
		soundMeter.release();
		
		state = 115;
		
		handler.removeCallbacks(tickRunnable);			
		
		eventLog.closeSection(System.currentTimeMillis());
		eventLog.close();
		eventLog = null;
		MyApp.appHelper.restoreVolume();
		MyApp.appHelper.restoreRinger();
		if (batteryMonitor != null) {
			batteryMonitor.unregister();
			batteryMonitor = null;
		}
		telephonyManager.listen(callPauseWatcher, PhoneStateListener.LISTEN_NONE);
	}
}
