/*
 * Fills the log with a fixed demo night: it wipes all entries and their recording files, then logs
 * events starting 50 minutes ago into one section that closeSection confirms at the end.
 */
package com.eldalix.android.babymonitoralarm.db;

import android.content.Context;

import com.eldalix.android.babymonitoralarm.MyApp;

public class SampleDataGenerator {

    public SampleDataGenerator(Context context) {

        LogDatabase logs = new LogDatabase(context);
        logs.open();

        // After clearAll no section is pending, so the first log call creates a section starting
        // at timeFrom and later calls reuse it, unless that insert fails.
        logs.clearAll();
        long timeFrom = System.currentTimeMillis() - 50 * 60 * 1000;
        // Sleeping starts 78 s after sweet dreams: 60,000 + 18,000 ms.
        long mid = timeFrom + 60 * 1000 + 3000 * 6;
        long timeTill = mid + 20 * 60 * 1000 + 1000 * 8;

        // SWEET DREAMS
        logs.logSweetDreams(timeFrom);

        // SLEEPING
        logs.logSleeping(mid, timeTill);

        // Sound recording (wake-up)
        timeFrom = timeTill;
        timeTill = timeFrom + 0 * 60 * 1000 + 1000 * 8;
        logs.logWakeup(timeFrom, timeTill, MyApp.dataDirectory + "/noise1.wav");

        // MUM's VOICE
        timeFrom = timeTill + 1000;
        mid = timeFrom + 0 * 60 * 1000 + 1000 * 15;
        logs.logMumsVoice(timeFrom);

        // SLEEPING
        timeFrom = mid;
        timeTill = timeFrom + 20 * 60 * 1000 + 1000 * 38;
        logs.logSleeping(timeFrom, timeTill);

        // Sound recording (wake-up)
        timeFrom = timeTill;
        timeTill = timeFrom + 0 * 60 * 1000 + 1000 * 10;
        logs.logWakeup(timeFrom, timeTill, MyApp.dataDirectory + "/noise2.wav");

        // call
        timeFrom = timeTill + 1000;
        mid = timeFrom + 1 * 60 * 1000 + 1000 * 3;
        logs.logCalling(timeFrom);

        // SLEEPING
        timeFrom = mid;
        timeTill = timeFrom + 30 * 60 * 1000 + 1000 * 10;
        // The periods add up to 4,432,000 ms from a start 3,000,000 ms ago, so this last sleep
        // ends about 24 minutes after the current time.
        logs.logSleeping(timeFrom, timeTill);

        // SLEEPING (closing)
        logs.closeSection(timeTill);
        logs.close();

    }
}
