/*
 * Drives the monitoring service end to end under Robolectric. Each test sets MyApp's static
 * settings, starts BabyMonitorService the way the main screen does, then moves the main looper's
 * clock with idle and hear while a shadow microphone source returns whatever level the static
 * sound field holds. The controller that the service publishes in MyApp is read for its state,
 * timers and recorder. The telephony and SMS shadows stand in for calls and texts, and eventLog
 * reads the SQLite log afterwards. The sound, micTaken and reads fields are shared between the
 * test thread and the recorder's reading thread.
 */
package com.eldalix.android.babymonitoralarm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioRecord;
import android.os.BatteryManager;
import android.os.Environment;
import android.telephony.ServiceState;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;

import com.eldalix.android.babymonitoralarm.activity.MainActivity;
import com.eldalix.android.babymonitoralarm.audio.WavRecorder;
import com.eldalix.android.babymonitoralarm.service.BabyMonitorService;
import com.eldalix.android.babymonitoralarm.trial.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The monitoring jobs as the user meets them: the service started as the main screen starts it,
 * the microphone fed by a test source through ShadowAudioRecord, the phone through Robolectric's
 * telephony and SMS shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitoringTest {
    /**
     * The parent's number, put into MyApp.phoneNumber before every test; calls and SMS must go to
     * it, and the SMS test shows that commands from any other number get no answer.
     */
    static final String PARENT = "+48600100200";
    static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
    static final String FOREGROUND = "com.eldalix.android.babymonitoralarm.library.full.FOREGROUND";
    /**
     * The level every microphone read returns; volatile because the recorder reads it on its own
     * thread while the test writes it.
     */
    static volatile short sound;
    /**
     * volatile for the same reason; set only around the call in the lullaby test.
     */
    static volatile boolean micTaken;
    /**
     * Counts reads so that awaitReads can tell when the recorder thread has moved on.
     */
    static final AtomicInteger reads = new AtomicInteger();

    final Application app = RuntimeEnvironment.getApplication();
    final ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
    final ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
    /**
     * Set by startService and reset to null by stopService, so the tearDown stop does nothing
     * after a test has already stopped the service.
     */
    ServiceController<BabyMonitorService> service;
    /**
     * The controller the service put into MyApp.monitorController, kept so that tests can still
     * inspect it after stopping clears that field.
     */
    MonitorController monitor;

    @Before
    public void setUp() {
        // The microphone: each read gives the current sound level and takes a millisecond; it fails
        // while a phone call has taken the microphone.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                // Fills only the requested slice, so a recorder reading into part of its buffer
                // still gets the level there.
                Arrays.fill(buffer, offset, offset + size, sound);
                try {
                    // The 1 ms sleep keeps the reading thread from spinning and paces reads
                    // against real time.
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                }
                reads.incrementAndGet();
                // The buffer is filled and the read counted even when it fails, so awaitReads also
                // sees failing reads.
                return micTaken ? AudioRecord.ERROR_INVALID_OPERATION : size;
            }
        });
        // MyApp's settings are static fields, so every test starts from these values rather than
        // whatever an earlier test left behind.
        sound = 0;
        micTaken = false;
        // Clears any SMS left from an earlier test, so a null check on the last sent text means
        // nothing was sent in this test.
        sms.clearLastSentTextMessageParams();
        MyApp.phoneNumber = PARENT;
        MyApp.callToParentEnabled = false;
        // A zero leave-room time; the first test sets 8000 to watch the countdown.
        MyApp.timeLeaveRoom = 0;
        // the phone's dialer
        ComponentName dialer = new ComponentName("com.android.phone", "com.android.phone.OutgoingCallBroadcaster");
        // Registers an activity that answers ACTION_CALL for tel: URIs, so the call the monitor
        // places resolves; aCallThatCannotBePlacedLetsMonitoringGoOn removes it again.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(dialer);
        IntentFilter call = new IntentFilter(Intent.ACTION_CALL);
        call.addDataScheme("tel");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(dialer, call);
    }

    @After
    public void tearDown() {
        // Stops a service that a test left running.
        stopService();
    }

    /** Starts monitoring as MainActivity.showWarningAndStart does. */
    void startService(Intent intent) {
        // create runs onCreate and startCommand(0, 1) passes flags 0 and start id 1; the
        // controller is read only afterwards, because the running service is what places it in
        // MyApp.monitorController.
        service = Robolectric.buildService(BabyMonitorService.class, intent).create().startCommand(0, 1);
        monitor = MyApp.monitorController;
    }

    void startService() {
        startService(new Intent(FOREGROUND).setClass(app, BabyMonitorService.class));
    }

    void stopService() {
        if (service != null) {
            service.destroy();
            service = null;
        }
    }

    static void idle(long ms) {
        // Runs the main-looper tasks that fall due within ms of the shadow clock and advances that
        // clock; the recorder thread runs in real time, independently of it.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Waits until the recorder has read the microphone again (at most half a second). */
    static void awaitReads() throws InterruptedException {
        // Waits for two more reads rather than one: the read that was in progress when n was taken
        // may have used the old level, but the one after it must use the new level. Gives up after
        // 500 tries of about 1 ms each.
        int n = reads.get();
        for (int i = 0; i < 500 && reads.get() < n + 2; i++) {
            Thread.sleep(1);
        }
    }

    /** The room makes this sound for ms: each 200 ms tick runs once the recorder has read it. */
    static void hear(int level, int ms) throws InterruptedException {
        sound = (short) level;
        // Example: hear(10000, 600) runs three ticks (t = 0, 200, 400) and moves the looper by 600
        // ms; a length that is not a multiple of 200 rounds up, so 300 also runs two ticks, 400
        // ms.
        for (int t = 0; t < ms; t += 200) {
            awaitReads();
            idle(200);
        }
    }

    /** The event log as the log screen reads it, oldest first: type, "+" with a recording, "!" if unclosed. */
    String eventLog() {
        // Opens the app's babymonitor database directly rather than through the app's database
        // class, so the check covers what is actually stored.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("babymonitor").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Joins each log row to its section and orders by log id, so the string lists events in
        // insertion order across sections.
        Cursor c = db.rawQuery("SELECT type, audioFile, confirmed FROM eventlog JOIN section ON sectionId = idSection ORDER BY idLog", null);
        StringBuilder log = new StringBuilder();
        while (c.moveToNext()) {
            // Each entry is the type, then '+' when audioFile is non-empty, then a space when
            // confirmed is 1 or "! " otherwise; a confirmed wakeup with a file gives "wakeup+ ".
            log.append(c.getString(0)).append(c.getString(1).isEmpty() ? "" : "+").append(c.getInt(2) == 1 ? " " : "! ");
        }
        c.close();
        db.close();
        // trim drops the final space, so an unconfirmed last entry ends in '!'.
        return log.toString().trim();
    }

    /** An SMS as the radio delivers it: an SMS-DELIVER PDU with a UCS-2 text. */
    static Intent smsFrom(String from, String text) throws Exception {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // The '+' is dropped, and the address-length byte counts digits rather than bytes:
        // 48600100200 gives 11.
        String digits = from.replace("+", "");
        pdu.write(new byte[] { 0, 4, (byte) digits.length(), (byte) 0x91 });
        // An odd digit count is padded with F so that the digits pair up into whole bytes.
        String semiOctets = digits.length() % 2 == 0 ? digits : digits + "F";
        for (int i = 0; i < semiOctets.length(); i += 2) {
            // Each pair goes in swapped, with the second digit in the high nibble: "48" becomes
            // 0x84, and the padded last pair "0F" becomes 0xF0.
            pdu.write(Character.digit(semiOctets.charAt(i + 1), 16) << 4 | Character.digit(semiOctets.charAt(i), 16));
        }
        // UTF-16BE takes two bytes per character, so "STATE" gives 10 bytes.
        byte[] body = text.getBytes("UTF-16BE");
        // The last header byte is the body length in bytes, taken from the encoded text.
        pdu.write(new byte[] { 0, 8, 0x62, 0x10, 0x10, 0, 0, 0, 0, (byte) body.length });
        pdu.write(body);
        // The "format" extra tells the platform's SmsMessage parser which PDU layout the bytes
        // use.
        return new Intent(SMS_RECEIVED).putExtra("pdus", new Object[] { pdu.toByteArray() }).putExtra("format", "3gpp");
    }

    /** Delivers an SMS as an ordered broadcast; returns the text the app sent back, or null. */
    String receive(String from, String text) throws Exception {
        // Cleared first so that a null result means the app sent nothing for this message.
        sms.clearLastSentTextMessageParams();
        // Sent as an ordered broadcast because that is how the platform delivers SMS_RECEIVED;
        // idle(0) then runs the receiver and anything it posts for the current time.
        app.sendOrderedBroadcast(smsFrom(from, text), null);
        idle(0);
        return sms.getLastSentTextMessageParams() == null ? null : sms.getLastSentTextMessageParams().getText();
    }

    /** Confirms the trial start dialog 92, which starts the service; the service is built from that start. */
    void confirmTrialStart(MainActivity main) {
        // getDialogById returns the dialog that showDialog(92) created on this activity.
        AlertDialog trialStart = (AlertDialog) shadowOf(main).getDialogById(92);
        assertTrue(trialStart.isShowing());
        // The click only asks for the service to start. Robolectric does not start services
        // itself, so getNextStartedService takes the intent used and startService builds the
        // service from it.
        trialStart.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        startService(shadowOf(app).getNextStartedService());
    }

    static ServiceState serviceState(int state) {
        ServiceState serviceState = new ServiceState();
        serviceState.setState(state);
        return serviceState;
    }

    void battery(int level, int plugged) {
        // SCALE 100 makes the level a percentage; plugged 0 means running on battery, any other
        // value means charging.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        idle(0);
    }

    @Test
    public void monitoringRecordsCryingAndLogsTheNight() throws Exception {
        // The 8 s before listening: state 16 holds while remainingTime counts down.
        MyApp.timeLeaveRoom = 8000;
        startService();
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        idle(400);
        assertEquals(16, monitor.getState());
        // After 400 ms of looper time the countdown shows 8000 - 400 = 7800 ms left, so it is
        // measured on the looper clock.
        assertEquals(7800, monitor.remainingTime);
        // idle(8000) passes the 7800 ms that were left, so listening state 1 follows.
        idle(8000);
        assertEquals(1, monitor.getState());

        // a short noise: recorded while it is judged, then dropped
        hear(10000, 600);
        // 600 ms of loud sound gives state 2 and starts a recording in the data folder.
        assertEquals(2, monitor.getState());
        assertEquals(1, monitor.soundMeter.getRecordState());
        File dropped = new File(monitor.soundMeter.getFilePath());
        assertTrue(dropped.getParentFile().equals(new File(MyApp.dataDirectory)) && dropped.exists());
        // 3400 ms of quiet returns to state 1 and deletes that recording.
        hear(0, 3400);
        assertEquals(1, monitor.getState());
        assertFalse(dropped.exists());

        // crying: noise accumulates; 3.5 s of quiet saves the recording
        hear(10000, 3800);
        // Another 3800 ms of loud sound reaches state 3; the recorder's start time equals
        // cryStartTime, so the kept file begins where the crying began.
        assertEquals(3, monitor.getState());
        assertEquals(monitor.cryStartTime, monitor.soundMeter.getStartTime());
        // While crying, remainingTime counts the noise up: each further second of noise adds 1000
        // ms.
        long noise = monitor.remainingTime;
        hear(10000, 1000);
        assertEquals(app.getString(R.string.statusAwakeMonitor), monitor.statusText);
        assertEquals(noise + 1000, monitor.remainingTime);
        // 4200 ms of quiet passes the 3.5 s needed to save, and the recorder's state goes back to
        // 0.
        hear(0, 4200);
        assertEquals(1, monitor.getState());
        assertEquals(0, monitor.soundMeter.getRecordState());
        byte[] wav = Files.readAllBytes(new File(monitor.soundMeter.getFilePath()).toPath());
        // Walks the 44-byte RIFF header, little-endian: chunk size = file length - 8, PCM format
        // 1, one channel, 8000 Hz, byte rate 8000 * 2 = 16000, block align 2, 16 bits, data size =
        // file length - 44.
        ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(wav, 0, 4));
        assertEquals(wav.length - 8, header.getInt(4));
        assertEquals("WAVEfmt ", new String(wav, 8, 8));
        assertArrayEquals(new int[] { 1, 1, 8000, 16000, 2, 16 }, new int[] { header.getShort(20), header.getShort(22),
                header.getInt(24), header.getInt(28), header.getShort(32), header.getShort(34) });
        assertEquals("data", new String(wav, 36, 4));
        assertEquals(wav.length - 44, header.getInt(40));
        // The first sample after the header is the loud level, so the file starts at the crying
        // rather than with silence before it.
        assertEquals(10000, header.getShort(44));

        stopService();
        // Stopping clears MyApp.monitorController and releases the recorder.
        assertNull(MyApp.monitorController);
        assertFalse(monitor.soundMeter.isInitialized());
        // Only the kept crying has a '+': the dropped noise left no wakeup entry, and every entry
        // is confirmed, so no '!' appears.
        assertEquals("sleeeping wakeup+ sleeeping", eventLog());
    }

    @Test
    public void lullabyAndMumsVoicePlayAndPauseForACall() throws Exception {
        MyApp.sweetDreamsEnabled = true;
        MyApp.mumsVoiceEnabled = true;
        MyApp.pathToSweetDreams = "/sdcard/sweetdreams.wav";
        MyApp.pathToMumsVoice = "/sdcard/mumsvoice.wav";
        // Gives the media shadow the lengths of both files, 2000 ms for the lullaby and 1000 ms
        // for mum's voice, so their players complete on the looper clock.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MyApp.pathToSweetDreams), new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MyApp.pathToMumsVoice), new ShadowMediaPlayer.MediaInfo(1000, 0));
        startService();
        idle(400);
        // State 17 while the lullaby plays.
        assertEquals(17, monitor.getState());
        assertTrue(monitor.player.isPlaying());
        // A ringing call pauses the player, but state 17 holds.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "+48111222333");
        idle(1000);
        assertEquals(17, monitor.getState());
        assertFalse(monitor.player.isPlaying());
        // Off-hook takes the microphone: reads fail until awaitReads has seen two of them, and the
        // microphone is given back before the call ends.
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "+48111222333");
        micTaken = true;
        awaitReads();
        micTaken = false;
        // The idle call state resumes the player at once, with no looper time passing.
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE, "+48111222333");
        assertTrue(monitor.player.isPlaying());
        // 2600 ms more is enough for the rest of the 2000 ms lullaby, and listening state 1
        // follows.
        idle(2600);
        assertEquals(1, monitor.getState());

        // the microphone is back: crying reaches mum's voice
        hear(10000, 9000);
        // 9000 ms of loud sound reaches state 30, with mum's voice playing.
        assertEquals(30, monitor.getState());
        assertEquals(app.getString(R.string.statusMumsVoicePlaying), monitor.statusText);
        // 1400 ms of quiet outlasts the 1000 ms voice; the player is released and set to null.
        hear(0, 1400);
        assertEquals(1, monitor.getState());
        assertNull(monitor.player);
        stopService();
        assertEquals("sweatdreams sleeeping wakeup+ mumsvoice sleeeping", eventLog());
    }

    @Test
    public void aLullabyOrVoiceThatCannotBePlayedIsSkipped() throws Exception {
        // players fail when used out of turn, as a phone's do
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        MyApp.sweetDreamsEnabled = true;
        MyApp.mumsVoiceEnabled = true;
        // No media info is added for this path, while the voice path below is set to throw an
        // IOException.
        MyApp.pathToSweetDreams = "/sdcard/unknown.wav";
        MyApp.pathToMumsVoice = "/sdcard/broken.wav";
        ShadowMediaPlayer.addException(DataSource.toDataSource(MyApp.pathToMumsVoice), new IOException("broken"));
        startService();
        idle(600);
        // Both players have failed, so after 600 ms the monitor is already listening in state 1
        // with no player.
        assertEquals(1, monitor.getState());
        assertNull(monitor.player);
        // Crying long enough to reach mum's voice still ends in state 1 with no player.
        hear(10000, 9000);
        hear(0, 4000);
        assertEquals(1, monitor.getState());
        assertNull(monitor.player);
        stopService();
        // The log keeps the same entries as when both sounds played.
        assertEquals("sweatdreams sleeeping wakeup+ mumsvoice sleeeping", eventLog());
    }

    @Test
    public void cryingCallsTheParentOnceTheNetworkIsThere() throws Exception {
        MyApp.callToParentEnabled = true;
        // There is no signal when monitoring starts, so the call has to wait.
        phone.setServiceState(serviceState(ServiceState.STATE_OUT_OF_SERVICE));
        startService();
        idle(400);
        // 8800 ms of crying plus 1000 ms reaches state 4 with callState 2 and the no-signal
        // status, and no dial intent has been started yet.
        hear(10000, 8800);
        idle(1000);
        assertEquals(4, monitor.getState());
        assertEquals(2, monitor.callState);
        assertEquals(app.getString(R.string.statusCallNoSignal), monitor.statusText);
        assertNull(shadowOf(app).getNextStartedActivity());

        // Going in service makes the monitor dial at once: the call intent targets the phone app's
        // package and the parent's number.
        phone.setServiceState(serviceState(ServiceState.STATE_IN_SERVICE));
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:" + PARENT, dial.getDataString());
        assertEquals("com.android.phone", dial.getPackage());
        // Off-hook and then idle ends the call and enters state 111, releasing the recorder that
        // held the microphone.
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK, PARENT);
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE, PARENT);
        assertEquals(111, monitor.getState());
        WavRecorder released = monitor.soundMeter;
        assertFalse(released.isInitialized());
        // After 2000 ms a new recorder has replaced the released one, and 500 ms later the monitor
        // is listening in state 1.
        idle(2000);
        assertNotSame(released, monitor.soundMeter);
        idle(500);
        assertEquals(1, monitor.getState());
        // Another 500 ms brings MainActivity to the front.
        idle(500);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // 400 ms of noise gives state 2, so the new recorder hears.
        hear(10000, 400);
        assertEquals(2, monitor.getState());
        stopService();
        assertEquals("sleeeping wakeup+ calling sleeeping", eventLog());
    }

    @Test
    public void aCallThatCannotBePlacedLetsMonitoringGoOn() throws Exception {
        MyApp.callToParentEnabled = true;
        // With the dialer removed and checkActivities on, starting the call intent throws
        // ActivityNotFoundException.
        shadowOf(app.getPackageManager()).removeActivity(new ComponentName("com.android.phone", "com.android.phone.OutgoingCallBroadcaster"));
        shadowOf(app).checkActivities(true);
        phone.setServiceState(serviceState(ServiceState.STATE_IN_SERVICE));
        startService();
        idle(400);
        hear(10000, 8800);
        // After the failed call, 3000 ms of silence leaves the monitor listening again with
        // callState 1.
        sound = 0;
        idle(3000);
        assertEquals(1, monitor.getState());
        assertEquals(1, monitor.callState);
        hear(10000, 400);
        assertEquals(2, monitor.getState());
    }

    @Test
    public void lowBatterySendsOneSmsToTheParent() throws Exception {
        MyApp.sendSmsOnLowBattery = true;
        startService();
        // 50% on battery is not low, and 9% while charging on AC sends nothing.
        battery(50, 0);
        battery(9, BatteryManager.BATTERY_PLUGGED_AC);
        assertNull(sms.getLastSentTextMessageParams());
        // 9% unplugged sends the warning to the parent; 8% afterwards sends no second SMS.
        battery(9, 0);
        ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
        assertEquals(PARENT, sent.getDestinationAddress());
        assertEquals(app.getString(R.string.sms_warning_low_battery_sms_text), sent.getText());
        sms.clearLastSentTextMessageParams();
        battery(8, 0);
        assertNull(sms.getLastSentTextMessageParams());

        // monitoring starts again before the first SMS is reported sent: each report is its own
        stopService();
        startService();
        battery(8, 0);
        ShadowSmsManager.TextSmsParams sentAgain = sms.getLastSentTextMessageParams();
        // Firing the first service's sent intent with RESULT_OK shows the low-battery toast even
        // though that service is gone.
        sent.getSentIntent().send(app, Activity.RESULT_OK, null);
        idle(0);
        assertEquals(app.getString(R.string.sms_warning_low_battery_toast_message), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        // The second report adds its own toast, so the count is 2.
        sentAgain.getSentIntent().send(app, Activity.RESULT_OK, null);
        idle(0);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void parentControlsTheMonitorBySms() throws Exception {
        MyApp.smsCommandState = true;
        startService();
        idle(400);
        // The reply ends with the sleeping status and the no-noise text; the later "STATE" gets
        // the same kind of reply, so case does not matter.
        assertTrue(receive(PARENT, "state").endsWith(app.getString(R.string.sms_control_state_baby_is_sleeping) + " "
                + app.getString(R.string.sms_control_no_noise)));
        hear(10000, 4000);
        hear(0, 4400);
        // After crying, the reply gives the time since lastCryTime, formatted by
        // MyApp.formatDuration from the monitor's now.
        assertTrue(receive(PARENT, "STATE").endsWith(app.getString(R.string.sms_control_state_baby_is_sleeping) + " "
                + app.getString(R.string.sms_control_last_noise_before) + " " + MyApp.formatDuration(monitor.now - monitor.lastCryTime)));
        // A single unknown word from the parent gets the unknown-code reply.
        assertEquals(app.getString(R.string.sms_control_unknown_code), receive(PARENT, "HELLO"));
        // A message of more than one word gets no reply at all.
        assertNull(receive(PARENT, "hello there"));
        // The same command from a number other than the parent's gets no reply.
        assertNull(receive("+48111222333", "STATE"));
        // CALL is an unknown code while smsCommandCall is off.
        assertEquals(app.getString(R.string.sms_control_unknown_code), receive(PARENT, "CALL"));
        MyApp.smsCommandState = false;
        // With state commands turned off, STATE gets no reply.
        assertNull(receive(PARENT, "STATE"));
        assertEquals(1, monitor.getState());

        // CALL while the baby cries: the crying is saved before the call
        MyApp.smsCommandCall = true;
        phone.setServiceState(serviceState(ServiceState.STATE_IN_SERVICE));
        hear(10000, 4000);
        assertEquals(3, monitor.getState());
        // CALL while the baby cries sends no reply; one 200 ms tick later the monitor is in state
        // 4, the dial intent has started, and recordState 0 shows the recording was closed first.
        assertNull(receive(PARENT, "CALL"));
        idle(200);
        assertEquals(4, monitor.getState());
        assertEquals("tel:" + PARENT, shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(0, monitor.soundMeter.getRecordState());
        stopService();
        assertEquals("sleeeping wakeup+ sleeeping wakeup+ calling", eventLog());
    }

    @Test
    public void trialStopsAfterTwentyMinutesAndLimitsRestarts() throws Exception {
        // the user has accepted the terms and gone on with the trial, installed today
        MyApp.licenseAccepted = true;
        MyApp.accessAllowed = true;
        MyApp.isFirstRunning = false;
        long today = System.currentTimeMillis();
        // The package's install time and the trial preference both hold the same moment, so the
        // trial counts from today.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime = today;
        app.getSharedPreferences("trial", 0).edit().putLong("installTime", today).commit();
        // the message feed: a closed port on this machine
        ServerSocket closed = new ServerSocket(0);
        // Port 0 gets a free port, and closing the socket leaves nothing listening there, so the
        // app's feed request fails; setProperty returns the earlier value, which the finally block
        // puts back.
        String feed = System.setProperty("messages.feed", "http://localhost:" + closed.getLocalPort() + "/");
        closed.close();
        // Storage mounted and telephony present, as on a phone.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            View button = main.findViewById(R.id.startStopButton);
            button.performClick();
            confirmTrialStart(main);
            // After 9 minutes a second click stops the service; Robolectric records the stop, and
            // stopService destroys the built service.
            idle(9 * 60000);
            button.performClick();
            assertEquals(BabyMonitorService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
            stopService();
            idle(0);
            // A restart now shows dialog 95 instead of the trial start dialog.
            button.performClick();
            assertTrue(shadowOf(main).getDialogById(95).isShowing());
            assertFalse(shadowOf(main).getDialogById(92).isShowing());

            // After 10 more minutes the restart is allowed again.
            idle(10 * 60000);
            button.performClick();
            confirmTrialStart(main);
            // The second run is stopped by the app itself at 20 minutes: no stop has happened 200
            // ms before that point, and one is recorded 400 ms later with
            // monitoringTimeLimitReached set.
            idle(20 * 60000 - 200);
            assertNull(shadowOf(app).getNextStoppedService());
            idle(400);
            assertEquals(BabyMonitorService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
            assertTrue(MyApp.monitoringTimeLimitReached);
        } finally {
            // Restores the feed property as it was found, clearing it if it was unset.
            if (feed == null) {
                System.clearProperty("messages.feed");
            } else {
                System.setProperty("messages.feed", feed);
            }
        }
    }
}
