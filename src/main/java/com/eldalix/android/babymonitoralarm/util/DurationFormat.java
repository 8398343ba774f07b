/*
 * Shared short date and time formatters, plus a duration formatter that rounds milliseconds to
 * seconds. Durations print as m:ss, or h:mm:ss when an hour is reached or requested.
 */
package com.eldalix.android.babymonitoralarm.util;

import java.text.DateFormat;

public class DurationFormat {

    public static java.text.DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
    public static java.text.DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);

    public static String formatDuration(long durationMillis) {
        return formatDurationDetailed(durationMillis, false);
    }

    public static String formatDurationDetailed(long durationMillis, boolean showHours) {
        // Adds 500 ms to round to the nearest second. For 3,725,400 ms this gives 3725 s: s=5,
        // m=62, then h=1, m=2, printed as "1:02:05".
        long duration = durationMillis + 500;
        // Negative inputs clamp to zero, giving "0:00".
        if (duration < 0) duration = 0;

            long s = (duration / 1000) % 60;
            long m = (duration / 1000 / 60);
            long h = 0;

            if (m >= 60) {
                h = m / 60;
                m = m % 60;
            }

            if (h > 0 || showHours) {
                return "" + h + ":" + (m < 10 ? "0" : "") + m + ":" + (s < 10 ? "0" : "") + s;
            } else {
                return "" + m + ":" + (s < 10 ? "0" : "") + s;
            }

    }
}
