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
 * List of logged events loaded through loader id 10. It uses its own LogDatabase, opened in
 * onActivityCreated and closed in onDestroy.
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
     * These static labels are filled in onCreate and stay null until it runs. Every instance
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
    public android.support.v4.content.Loader onCreateLoader(final int id, final Bundle args) {
        return new LogsCursorLoader(this, getActivity());
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // load local labels
        awakeLabel = getString(R.string.textStateAwakeMum);
        // The crying and sleeping labels and fromPrefix end with a space, and toSeparator has one
        // on each side, so times can be appended directly.
        cryingLabel = getString(R.string.textStateCrying) + " ";
        sleepingLabel = getString(R.string.textStateSleeping) + " ";
        voicePlayedLabel = getString(R.string.textStateVoicePlayed);
        sweetDreamsLabel = getString(R.string.textStateSweetDreams);

        
        fromPrefix = getString(R.string.from) + " ";
        toSeparator = " " + getString(R.string.to) + " ";
        
        // get colors
        background1Color = getResources().getColor(R.color.list_background_1);
        background2Color = getResources().getColor(R.color.list_background_2);
        
        
    }

    @Override
    public void onLoaderReset(final android.support.v4.content.Loader loader) {
        // This is called when the last Cursor provided to onLoadFinished()
        // above is about to be closed. We need to make sure we are no
        // longer using it.
        adapter.swapCursor(null);
    }

    public void applyCursor(final android.support.v4.content.Loader loader, final Cursor data) {

        adapter.swapCursor(data);

        // The list should now be shown.
        if (isResumed()) {
            setListShown(true);
        } else {
            setListShownNoAnimation(true);
        }
    }

    @Override
    public void onLoadFinished(final android.support.v4.content.Loader loader, final Object data) {
        applyCursor(loader, (Cursor) data);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // remove default cache
        getListView().setCacheColorHint(0);
        getListView().requestFocus(0);
        getListView().setDivider(null);

        // empty text (internal empty view id of the list fragment)
        setEmptyText(getString(R.string.activity_log_no_items));
        TextView emptyText =  (TextView)getView().findViewById(16711681);
        // Padding is 15 dp on every side, converted to pixels for the screen density.
        int dpAsPixels = DeviceUtils.dpToPx(getActivity(), 15);
        emptyText.setPadding(dpAsPixels,dpAsPixels,dpAsPixels,dpAsPixels);

        // Create an empty adapter we will use to display the loaded data.
        adapter = new LogsListAdapter(getActivity(), null);
        setListAdapter(adapter);

    }


    public void restartLoader(){
        // Id 10 must match the id registered in onActivityCreated.
        getLoaderManager().getLoader(10).forceLoad(); 
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        
        // open database
        database = new LogDatabase(getActivity());
        // The database is opened before the loader is registered.
        database.open();

        getLoaderManager().initLoader(10, null, this);
    }

    @Override
    public void onDestroy() {

        Log.i("LOG", "onDestroy");

        super.onDestroy();
        
        // close database
        if(database != null) {
        	database.close();
        }
    }

}
