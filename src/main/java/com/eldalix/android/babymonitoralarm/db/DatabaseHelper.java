/*
 * Creates the "babymonitor" SQLite database at schema version 1: an eventlog table whose sectionId
 * column links events to the section table, plus an index on that column. A version change drops
 * both tables and builds them again empty.
 */
package com.eldalix.android.babymonitoralarm.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class DatabaseHelper extends SQLiteOpenHelper {

    DatabaseHelper(final Context context) {
        super(context, "babymonitor", null, 1);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {

        // The three statements commit together; if one throws, endTransaction in finally rolls
        // back, so no half-built schema remains.
        db.beginTransaction();
        try {

            // create tables
            db.execSQL(
                    "create table eventlog (idLog integer primary key autoincrement, timeFrom int not null, timeTo int not null, type text not null, audioFile varchar(100), notice varchar(255), sectionId int);");
            db.execSQL(
                    "create table section (idSection integer primary key autoincrement, timeFrom int not null, timeTo int not null, notice varchar(255),confirmed int(2));");

            // indices
            db.execSQL("CREATE INDEX log_section_id ON eventlog (sectionId);");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {

        Log.w("DbAdapter", "Upgrading database from version " + oldVersion + " to " + newVersion
                + ", which will destroy all old data");
        // Dropping a table also drops its index, so onCreate can create log_section_id again
        // without a clash.
        db.execSQL("DROP TABLE IF EXISTS eventlog");
        db.execSQL("DROP TABLE IF EXISTS section");
        onCreate(db);
    }
}
