package com.eldalix.android.babymonitoralarm.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.eldalix.android.babymonitoralarm.db.LogDatabase;
import com.eldalix.android.babymonitoralarm.trial.R;
import com.eldalix.android.babymonitoralarm.util.DeviceUtils;

import java.text.DateFormat;

/**
 * List of logged events loaded through loader id 10. It uses its own LogDatabase, opened in d()
 * and closed in v().
 */
public class LogsListFragment extends android.support.v4.app.ListFragment implements
        android.support.v4.app.LoaderManager.LoaderCallbacks {

    /**
     * output formatter
     */
    static DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
    
    // labels
    static String awakeLabel;
    /**
     * These static labels are filled in a(Bundle) and stay null until it runs. Every instance
     * shares them.
     */
    static String cryingLabel;
    static String sweetDreamsLabel;
    static String sleepingLabel;
    static String voicePlayedLabel;
    
    // colors
    static int background1Color;
    static int background2Color;
    
    // from ...
    static String fromPrefix;
    static String toSeparator;
    
    /**
     * database (logging)
     */    
    LogDatabase database;

    /**
     * adapter reference
     */
    private LogsListAdapter adapter;

    @Override
    public android.support.v4.content.Loader a(final int id, final Bundle args) {
        return new LogsCursorLoader(this, j());
    }

    @Override
    public void a(final Bundle savedInstanceState) {

        super.a(savedInstanceState);

        // load local labels
        awakeLabel = a(R.string.textStateAwakeMum);
        // The crying and sleeping labels and fromPrefix end with a space, and toSeparator has one
        // on each side, so times can be appended directly.
        cryingLabel = a(R.string.textStateCrying) + " ";
        sleepingLabel = a(R.string.textStateSleeping) + " ";
        voicePlayedLabel = a(R.string.textStateVoicePlayed);
        sweetDreamsLabel = a(R.string.textStateSweetDreams);

        
        fromPrefix = a(R.string.from) + " ";
        toSeparator = " " + a(R.string.to) + " ";
        
        // get colors
        background1Color = k().getColor(R.color.list_background_1);
        background2Color = k().getColor(R.color.list_background_2);
        
        
    }

    @Override
    public void a(final android.support.v4.content.Loader loader) {
        // This is called when the last Cursor provided to onLoadFinished()
        // above is about to be closed. We need to make sure we are no
        // longer using it.
        adapter.b(null);
    }

    public void applyCursor(final android.support.v4.content.Loader loader, final Cursor data) {

        adapter.b(data);

        // The list should now be shown.
        if (p()) {
            a(true);
        } else {
            b(true);
        }
    }

    @Override
    public void a(final android.support.v4.content.Loader loader, final Object data) {
        applyCursor(loader, (Cursor) data);
    }

    @Override
    public void a(final View view, final Bundle savedInstanceState) {

        super.a(view, savedInstanceState);

        // remove default cache
        a().setCacheColorHint(0);
        a().requestFocus(0);
        a().setDivider(null);

        // empty text (internal empty view id of the list fragment)
        a(a(R.string.activity_log_no_items));
        TextView emptyText =  (TextView)s().findViewById(16711681);
        // Padding is 15 dp on every side, converted to pixels for the screen density.
        int dpAsPixels = DeviceUtils.dpToPx(j(), 15);
        emptyText.setPadding(dpAsPixels,dpAsPixels,dpAsPixels,dpAsPixels);

        // Create an empty adapter we will use to display the loaded data.
        adapter = new LogsListAdapter(j(), null);
        a(adapter);

    }


    public void restartLoader(){
        // Id 10 must match the id registered in d().
        r().a(10).o(); 
    }

    @Override
    public void d(final Bundle savedInstanceState) {

        super.d(savedInstanceState);
        
        // open database
        database = new LogDatabase(j());
        // The database is opened before the loader is registered.
        database.open();

        r().a(10, null, this);
    }

    @Override
    public void v() {

        Log.i("LOG", "onDestroy");

        super.v();
        
        // close database
        if(database != null) {
        	database.close();
        }
    }

}
