package com.eldalix.android.babymonitoralarm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eldalix.android.babymonitoralarm.MyApp;

import java.io.File;
import java.util.ArrayList;

/**
 * Event log store: rows in "eventlog" point to rows in "section" through sectionId.
 * MyApp.pendingSectionId holds the id of the open section, or -1 when none is open. open() must run
 * before any other method.
 */
public class LogDatabase {

    private DatabaseHelper dbHelper;
    private SQLiteDatabase db;
    private final Context context;

    public LogDatabase(Context context) {
        this.context = context;
    }

    /**
     * inserts event to database
     */
    private long insertEvent(final long timeFrom, final long timeTo, final String type, final String audioFile,
            final String notice) {

        // inserting event without a pending section? needs section!
        if (MyApp.pendingSectionId == -1) {
            // Only reached when no section is pending. An existing pending section takes the event
            // without a check of the 60-second gap.
            findOrCreateSection(timeFrom);
        }

        final ContentValues initialValues = new ContentValues();
        initialValues.put("timeFrom", timeFrom);
        initialValues.put("timeTo", timeTo);
        initialValues.put("type", type);
        initialValues.put("audioFile", audioFile);
        initialValues.put("notice", notice);
        // findOrCreateSection has set MyApp.pendingSectionId to a section id by this point, unless the
        // section insert failed.
        initialValues.put("sectionId", MyApp.pendingSectionId);

        // Returns the new row id, or -1 if SQLite rejects the insert.
        return db.insert("eventlog", null, initialValues);
    }

    /**
     * tries to find pending section or create a new one
     *
     * @return section id pending
     */
    private long findOrCreateSection(final long timestamp) {

        // timeTo of latest section
        long timeTill = 0;

        // section already loaded?
        final Cursor pendingCursor = getLatestSection();
        // Columns are read by position from getLatestSection: 0 is idSection and 2 is timeTo.
        if (pendingCursor != null && pendingCursor.getCount() == 1) {
            MyApp.pendingSectionId = pendingCursor.getLong(0);
            timeTill = pendingCursor.getLong(2);

            // latest section without events? -> delete section
            if (countEventsInSection(MyApp.pendingSectionId) == 0) {
                deleteSection(MyApp.pendingSectionId);
                MyApp.pendingSectionId = -1;
            }
        }

        if (pendingCursor != null) {
            pendingCursor.close();
        }

        // A new section opens when none is pending or when the event starts more than 60 000 ms
        // after the latest section's timeTo. For example, timeTo 10 000 and timestamp 75 000 give
        // a gap of 65 000, so a new section opens.
        if (MyApp.pendingSectionId == -1 || ((timestamp - timeTill) > 60 * 1000)) {

            // creating new section
            final ContentValues sectionValues = new ContentValues();
            sectionValues.put("timeFrom", timestamp);
            sectionValues.put("timeTo", timestamp);
            // Stays unconfirmed until closeSection sets confirmed to 1.
            sectionValues.put("confirmed", 0);

            // creating section
            // db.insert returns -1 on failure, and that leaves no section pending.
            MyApp.pendingSectionId = db.insert("section", null, sectionValues);
        }

        return MyApp.pendingSectionId;
    }

    /**
     * sleeping
     */
    public long logSleeping(final long timeFrom, final long timeTo) {
        return insertEvent(timeFrom, timeTo, "sleeeping", "", "");
    }

    /**
     * wake-up
     */
    public long logWakeup(final long timeFrom, final long timeTo, final String audioFilePath) {
        return insertEvent(timeFrom, timeTo, "wakeup", audioFilePath, "");
    }

    /**
     * call
     */
    public long logCalling(final long timestamp) {
        return insertEvent(timestamp, timestamp, "calling", "", "");
    }

    /**
     * mums voice
     */
    public long logMumsVoice(final long timestamp) {
        return insertEvent(timestamp, timestamp, "mumsvoice", "", "");
    }

    /**
     * sweet dreams
     */
    public long logSweetDreams(final long timestamp) {
        return insertEvent(timestamp, timestamp, "sweatdreams", "", "");
    }

    /**
     * db is null until this runs.
     */
    public LogDatabase open() {

        dbHelper = new DatabaseHelper(context);
        db = dbHelper.getWritableDatabase();

        return this;
    }

    public void close() {
        dbHelper.close();
    }

