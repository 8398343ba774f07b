/*
 * Opens each secondary screen from the place the app opens it, and checks what the screen shows
 * and what it stores, under Robolectric with the main looper run by hand. behindTheLicence puts
 * the app past the terms and first-run screens and serves a CSV message feed from a local HTTP
 * server that lives for the whole class; tests change the feed through the static feed field. open
 * takes the intent an activity has just started and builds the target from it, so every step
 * follows the app's real navigation. Helpers stand in for gestures, the contacts and media
 * providers, sound files known to the player, and the log's background loader.
 */
package com.eldalix.android.babymonitoralarm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.eldalix.android.babymonitoralarm.activity.AboutActivity;
import com.eldalix.android.babymonitoralarm.activity.AlarmSettingsActivity;
import com.eldalix.android.babymonitoralarm.activity.HelpActivity;
import com.eldalix.android.babymonitoralarm.activity.LogsActivity;
import com.eldalix.android.babymonitoralarm.activity.MainActivity;
import com.eldalix.android.babymonitoralarm.activity.MessageActivity;
import com.eldalix.android.babymonitoralarm.activity.NightModeActivity;
import com.eldalix.android.babymonitoralarm.activity.SettingsActivity;
import com.eldalix.android.babymonitoralarm.activity.SweetDreamsActivity;
import com.eldalix.android.babymonitoralarm.db.LogDatabase;
import com.eldalix.android.babymonitoralarm.db.SampleDataGenerator;
import com.eldalix.android.babymonitoralarm.trial.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The screens other than the main one (log, settings, voice recordings, help, about, night mode,
 * message), each opened where the app opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreensTest.PlatformUp.class)
public class ScreensTest {

    /**
     * The column row of the message feed CSV; a feed holding only this line has no messages.
     */
    static final String HEADER = "id,apiversion,random,minver,maxver,lang,enabled,message_type,datefrom,dateto,title,content,availability\n";
    /**
     * A number containing a space, used both as the picked contact's number and as its
     * phone-lookup key.
     */
    static final String MUM = "+420 777";
    /**
     * Provider rows keyed by URI path; static because Robolectric creates the Provider instance
     * itself, so tests fill the map before the app queries it.
     */
    static final Map<String, Object[]> ROWS = new HashMap<String, Object[]>();
    /**
     * Started by the first test and stopped in stopTheFeed.
     */
    static HttpServer server;
    /**
     * The body served for every request, read on the server's handler thread.
     */
    static String feed;
    MyApp app;

