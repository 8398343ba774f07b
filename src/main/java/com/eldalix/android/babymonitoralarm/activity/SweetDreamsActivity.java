/*
 * Tabbed screen with two sound tabs, mum's voice and sweet dreams, whose default tab comes from
 * the "type" intent extra. Up returns to MainActivity, and start and stop are reported to
 * analytics.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.eldalix.android.babymonitoralarm.MyApp;
import com.eldalix.android.babymonitoralarm.trial.R;
import com.eldalix.android.babymonitoralarm.ui.MumsVoiceSoundFragment;
import com.eldalix.android.babymonitoralarm.ui.SweetDreamsSoundFragment;
import com.eldalix.android.babymonitoralarm.util.AnalyticsHelper;

public class SweetDreamsActivity extends TabSwipeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String type = getIntent().getStringExtra("type");
        boolean isMumsVoiceDefault = false;
        boolean isSweetDreamsDefault = false;

        // The checks are case-sensitive substring tests, and mumsvoice wins when both appear; for
        // example "open_sweetdreams" marks only the second tab, and a missing or unmatched type
        // marks neither.
        if (type != null) {
            if (type.contains("mumsvoice")) {
                isMumsVoiceDefault = true;
            } else if (type.contains("sweetdreams")) {
                isSweetDreamsDefault = true;
            }
        }

        // Each tab passes its own default flag, and at most one of the two is true.
        addTabWithOption(R.string.sweet_dreams_tab_mums_voice, MumsVoiceSoundFragment.class, MumsVoiceSoundFragment.createArguments("mumsVoice"), isMumsVoiceDefault);
        addTabWithOption(R.string.sweet_dreams_tab_sweet_dreams, SweetDreamsSoundFragment.class, SweetDreamsSoundFragment.createArguments("sweetDreams"), isSweetDreamsDefault);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = false;

        switch (item.getItemId()) {

            case android.R.id.home:

                Intent intent = new Intent(this, MainActivity.class);
                // CLEAR_TOP brings the task back to MainActivity by closing the activities above
                // it when one already exists.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                result = true;
                break;

            default:
                // Other items go to the base class, and its result is returned.
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (MyApp.monitorController != null && MyApp.monitorController.getState() != 115) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        AnalyticsHelper.activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        AnalyticsHelper.activityStop(this);
    }
}