    public Cursor getAllLogs() {
        // idLog is aliased to _id because CursorAdapter requires a column with that name. The
        // cursor is left on its first row, and the caller closes it.
        final Cursor cursor = db.rawQuery(
                "SELECT idLog _id, * FROM eventlog JOIN section ON sectionId = idSection ORDER BY timeTo DESC", null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * If the latest section has no events, it is deleted. Otherwise it gets timeTo = timeTill and
     * is confirmed. Either way no section is pending afterwards, so the next event opens a new
     * one.
     */
    public boolean closeSection(final long timeTill) {

        final long sectionId = getLatestSectionId();

        // existing section without having an event
        if (sectionId >= 0 && countEventsInSection(sectionId) == 0) {
            deleteSection(sectionId);
            MyApp.pendingSectionId = -1;
        } else {

            final ContentValues args = new ContentValues();
            args.put("timeTo", timeTill);
            args.put("confirmed", 1); // confirm section

            MyApp.pendingSectionId = -1;
            return db.update("section", args, "idSection=" + sectionId, null) > 0;

        }

        return true;

    }

    // helper function
    public long getLatestSectionId() {

        // This takes the newest section by timeTo, limited to one row. The method returns -1 when
        // the table is empty.
        final Cursor c = db.query(true, "section", new String[] { "idSection" }, null, null, null, null, "timeTo DESC",
                "1");
        if (c != null) {
            c.moveToFirst();
        }

        long sectionId = -1;
        if (c.getCount() == 1) {
            sectionId = c.getLong(0);
        }

        if (c != null) {
            c.close();
        }

        return sectionId;
    }

    public Cursor getLatestSection() {
        // Keep this column order: findOrCreateSection reads columns 0 and 2 by index.
        final Cursor c = db.query(true, "section", new String[] { "idSection", "timeFrom", "timeTo", "notice",
                "confirmed" }, null, null, null, null, "timeTo DESC", "1");
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }

    public Cursor getEventsForSection(final long sectionId) {
        // Rows come newest first. The cursor is not moved, so the caller must position it.
        return db.query("eventlog", new String[] { "idLog", "timeFrom", "timeTo", "type", "audioFile", "notice",
                "sectionId" }, "sectionId=" + sectionId, null, null, null, "timeTo DESC");
    }

    public Cursor getAllSections() {
        final Cursor cursor = db.query(true, "section", new String[] { "idSection", "timeFrom", "timeTo", "notice",
                "confirmed" }, null, null, null, null, "timeTo DESC", null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    public boolean deleteSection(final long idSection) {
        return db.delete("section", "idSection=" + idSection, null) > 0;
    }

    /**
     * counts events in a section
     *
     * @return number of events in section or -1 for error
     */
    public int countEventsInSection(final long idSection) {

        // count(*) always yields one row, so an unknown section gives 0. The method returns -1
        // only when no cursor comes back.
        final Cursor c = db.query(true, "eventlog", new String[] { "count(*)" }, "sectionId=" + idSection, null, null,
                null, null, null);

        int result = -1;
        if (c != null) {
            c.moveToFirst();
            result = c.getInt(0);
            c.close();
        }

        return result;
    }

    /**
     * Each section is removed with its events and audio files, in one transaction per section.
     */
    public boolean clearAll() {

        final Cursor sections = getAllSections();
        final int sectionIdIndex = sections.getColumnIndex("idSection");

        // iterate through each
        for (sections.moveToFirst(); !sections.isAfterLast(); sections.moveToNext()) {

            deleteSectionWithFiles(sections.getLong(sectionIdIndex));
        }
        sections.close();
        // the pending section is gone too: the next event opens a new one
        MyApp.pendingSectionId = -1;
        return false;
    }

    public boolean deleteSectionWithFiles(final long idSection) {

        // find filenames
        boolean result = false;
        ArrayList<String> filenames = new ArrayList<String>();

        // start db-transaction
        db.beginTransaction();
        try {

            // get filenames for section
            final Cursor c = getEventsForSection(idSection);
            final int audioFileColIndex = c.getColumnIndex("audioFile");

            // iterate through each
            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {

                final String filename = c.getString(audioFileColIndex);
                // A null or empty audioFile means there is no recording to remove.
                if (filename != null && filename.length() != 0) {
                    filenames.add(filename);
                }
            }
            c.close();

            // delete entries
            db.delete("eventlog", "sectionId=" + idSection, null);
            if (db.delete("section", "idSection=" + idSection, null) > 0) {

                // everything ok -> commit db transactions
                db.setTransactionSuccessful();
                result = true;
            }

        } finally {

            // end transaction and roll back if something went wrong
            db.endTransaction();
        }

        // delete if everything in db was ok
        if (result) {
            // Files are removed only after the commit, so rows that were rolled back still have
            // their recordings. Failures to delete a file are ignored.
            for (final String filename : filenames) {

                try {
                    final File soundFile = new File(filename);
                    if (soundFile.isFile() && soundFile.canWrite()) {
                        soundFile.delete();
                    }
                } catch (final Exception e) {
                }
            }
        }

        return result;

    }

}
