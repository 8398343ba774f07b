/*
 * Robolectric tests that start the main screen from its launcher intent and follow it through the
 * startup dialogs, the option buttons, the start button's checks, the monitoring service and the
 * display. The app and these tests share state through MyApp's static fields and the default
 * shared preferences: setUp resets the statics, helpers set the conditions each check reads, and
 * the assertions read both back. Work the app posts only runs when the main looper is idled, so
 * helpers such as launch and press idle after each step. The start tests first call pastStartup
 * and then readyToStart, and startMonitoring relies on the conditions readyToStart sets.
 */
package com.eldalix.android.babymonitoralarm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioRecord;
import android.os.BatteryManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.eldalix.android.babymonitoralarm.MyApp;
import com.eldalix.android.babymonitoralarm.Noisemeter;
import com.eldalix.android.babymonitoralarm.trial.R;
import com.eldalix.android.babymonitoralarm.service.BabyMonitorService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The main screen, started the way the launcher starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Context context;
    private SharedPreferences prefs;

    /**
     * MyApp keeps its state in static fields, which Robolectric does not reset between tests, so
     * each test begins by clearing the ones that startup and the licence check read.
     */
    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // the feed is not reachable unless a test serves it
        System.setProperty("messages.feed", "http://127.0.0.1:9/feed.csv");
        // With access not yet allowed, every launch goes through the licence check, whose refusal
        // the checker stub posts to the main looper.
        MyApp.accessAllowed = false;
        MyApp.licenseCheckRunning = false;
        MyApp.trialMode = true;
        MyApp.restartLimited = false;
        MyApp.monitorController = null;
        MainActivity.messageExtras = null;
    }

    /**
     * Runs only what is already due on the main looper and does not advance the clock, so work
     * posted with a delay needs ShadowLooper.idleMainLooper with a time.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The package's launch intent gives the activity the same action and category the launcher
     * uses; setup() takes it through create, start, resume and visible, and idle() then delivers
     * the posted licence answer.
     */
    private MainActivity launch() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        idle();
        return activity;
    }

    private static AlertDialog latestAlert() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Idles after the click so the button's handler and any dialog it posts are in place before
     * the next assertion.
     */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    private static String title(AlertDialog dialog) {
        return shadowOf(dialog).getTitle().toString();
    }

    @Test
    public void firstStartAsksTermsLicenceAndPhoneNumberThenCopiesTheDemoSounds() throws Exception {
        MainActivity activity = launch();
        assertEquals("Licence terms", title(latestAlert()));
        press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(prefs.getBoolean("prefLicenseWasAccepted", false));

        // the licence server refuses; the user goes on with the trial
        assertEquals("Not licensed", title(latestAlert()));
        press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(MyApp.accessAllowed);

        assertTrue(new File(MyApp.pathToMumsVoice).isFile());
        assertEquals(MyApp.pathToSweetDreams, prefs.getString("prefPathToSweetDreams", ""));
        assertFalse(prefs.getBoolean("prefIsFirstRunning", true));

        Dialog wizard = ShadowDialog.getLatestDialog();
        wizard.findViewById(R.id.nextButton).performClick();
        // 0xFFFF0000 is opaque red in ARGB: Next with an empty number field marks the message red
        // and the wizard stays open.
        assertEquals(0xFFFF0000, ((TextView) wizard.findViewById(R.id.message)).getCurrentTextColor());
        ((EditText) wizard.findViewById(R.id.phoneNumber)).setText("+420123456789");
        wizard.findViewById(R.id.nextButton).performClick();
        idle();
        assertEquals("+420123456789", prefs.getString("prefPhoneNumber", ""));
        assertTrue(activity.startupDone);
    }

    /** Startup as a returning user who goes on with the trial when the licence is refused. */
    private MainActivity pastStartup() {
        MyApp.licenseAccepted = true;
        MyApp.isFirstRunning = false;
        MainActivity activity = launch();
        press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.startupDone);
        return activity;
    }

    /**
     * Polls up to 500 times, 10 ms apart (about 5 s), idling the main looper each time so results
     * from background threads reach it; the final assert fails the test if the condition never
     * became true.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.call());
    }

    @Test
    public void decliningTheTermsOrBuyingWhenRefusedClosesTheAppAndALicenceErrorIsShown() {
        MainActivity activity = launch();
        press(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        // Declining finishes the screen before acceptance is stored, so a launch that follows
        // would show the terms again.
        assertFalse(prefs.getBoolean("prefLicenseWasAccepted", false));

        MyApp.licenseAccepted = true;
        activity = launch();
        // The error code is handed straight to the callback, and the dialog's message must name
        // it.
        new LicenseCallback(activity).a(com.android.vending.licensing.i.NOT_MARKET_MANAGED);
        assertTrue(shadowOf(latestAlert()).getMessage().toString().contains("NOT_MARKET_MANAGED"));
        // going on checks again, and the server refuses
        press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        idle();
        assertEquals("Not licensed", title(latestAlert()));
        // The negative button on the refusal opens the store page of the full package and closes
        // the app, leaving access denied.
        press(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("market://details?id=com.eldalix.android.babymonitoralarm.full",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
        assertFalse(MyApp.accessAllowed);
    }

    /**
     * Backdates the install time Robolectric reports; for example, 80 days puts it 6,912,000,000
     * ms before now.
     */
    private void installedDaysAgo(long days) {
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).firstInstallTime =
                System.currentTimeMillis() - days * 24L * 60 * 60 * 1000;
    }

    @Test
    public void theTrialWarnsBeforeItEndsAndTellsWhenItHasEnded() throws Exception {
        // the first check asks the server, which can't be reached: the install date decides
        installedDaysAgo(80);
        pastStartup();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return title(latestAlert()).equals("Trial ends soon");
            }
        });
        // The pattern accepts 9 or 10, so the test holds whether the days left are rounded up or
        // down.
        assertTrue(shadowOf(latestAlert()).getMessage().toString().matches("Your trial ends in (9|10) days\\."));
        press(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
        // The first trial check stores the install time in the "trial" preferences.
        assertTrue(context.getSharedPreferences("trial", 0).getLong("installTime", 0) > 0);

        // At 91 days, with access reset so that the check runs again, the trial has expired, the
        // flag is stored and the threshold reads 135.
        installedDaysAgo(91);
        MyApp.accessAllowed = false;
        pastStartup();
        assertEquals("Trial expired", title(latestAlert()));
        assertTrue(context.getSharedPreferences("trial", 0).getBoolean("expired", false));
        assertEquals(135, MyApp.getThreshold());
    }

    @Test
    public void theRatingPromptComesOnceAfterAMonitoringRun() {
        // A recent stop and no earlier answer make the rating prompt follow the licence dialog.
        MyApp.lastStopMonitoringTime = System.currentTimeMillis();
        MyApp.askedForRating = false;
        MyApp.licenseAccepted = true;
        MyApp.isFirstRunning = false;
        MainActivity activity = launch();
        press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Do you like the app?", title(latestAlert()));
        press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.eldalix.android.babymonitoralarm.trial",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(prefs.getBoolean("prefAskedForRating", false));
        assertTrue(activity.startupDone);

        // On the second launch the stored answer keeps the prompt away, so the last alert is still
        // the licence refusal that was just pressed.
        MyApp.accessAllowed = false;
        activity = launch();
        press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.startupDone);
        assertEquals("Not licensed", title(latestAlert()));
    }

    @Test
    public void optionButtonsToggleShowTheirStateForTwoSecondsAndAreKept() throws Exception {
        MainActivity activity = pastStartup();
        // Call to parent starts on, so one click turns it off, shows its state on switcher child 1
        // and stores it.
        activity.callButton.performClick();
        assertFalse(MyApp.callToParentEnabled);
        assertEquals(1, activity.displaySwitcher.getDisplayedChild());
        assertEquals("Call to parent: off", activity.titleText.getText().toString());
        assertFalse(prefs.getBoolean("prefCallToParent", true));
        // Two seconds of looper time bring the switcher back to child 0.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(0, activity.displaySwitcher.getDisplayedChild());

        // no mum's voice yet: the dialog opens its tab
        MyApp.pathToMumsVoice = "";
        activity.mumsVoiceButton.performClick();
        assertFalse(MyApp.mumsVoiceEnabled);
        // With no recording, the button stays off and shows dialog 2, whose positive button opens
        // the mum's voice tab of SweetDreamsActivity.
        assertEquals(2, (int) shadowOf(activity).getLastShownDialogId());
        press((AlertDialog) shadowOf(activity).getDialogById(2), DialogInterface.BUTTON_POSITIVE);
        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertEquals(SweetDreamsActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals("mumsvoice", tab.getStringExtra("type"));

        // A real file is needed so that the path check lets sweet dreams turn on.
        File lullaby = File.createTempFile("lullaby", ".wav", context.getCacheDir());
        MyApp.pathToSweetDreams = lullaby.getPath();
        activity.sweetDreamsButton.performClick();
        assertTrue(MyApp.sweetDreamsEnabled);
        assertEquals("Sweet dreams: on", activity.titleText.getText().toString());

        // The statics are set against the stored values; loadPreferences must restore the stored
        // values (sweet dreams on, calls off), and a new screen must draw its buttons from them.
        MyApp.sweetDreamsEnabled = false;
        MyApp.callToParentEnabled = true;
        ((MyApp) context).loadPreferences();
        assertTrue(MyApp.sweetDreamsEnabled);
        MainActivity again = launch();
        assertEquals(R.drawable.btn_sweet_dreams_active,
                shadowOf(again.sweetDreamsButton.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.btn_call_deactive,
                shadowOf(again.callButton.getDrawable()).getCreatedFromResId());
    }

    /** A microphone that hears the same level all the time, at about the pace of a real one. */
    static void microphone(final short level) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                Arrays.fill(data, offset, offset + size, level);
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
    }

    /**
     * Each check the start button makes shows its own dialog id, so the id shown after one click
     * tells which check stopped the start.
     */
    private void startShows(MainActivity activity, int dialogId) {
        activity.startStopButton.performClick();
        idle();
        assertEquals(dialogId, (int) shadowOf(activity).getLastShownDialogId());
    }

    private void battery(int level) {
        // A sticky broadcast is kept after sending, so a receiver registered later reads it too; a
        // level of 20 on a scale of 100 means 20% and unplugged.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, 0));
    }

    /**
     * Registers an activity that resolves ACTION_CALL for tel: data; implicit starts need the
     * DEFAULT category in the filter.
     */
    private void dialerInstalled() {
        ComponentName dialer = new ComponentName("com.android.phone", "com.android.phone.OutgoingCallBroadcaster");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(dialer);
        IntentFilter call = new IntentFilter(Intent.ACTION_CALL);
        call.addCategory(Intent.CATEGORY_DEFAULT);
        call.addDataScheme("tel");
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(dialer, call);
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** Everything the start button checks is fine, with calls to the parent on, but the dialer. */
    private void readyToStart() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        shadowOf(telephony()).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        shadowOf(telephony()).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony()).setNetworkOperatorName("Operator");
        MyApp.callToParentEnabled = true;
        MyApp.mumsVoiceEnabled = false;
        MyApp.sweetDreamsEnabled = false;
        MyApp.phoneNumber = "+420123456789";
        battery(80);
    }

    /** Start button, the trial's warning, start: the service that the main screen starts, run. */
    private ServiceController<BabyMonitorService> startMonitoring(MainActivity activity) {
        // Dialog 92 is the trial's warning, and its positive button sends the FOREGROUND start;
        // Robolectric does not run services it is asked to start, so the test builds this one and
        // runs its start command with start id 1.
        startShows(activity, 92);
        press((AlertDialog) shadowOf(activity).getDialogById(92), DialogInterface.BUTTON_POSITIVE);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.eldalix.android.babymonitoralarm.library.full.FOREGROUND", start.getAction());
        return Robolectric.buildService(BabyMonitorService.class, start).create().startCommand(0, 1);
    }

    @Test
    public void theStartButtonChecksInOrderStartsTheServiceAndStops() throws Exception {
        microphone((short) 0);
        MainActivity activity = pastStartup();
        readyToStart();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
        MyApp.phoneNumber = "";
        MyApp.mumsVoiceEnabled = true;
        MyApp.pathToMumsVoice = "";
        Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);
        shadowOf(telephony()).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        MyApp.restartLimited = true;
        MyApp.appHelper.setLastStopTime(System.currentTimeMillis() - 5 * 60 * 1000);
        battery(20);

        // The ids give the order of the checks: 5 storage, 41 telephony, 1 phone number, 2 mum's
        // voice, 4 airplane mode, 42 and 40 SIM, 41 operator, 95 restart limit, 150 dialer, 110
        // battery.
        startShows(activity, 5);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        startShows(activity, 41);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        startShows(activity, 1);
        press((AlertDialog) shadowOf(activity).getDialogById(1), DialogInterface.BUTTON_POSITIVE);
        // The phone-number dialog opens the settings with the number to be edited.
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("editPhoneNumber", false));
        MyApp.phoneNumber = "+420123456789";
        startShows(activity, 2);
        MyApp.mumsVoiceEnabled = false;
        startShows(activity, 4);
        press((AlertDialog) shadowOf(activity).getDialogById(4), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
        startShows(activity, 42);
        shadowOf(telephony()).setSimState(TelephonyManager.SIM_STATE_PIN_REQUIRED);
        startShows(activity, 40);
        shadowOf(telephony()).setSimState(TelephonyManager.SIM_STATE_READY);
        // A null and an empty operator name both give dialog 41, the same id as no telephony.
        shadowOf(telephony()).setNetworkOperatorName(null);
        startShows(activity, 41);
        shadowOf(telephony()).setNetworkOperatorName("");
        startShows(activity, 41);
        shadowOf(telephony()).setNetworkOperatorName("Operator");
        startShows(activity, 95);
        MyApp.appHelper.setLastStopTime(System.currentTimeMillis() - 11 * 60 * 1000);
        startShows(activity, 150);
        // Dialog 150 is taken as the latest dialog rather than by id.
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("editCallingIntent", false));
        dialerInstalled();
        startShows(activity, 110);
        // A 20% battery only warns: the dialog's positive button starts the service anyway.
        press((AlertDialog) shadowOf(activity).getDialogById(110), DialogInterface.BUTTON_POSITIVE);
        assertEquals(BabyMonitorService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // The battery is raised again so startMonitoring reaches the trial's warning, 92.
        battery(80);

        ServiceController<BabyMonitorService> service = startMonitoring(activity);
        assertNotNull(MyApp.monitorController);
        // readyToStart left calls on, and the click made while monitoring must leave them on.
        activity.callButton.performClick();
        assertTrue(MyApp.callToParentEnabled);
        activity.startStopButton.performClick();
        assertEquals(BabyMonitorService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        // ShadowSystem gives the paused clock, which the stop time must be within one second of.
        assertTrue(ShadowSystem.currentTimeMillis() - prefs.getLong("prefLastStopMonitoringTime", 0) < 1000);
        service.destroy();
        // Destroying the service clears the controller it set on start.
        assertNull(MyApp.monitorController);
    }

    private String shown(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Ticks of the monitor, each of which hears the room, so the display's last update shows what was heard. */
    private static void hearTicks(int ticks) throws InterruptedException {
        for (int tick = 0; tick < ticks; tick++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        }
    }

    /** Each shown view is at least as tall as it asks to be at its width, and ends inside the screen's content. */
    private static void laidOutWhole(View view, int bottom) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int height = view.getHeight();
        // Measuring after layout changes only the measured size, not the laid-out height read just
        // before.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertTrue(view + " has " + height + " of " + view.getMeasuredHeight() + " px, ends at " + (at[1] + height) + " of " + bottom,
                height >= view.getMeasuredHeight() && at[1] + height <= bottom);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            laidOutWhole(((ViewGroup) view).getChildAt(i), bottom);
        }
    }

    @Test
    public void theDisplayShowsTheMonitorsStateTimeAndNoise() throws Exception {
        microphone((short) 20000);
        MainActivity activity = pastStartup();
        readyToStart();
        dialerInstalled();
        MyApp.timeLeaveRoom = 8000;
        MyApp.mumsVoiceEnabled = true;
        MyApp.pathToMumsVoice = File.createTempFile("mumsvoice", ".wav", context.getCacheDir()).getPath();
        ServiceController<BabyMonitorService> service = startMonitoring(activity);
        // After 1 s plus two 200 ms ticks, about 1.4 s of the 8 s leave-room time has passed,
        // which shows as 0:07.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        hearTicks(2);
        assertEquals("Leave the room", shown(activity, R.id.statusText));
        assertEquals("0:07", shown(activity, R.id.timeText));
        // Noisemeter's private field is read by reflection to get the level that the constant
        // 20000 produces.
        Field level = Noisemeter.class.getDeclaredField("value");
        level.setAccessible(true);
        assertEquals(8, level.getInt(activity.findViewById(R.id.noisemeter)));
        assertEquals("Stop", activity.startStopButton.getText().toString());

        // the baby cries past the leave-room time: the longest status, and the screen still holds every view whole
        hearTicks(55);
        assertEquals("Baby is crying, mum's voice soon", shown(activity, R.id.statusText));
        idle();
        View content = activity.findViewById(android.R.id.content);
        int[] top = new int[2];
        content.getLocationInWindow(top);
        // The bottom of the content view is the limit every view must end within.
        laidOutWhole(content, top[1] + content.getHeight());

        service.destroy();
        // Destroying the service returns the display to its idle text once the posted update has
        // run.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals("Ready", shown(activity, R.id.statusText));
        assertEquals("Start", activity.startStopButton.getText().toString());
    }

    /** A microphone that can't be started, as when another app holds it. */
    @Implements(AudioRecord.class)
    public static class BusyMicrophone {
        @Implementation
        protected int native_start(int syncEvent, int sessionId) {
            return AudioRecord.ERROR;
        }
    }

    @Test
    @Config(shadows = BusyMicrophone.class)
    public void aStartThatDoesNotGetTheMicrophoneTimesOut() throws Exception {
        MainActivity activity = pastStartup();
        readyToStart();
        dialerInstalled();
        ServiceController<BabyMonitorService> service = startMonitoring(activity);
        // Nine seconds in, the state is 112; after one more second the screen shows dialog 111 and
        // stops the service, so the timeout falls between 9 and 10 s.
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertEquals(112, MyApp.getMonitorState());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(111, (int) shadowOf(activity).getLastShownDialogId());
        assertEquals(BabyMonitorService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        service.destroy();
    }

    @Test
    public void anUnreachableMessageFeedEndsTheCheckWithoutAButton() throws Exception {
        // Resetting the time of the last check forces a new check; the wait watches this time
        // because the check runs off the main thread.
        MainActivity.lastCheckTime = 0;
        final MainActivity activity = pastStartup();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return MainActivity.lastCheckTime > 0;
            }
        });
        assertEquals(View.GONE, activity.messageButton.getVisibility());
    }

    @Test
    public void aLicenceCodeGoesToTheLicenceServerWhichRefusesIt() throws Exception {
        final MainActivity activity = pastStartup();
        // Menu item 4 opens the licence-code dialog, whose view is the EditText.
        shadowOf(activity).clickMenuItem(4);
        ((EditText) shadowOf(latestAlert()).getView()).setText("ABCD-1234");
        press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(activity).getLastShownDialogId() == 100;
            }
        });
        assertFalse(MyApp.fullVersionUnlocked);

        // an empty code: the dialog comes again, with a toast
        shadowOf(activity).clickMenuItem(4);
        Dialog empty = latestAlert();
        press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Dialog 105 must be a new instance that is showing, not the one that was pressed.
        assertTrue(shadowOf(activity).getDialogById(105) != empty && shadowOf(activity).getDialogById(105).isShowing());
        assertEquals("Enter a code first.", ShadowToast.getTextOfLatestToast());

        // the check can't read the device: it fails
        shadowOf(telephony()).setReadPhoneStatePermission(false);
        ((EditText) shadowOf(latestAlert()).getView()).setText("ABCD-1234");
        press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(activity).getLastShownDialogId() == 107;
            }
        });
    }
}