    /**
     * The app as an earlier start left it: terms accepted, "Use trial" chosen, first run done, the
     * trial's install date stored; the message feed is served on localhost.
     */
    @Before
    public void behindTheLicence() throws Exception {
        app = (MyApp) RuntimeEnvironment.getApplication();
        // The server outlives each test, so only the first test starts it and points messages.feed
        // at its port.
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
            // Every path gets the current feed text with status 200 and its exact byte length.
            server.createContext("/", exchange -> {
                byte[] body = feed.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            server.start();
            System.setProperty("messages.feed", "http://localhost:" + server.getAddress().getPort() + "/feed.csv");
        }
        // Each test starts with a feed that holds no messages.
        feed = HEADER;
        long now = System.currentTimeMillis();
        // Install time is now both in the package info and in the trial preferences, so the trial
        // has only just begun.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime = now;
        app.getSharedPreferences("trial", 0).edit().putLong("installTime", now).commit();
        // Stored as preferences and then loaded through loadPreferences, the way the app reads
        // them when it starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("prefLicenseWasAccepted", true)
                .putBoolean("prefIsFirstRunning", false).commit();
        app.loadPreferences();
        MyApp.accessAllowed = true;
        // pendingSectionId is reset to -1 here and again after each test.
        MyApp.pendingSectionId = -1;
    }

    @After
    public void leaveTheStateAsFound() {
        // MyApp's fields are static and outlive the test, so access is taken away again.
        MyApp.accessAllowed = false;
        MyApp.pendingSectionId = -1;
    }

    @AfterClass
    public static void stopTheFeed() {
        server.stop(0);
        server = null;
        // Cleared so later test classes do not try to reach a stopped server.
        System.clearProperty("messages.feed");
    }

    @Test
    public void logShowsTheEventsBySectionAndPlaysAndSharesARecording() throws Exception {
        // Fills the log with sample events, whose recordings noise1.wav and noise2.wav are created
        // below.
        new SampleDataGenerator(app);
        // A calling event two hours ahead falls into a newer section, which supplies the first
        // header shown.
        long later = System.currentTimeMillis() + 2 * 3600 * 1000L;
        LogDatabase db = new LogDatabase(app).open();
        db.logCalling(later);
        // The period of the section read last is the header expected on the second row.
        Cursor sample = db.getAllSections();
        sample.moveToLast();
        String sampleHeader = MyApp.formatPeriod(sample.getLong(1), sample.getLong(2));
        sample.close();
        db.close();
        // noise2.wav lasts 8000 ms; noise1.wav is an empty file whose player set-up throws an
        // IOException.
        String noise = recording("noise2.wav", 8000);
        new FileOutputStream(MyApp.dataDirectory + "/noise1.wav").close();
        ShadowMediaPlayer.addException(DataSource.toDataSource(MyApp.dataDirectory + "/noise1.wav"), new IOException("unreadable"));
        // players fail when used out of turn, as a phone's do
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        MainActivity main = main();
        // A leftward swipe, from x 400 to 100, on the main screen opens the log.
        swipe(main, 400, 100);
        LogsActivity logs = open(main, LogsActivity.class).get();
        // With null, loaded waits until the adapter holds any cursor at all.
        ListView list = loaded((ListView) logs.findViewById(android.R.id.list), null);
        String[] titles = { "Parent called", "Sleeping 30 min", "Parent called", "Crying 10 s", "Sleeping 20 min",
                "Mum's voice played", "Crying 8 s", "Sleeping 20 min", "Sweet dreams played" };
        int[] icons = { R.drawable.activity_log_phone, R.drawable.activity_log_sleeping, R.drawable.activity_log_phone,
                R.drawable.activity_log_noise, R.drawable.activity_log_sleeping, R.drawable.activity_log_mums_voice,
                R.drawable.activity_log_noise, R.drawable.activity_log_sleeping, R.drawable.activity_log_sweet_dreams };
        // Nine rows, newest first: the calling event added above, followed by the sample events.
        assertEquals(9, list.getCount());
        String[] headers = new String[9];
        for (int i = 0; i < 9; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(titles[i], text(row, R.id.title));
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
            // Only rows 3 and 6 carry recordings, so only they show a play button.
            assertEquals(i == 3 || i == 6, row.findViewById(R.id.btnPlay).getVisibility() == View.VISIBLE);
            headers[i] = row.findViewById(R.id.date_header) == null ? null : text(row, R.id.date_header);
        }
        // Only the first row of each section has a date header, and rows 0 and 1 each begin a
        // section.
        assertArrayEquals(new String[] { MyApp.formatPeriod(later, later), sampleHeader, null, null, null, null, null, null, null },
                headers);

        // a recording that can't be read is not played
        View unreadable = list.getAdapter().getView(6, null, list);
        // Clicking the row with the unreadable recording leaves the play icon in place, because
        // preparing the file fails.
        list.performItemClick(unreadable, 6, list.getItemIdAtPosition(6));
        ImageView unreadablePlay = (ImageView) unreadable.findViewById(R.id.btnPlay);
        assertEquals(R.drawable.activity_log_play, shadowOf(unreadablePlay.getDrawable()).getCreatedFromResId());

        // getChildAt(3) is the row the list actually laid out, so icon changes made through the
        // adapter show on it, unlike the detached views from getView.
        View row = list.getChildAt(3);
        ImageView play = (ImageView) row.findViewById(R.id.btnPlay);
        list.performItemClick(row, 3, list.getItemIdAtPosition(3));
        // Playing swaps the icon to stop and shows the share button.
        assertEquals(R.drawable.activity_log_stop, shadowOf(play.getDrawable()).getCreatedFromResId());
        View email = row.findViewById(R.id.emailit);
        assertEquals(View.VISIBLE, email.getVisibility());
        // 8100 ms is just past the 8000 ms recording, so the player has completed and the icon is
        // back to play.
        ShadowLooper.idleMainLooper(8100, TimeUnit.MILLISECONDS);
        assertEquals(R.drawable.activity_log_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        email.performClick();
        // Sharing opens a chooser that wraps an ACTION_SEND whose stream is the file URI of the
        // recording's path.
        Intent chooser = shadowOf(logs).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER + " " + Intent.ACTION_SEND + " file://" + noise,
                chooser.getAction() + " " + send.getAction() + " " + send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void logClearAllDeletesEventsAndRecordings() throws Exception {
        new SampleDataGenerator(app);
        String noise = recording("noise1.wav", 8000);
        LogsActivity logs = Robolectric.buildActivity(LogsActivity.class).setup().get();
        ListView list = loaded((ListView) logs.findViewById(android.R.id.list), null);
        // The sample data holds eight events.
        assertEquals(8, list.getCount());
        // monitoring runs and has logged into the open section
        LogDatabase monitorLog = new LogDatabase(app).open();
        // A second open LogDatabase stands in for the monitor writing while the log screen is
        // open.
        long now = System.currentTimeMillis();
        monitorLog.logSleeping(now, now);
        // The cursor shown now, so loaded can wait for a different one after clearing.
        Cursor shown = ((CursorAdapter) list.getAdapter()).getCursor();
        // Menu item 1 asks to clear everything; the positive button confirms it.
        shadowOf(logs).clickMenuItem(1);
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        loaded(list, shown);
        // Clearing deletes the recording files as well as the rows.
        assertFalse(new File(noise).exists());
        LogDatabase db = new LogDatabase(app).open();
        Cursor rows = db.getAllLogs();
        assertEquals(0, rows.getCount());
        rows.close();
        // The list is empty and its empty view shows the no-events text.
        assertEquals(0, list.getCount());
        assertEquals("No events yet.", text(logs.getWindow().getDecorView(), 16711681));

        // what the monitor logs next is shown
        monitorLog.logWakeup(now, now + 1000, "");
        // The monitor's connection still works after clearing: its next wakeup is stored as the
        // only log.
        monitorLog.close();
        rows = db.getAllLogs();
        assertEquals(1, rows.getCount());
        rows.close();
        db.close();
    }

    @Test
    public void logGoesBackToTheMainScreenByRightSwipeOrUp() {
        // Pass 0 swipes right, from x 100 to 400; pass 1 presses the toolbar's home item. Both
        // start MainActivity and finish the log.
        for (int up = 0; up < 2; up++) {
            LogsActivity logs = Robolectric.buildActivity(LogsActivity.class).setup().get();
            if (up == 0) {
                swipe(logs, 100, 400);
            } else {
                // Relies on PlatformUp, since Up otherwise neither starts the parent nor finishes.
                shadowOf(logs).clickMenuItem(android.R.id.home);
            }
            assertEquals(MainActivity.class.getName(), shadowOf(logs).getNextStartedActivity().getComponent().getClassName());
            assertTrue(logs.isFinishing());
        }
    }

    @Test
    public void settingsSubScreensStoreWhatTheAppReads() {
        MainActivity main = main();
        // Menu item 1 on the main screen opens settings.
        shadowOf(main).clickMenuItem(1);
        ActivityController<SettingsActivity> controller = open(main, SettingsActivity.class);
        SettingsActivity settings = controller.get();
        Toolbar toolbar = (Toolbar) settings.findViewById(R.id.toolbar);
        assertEquals("Settings", toolbar.getTitle());
        // Each sub-screen replaces the toolbar title with its own.
        clickPreference(settings, "screenAlarm");
        assertEquals("Alarm", toolbar.getTitle());
        // The call delay starts at 8 s; list item 3 gives 1 min, which after pause is
        // MyApp.timeCallToParent = 60000 ms.
        Preference call = clickPreference(settings, "prefTimeCallToParent");
        assertEquals("8 s", call.getSummary());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        idle();
        assertEquals("1 min", call.getSummary());
        // Back on a sub-screen returns to the top settings screen instead of leaving the activity.
        settings.onBackPressed();
        assertEquals("Settings", toolbar.getTitle());
        clickPreference(settings, "screenAudio");
        assertEquals("Audio", toolbar.getTitle());
        Preference volume = clickPreference(settings, "prefVolume");
        // The volume dialog's seek bar set to 40 gives a 40% summary and stores 40 under
        // prefVolume.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((SeekBar) dialog.findViewById(R.id.seek_bar)).setProgress(40);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("40%", volume.getSummary());
        settings.onBackPressed();
        clickPreference(settings, "screenSms");
        assertEquals("Remote SMS", toolbar.getTitle());
        // Turns SMS state commands on.
        clickPreference(settings, "prefSMSCommandState");
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertEquals("Settings", toolbar.getTitle());

        // turned on a sub-screen: the main screen shows again, once, and back leaves the settings
        clickPreference(settings, "screenSms");
        // recreate rebuilds the activity while the SMS sub-screen is showing, as after a
        // configuration change.
        settings = controller.recreate().get();
        // Back after recreation leaves exactly one screen in content_frame and finishes, so the
        // top screen was not added a second time.
        settings.onBackPressed();
        assertEquals(1, ((ViewGroup) settings.findViewById(R.id.content_frame)).getChildCount());
        assertTrue(settings.isFinishing());
        // Preferences reach MyApp on pause, which is why the stored values are checked only after
        // it.
        controller.pause();
        assertEquals(60000, MyApp.timeCallToParent);
        assertTrue(MyApp.smsCommandState);
        assertEquals(40, PreferenceManager.getDefaultSharedPreferences(app).getInt("prefVolume", 0));
    }

    @Test
    public void settingsPhoneNumberIsTypedOrPickedFromAContact() {
        // The fake provider answers contact 7 with two numbers and the lookup for MUM with the
        // name Mum; the app's pick list shows both numbers.
        Robolectric.setupContentProvider(Provider.class, ContactsContract.AUTHORITY);
        ROWS.put("/contacts/7", new Object[] { "+420 111", MUM });
        ROWS.put("/phone_lookup/" + MUM, new Object[] { "Mum" });
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        MainActivity main = main();
        // Starting monitoring shows a dialog whose positive button opens settings, where the
        // phone-number dialog is already showing.
        main.findViewById(R.id.startStopButton).performClick();
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        ActivityController<SettingsActivity> controller = open(main, SettingsActivity.class);
        SettingsActivity settings = controller.get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.phoneNumber)).setText("+420 555");
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        Preference phone = clickPreference(settings, "prefPhoneNumber");
        // A number that no contact owns is shown with the unknown-contact tag.
        assertEquals("+420 555 [unknown contact]", phone.getSummary());
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.selectContact).performClick();
        // The contact pick is started from the settings activity for a result.
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // the settings screen is gone while the contacts are open, and is made again for the pick
        Bundle saved = new Bundle();
        // The activity goes all the way down to destroy and a new controller is built from the
        // saved bundle, as when the platform removes the activity while the contacts app is in
        // front.
        controller.pause().stop().saveInstanceState(saved).destroy();
        controller = Robolectric.buildActivity(SettingsActivity.class, settings.getIntent()).create(saved).start()
                .restoreInstanceState(saved).postCreate(saved);
        settings = controller.get();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Request 50 with contact 7's URI is delivered before resume, the order the platform uses.
        settings.onActivityResult(50, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
        controller.resume();
        // Item 1 of the number list is MUM; the phone dialog's positive button then saves it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        phone = clickPreference(settings, "prefPhoneNumber");
        // The summary now shows the number followed by the contact name found through the phone
        // lookup.
        assertEquals(MUM + " [Mum]", phone.getSummary());
        controller.pause();
        assertEquals(MUM, MyApp.phoneNumber);
    }

    @Test
    public void alarmSettingsShowTimingSummariesAndOpenTheCallingService() {
        MainActivity main = main();
        // Dialog 150 on the main screen leads to the alarm settings through its positive button.
        main.showDialog(150);
        idle();
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        AlarmSettingsActivity alarm = open(main, AlarmSettingsActivity.class).get();
        // All three delays read 8 s in their summaries.
        assertEquals("Call after 8 s of crying", alarm.findPreference("prefTimeCallToParent").getSummary());
        assertEquals("Play mum's voice after 8 s of crying", alarm.findPreference("prefTimeMumsVoice").getSummary());
        assertEquals("Call after 8 s more crying", alarm.findPreference("prefTimeCallToParentAfterMumsVoice").getSummary());
        // The activity opens with the calling-service choice already showing.
        AlertDialog service = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Calling service", shadowOf(service).getTitle());
        // Item 1 stores "phone" as the calling service.
        shadowOf(service).clickOnItem(1);
        idle();
        assertEquals("phone", PreferenceManager.getDefaultSharedPreferences(app).getString("prefCallingService", ""));
        // The leave-room delay starts at 8 s; item 0 makes listening start at once.
        Preference leave = clickPreference(alarm, "prefTimeLeaveRoom");
        assertEquals("Listening starts 8 s after Start", leave.getSummary());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        assertEquals("Listening starts at once", leave.getSummary());
    }

    @Test
    public void voiceScreenOpensOnTheTabTheAppAsksFor() {
        String mumsVoice = app.getString(R.string.sweet_dreams_mums_voice_text_nothing);
        String sweetDreams = app.getString(R.string.sweet_dreams_sweet_dreams_text_nothing);
        MainActivity main = main();
        // Menu item 2 opens the voice screen on its first tab.
        shadowOf(main).clickMenuItem(2);
        SweetDreamsActivity voice = open(main, SweetDreamsActivity.class).get();
        ViewGroup tabs = (ViewGroup) voice.findViewById(R.id.pageIndicator);
        assertEquals("Mum's voice", text(tabs.getChildAt(0), View.NO_ID));
        assertEquals("Sweet dreams", text(tabs.getChildAt(1), View.NO_ID));
        // Each tab's description shows its own nothing-set text, since no file has been chosen for
        // either.
        assertEquals(mumsVoice, text(shownPage(voice), R.id.description));
        tabs.getChildAt(1).performClick();
        assertEquals(sweetDreams, text(shownPage(voice), R.id.description));
        // The main screen's sweet-dreams and mum's-voice buttons each open the voice screen on
        // their own tab once their dialog is confirmed.
        main.findViewById(R.id.sweetDreamsButton).performClick();
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(sweetDreams, text(shownPage(open(main, SweetDreamsActivity.class).get()), R.id.description));
        main.findViewById(R.id.mumsVoiceButton).performClick();
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(mumsVoice, text(shownPage(open(main, SweetDreamsActivity.class).get()), R.id.description));
    }

    @Test
    public void voiceIsRecordedStoredAndPlayed() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A constant level-1000 source with 5 ms reads, shared by every recorder in this test.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                }
                Arrays.fill(data, offset, offset + size, (short) 1000);
                return size;
            }
        });
        // Registers mumsvoice.wav as 5000 ms long, so the player knows the file that the recorder
        // is about to write.
        String path = new File(recording("mumsvoice.wav", 5000)).getPath();
        MainActivity main = main();
        shadowOf(main).clickMenuItem(2);
        ViewGroup page = shownPage(open(main, SweetDreamsActivity.class).get());
        page.findViewById(R.id.btnRecord).performClick();
        // 100 ms of real time lets the recording thread start; 2000 ms of looper time makes the
        // label read 0:02.
        Thread.sleep(100);
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals("Recording 0:02", text(page, R.id.txtDurationLabel) + " " + text(page, R.id.txtDurationValue));
        // Stopping stores the path in MyApp and in the preferences, and the file holds more than a
        // 44-byte header.
        page.findViewById(R.id.btnRecord).performClick();
        assertEquals(path, MyApp.pathToMumsVoice);
        assertEquals(path, PreferenceManager.getDefaultSharedPreferences(app).getString("prefPathToMumsVoice", ""));
        assertTrue(new File(path).length() > 44);
        // Playback uses the registered length of 5000 ms rather than what was recorded.
        page.findViewById(R.id.btnPlay).performClick();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        // 2000 of the 5000 ms played leaves 0:03.
        assertEquals("Remaining 0:03", text(page, R.id.txtDurationLabel) + " " + text(page, R.id.txtDurationValue));
        // After the remaining 3000 ms playback ends and the description shows again.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, page.findViewById(R.id.description).getVisibility());
    }

    @Test
    public void voiceFromTheLibraryIsStoredAndNoStorageIsTold() throws Exception {
        MainActivity main = main();
        shadowOf(main).clickMenuItem(2);
        ActivityController<SweetDreamsActivity> controller = open(main, SweetDreamsActivity.class);
        SweetDreamsActivity voice = controller.get();
        ((ViewGroup) voice.findViewById(R.id.pageIndicator)).getChildAt(1).performClick();
        ViewGroup page = shownPage(voice);
        // Tab 1 is sweet dreams.
        page.findViewById(R.id.btnLibrary).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(voice).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        String song = new File(recording("song.mp3", 60000)).getPath();
        // Whatever single column the app asks for on media row 5 returns the file's path.
        Robolectric.setupContentProvider(Provider.class, "media");
        ROWS.put("/external/audio/media/5", new Object[] { song });
        // The result arrives while the activity is paused, followed by resume, as when the chooser
        // returns.
        controller.pause();
        shadowOf(voice).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/audio/media/5")));
        controller.resume();
        // The name is shown with the registered 60000 ms length as 1:00.
        assertEquals("song.mp3 (1:00)", text(page, R.id.selectedMusicFromLibrary));
        assertEquals(song, MyApp.pathToSweetDreams);
        assertEquals(song, PreferenceManager.getDefaultSharedPreferences(app).getString("prefPathToSweetDreams", ""));

        // Without storage, recording shows the "No storage" dialog instead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        page.findViewById(R.id.btnRecord).performClick();
        idle();
        AlertDialog told = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No storage", shadowOf(told).getTitle());
        press(told, AlertDialog.BUTTON_POSITIVE);
        // Confirming that dialog leaves the fragment back stack empty.
        assertEquals(0, voice.getFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void helpShowsManualAndFaqAndBackStepsThroughThePages() throws Exception {
        MainActivity main = main();
        // Menu item 3 opens help.
        shadowOf(main).clickMenuItem(3);
        HelpActivity help = open(main, HelpActivity.class).get();
        ViewGroup tabs = (ViewGroup) help.findViewById(R.id.pageIndicator);
        assertEquals("Quick help", text(tabs.getChildAt(0), View.NO_ID));
        // asset also proves that the page exists among the bundled assets.
        assertEquals("help/en/manual.html", asset((WebView) help.getCurrentPage().findViewWithTag("webview")));
        tabs.getChildAt(1).performClick();
        WebView faq = (WebView) help.getCurrentPage().findViewWithTag("webview");
        assertEquals("help/en/faqs.html", asset(faq));
        // Two history entries let back step inside the web view first.
        shadowOf(faq).pushEntryToHistory(faq.getUrl());
        shadowOf(faq).pushEntryToHistory("file:///android_asset/help/en/manual.html#start");
        back(help);
        // The first back returns the FAQ page to the web view.
        assertEquals("file:///android_asset/help/en/faqs.html", faq.getUrl());
        // With no history left, back finishes the activity.
        back(help);
        assertTrue(help.isFinishing());
    }

    @Test
    public void helpMenuOpensAboutFeedbackAndTerms() throws Exception {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // The feedback item starts the mail intent that FeedbackHelper builds.
        shadowOf(help).clickMenuItem(R.id.menu_item_feedback);
        Intent mail = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO + " mailto:support@samplestudio.example", mail.getAction() + " " + mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Feedback: "));
        // The terms open in a dialog whose web view shows the bundled terms page.
        shadowOf(help).clickMenuItem(R.id.menu_item_terms_and_conditions);
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("help/en/terms.html", asset((WebView) ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("webview")));
        shadowOf(help).clickMenuItem(R.id.menu_item_about);
        AboutActivity about = open(help, AboutActivity.class).get();
        View rate = about.findViewById(R.id.buttonRateUs);
        assertEquals("Rate us", text(rate, View.NO_ID));
        // Rate opens the store page for this app's own package; the other button opens a publisher
        // search.
        rate.performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(about).getNextStartedActivity().getDataString());
        about.findViewById(R.id.buttonOurOtherApplications).performClick();
        assertEquals("market://search?q=pub:SampleStudio", shadowOf(about).getNextStartedActivity().getDataString());
        // Both labels are links, and each one's first URLSpan holds its web or mail address.
        for (int id : new int[] { R.id.urlLabel, R.id.emailLabel }) {
            Spanned label = (Spanned) ((TextView) about.findViewById(id)).getText();
            assertEquals(id == R.id.urlLabel ? "http://www.samplestudio.example" : "mailto:support@samplestudio.example",
                    label.getSpans(0, label.length(), URLSpan.class)[0].getURL());
        }
    }

    @Test
    public void nightModeShowsTheChosenLayoutAndHidesTheBars() {
        MainActivity main = main();
        // Choice 0 picks the night-light layout, choice 1 the other one.
        for (int choice = 0; choice < 2; choice++) {
            main.findViewById(R.id.nightModeButton).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
            NightModeActivity night = open(main, NightModeActivity.class).get();
            View shown = night.findViewById(choice == 0 ? R.id.layoutNightLight : R.id.layoutChildrenFriend);
            View hidden = night.findViewById(choice == 0 ? R.id.layoutChildrenFriend : R.id.layoutNightLight);
            assertEquals(View.VISIBLE + " " + View.GONE, shown.getVisibility() + " " + hidden.getVisibility());
            // MyApp.counter is 10 plus the choice while the screen is open and 0 after back.
            assertEquals(10 + choice, MyApp.counter);
            View decor = night.getWindow().getDecorView();
            // The bars start dimmed with LOW_PROFILE.
            assertEquals(View.SYSTEM_UI_FLAG_LOW_PROFILE, decor.getSystemUiVisibility());
            // A tap shows the bars, and a second tap 1500 ms later restarts a 2000 ms timer, so
            // 1999 ms after that tap they are still shown and 1 ms later they dim again.
            shown.performClick();
            ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
            shown.performClick();
            ShadowLooper.idleMainLooper(1999, TimeUnit.MILLISECONDS);
            assertEquals(0, decor.getSystemUiVisibility());
            ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
            assertEquals(View.SYSTEM_UI_FLAG_LOW_PROFILE, decor.getSystemUiVisibility());
            back(night);
            assertEquals(0, MyApp.counter);
        }
    }

    @Test
    public void messageOpensFromTheMessageButtonAndIsMarkedRead() throws Exception {
        // One text message and one link message, each enabled, with ids 7 and 8.
        for (String row : new String[] { "7,0,0,0,0,,1,text,,,Hello,<p>News</p>,", "8,0,0,0,0,,1,link,,,Site,http://localhost/news," }) {
            feed = HEADER + row + "\n";
            MainActivity main = main();
            View button = main.findViewById(R.id.messageButton);
            // The feed is fetched off the main thread, so this polls up to 100 times, 50 ms apart,
            // until the button appears.
            for (int i = 0; i < 100 && button.getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(50);
                idle();
            }
            button.performClick();
            WebView web = (WebView) open(main, MessageActivity.class).get().findViewById(R.id.webview);
            if (row.contains("text")) {
                // A text message loads as data, with its title as a heading before the content.
                assertEquals("<h1>Hello</h1><p>News</p>", shadowOf(web).getLastLoadData().data);
            } else {
                assertEquals("http://localhost/news", web.getUrl());
            }
            // Opening the message stores 10 under its id, the row's first character, in the
            // MessageSystem preferences.
            assertEquals(10, app.getSharedPreferences("MessageSystem", Context.MODE_PRIVATE).getInt(row.substring(0, 1), 0));
        }
    }

    /**
     * Up as the platform has it for a parent in the same task (Robolectric's Activity does
     * nothing): the parent comes back to the top and the activity finishes.
     */
    @Implements(Activity.class)
    public static class PlatformUp extends ShadowActivity {
        @RealObject Activity real;

        @Implementation
        protected boolean navigateUpTo(Intent upIntent) {
            // CLEAR_TOP brings back the parent that is already in the task rather than stacking a
            // new one.
            real.startActivity(new Intent(upIntent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            real.finish();
            return true;
        }
    }

    /**
     * The contacts and the media store: one row per value that ROWS holds for the path.
     */
    public static class Provider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // A path not in ROWS gives an empty cursor rather than null.
            for (Object value : ROWS.getOrDefault(uri.getPath(), new Object[0])) {
                cursor.addRow(new Object[] { value });
            }
            return cursor;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // idle runs whatever onCreate and onResume posted.
        idle();
        return main;
    }

    /**
     * Builds the activity that from started, from the intent it started it with.
     */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        // Fails unless the last started activity is of the expected class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs create through resume.
        ActivityController<T> activity = Robolectric.buildActivity(type, intent).setup();
        idle();
        return activity;
    }

    /**
     * The voice screen's page that the pager shows: the one that it marks visible to the user.
     */
    static ViewGroup shownPage(SweetDreamsActivity voice) {
        for (Fragment page : voice.getSupportFragmentManager().getFragments()) {
            if (page.getUserVisibleHint()) {
                return (ViewGroup) page.getView();
            }
        }
        return null;
    }

    /**
     * The log's list once its loader, which reads on a background thread, has handed it a cursor
     * other than the shown one.
     */
    static ListView loaded(ListView list, Cursor shown) throws InterruptedException {
        // Polls up to 500 times with 10 ms sleeps and main-looper idles, since the loader delivers
        // its cursor on the main looper; it returns even if the cursor never changes.
        for (int i = 0; i < 500 && ((CursorAdapter) list.getAdapter()).getCursor() == shown; i++) {
            Thread.sleep(10);
            idle();
        }
        return list;
    }

    static void idle() {
        // Runs only the tasks already due on the main looper; it does not move the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    static void back(Activity activity) {
        // Both down and up are sent, because activities act on back when the key comes up.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /**
     * A fling across the screen at mid height.
     */
    static void swipe(Activity activity, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
        for (int i = 0; i < 4; i++) {
            // Four events 10 ms apart at the start, a third and two thirds of the way, then the
            // end; 400 to 100 gives x = 400, 300, 200, 100 at y 300.
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], fromX + (toX - fromX) * i / 3, 300, 0));
        }
    }

    /**
     * Taps the preference's row in the preference list on screen.
     */
    static Preference clickPreference(Activity activity, String key) {
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            if (((Preference) list.getItemAtPosition(i)).getKey().equals(key)) {
                // getChildAt(i) counts from the first visible row, so the preference's row must be
                // on screen.
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                idle();
                return (Preference) list.getItemAtPosition(i);
            }
        }
        // A key not in the list fails the test with the key as its message.
        throw new AssertionError(key);
    }

    /**
     * A sound file of the given length in the app's data folder, known to the player by the name
     * the app gives it and by its plain path.
     */
    static String recording(String name, int millis) throws Exception {
        String path = MyApp.dataDirectory + "/" + name;
        new File(MyApp.dataDirectory).mkdirs();
        new FileOutputStream(path).close();
        // Registered under both the joined path and File's normalised path, which differ when
        // dataDirectory ends in a slash or contains doubled separators.
        for (String source : new String[] { path, new File(path).getPath() }) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(millis, 0));
        }
        return path;
    }

    /**
     * The bundled page that the web view shows, which must be there.
     */
    static String asset(WebView web) throws IOException {
        String name = web.getUrl().replace("file:///android_asset/", "");
        // Opening a missing asset throws IOException, which fails the test.
        RuntimeEnvironment.getApplication().getAssets().open(name).close();
        return name;
    }

    static String text(View view, int id) {
        // View.NO_ID reads the text of the given view itself.
        return ((TextView) (id == View.NO_ID ? view : view.findViewById(id))).getText().toString();
    }
}
