/*
 * Hosts the settings screens as fragments: the main settings fragment fills the content frame, and
 * onCreate builds three sub-screen fragments for the listeners to reach. On each resume, the
 * audio, SMS and alarm entries of the main fragment get click listeners, and an "editPhoneNumber"
 * extra makes the phone number entry open at once. A contact pick comes back through
 * onActivityResult to the phone number preference. On pause the app's loadPreferences is called,
 * so it rereads what was edited here.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.eldalix.android.babymonitoralarm.MyApp;
import com.eldalix.android.babymonitoralarm.customview.PhoneNumberPreference;
import com.eldalix.android.babymonitoralarm.trial.R;
import com.eldalix.android.babymonitoralarm.ui.SettingsFragment;
import com.eldalix.android.babymonitoralarm.util.AnalyticsHelper;

public class SettingsActivity extends android.support.v7.app.AppCompatActivity {

    boolean isRootScreen = true;
    /**
     * Package-private, so listeners in this package can reach them; all of them are rebuilt on
     * every onCreate.
     */
    SettingsFragment remoteSmsFragment, alarmFragment, audioFragment;
    private SettingsFragment mainSettingsFragment;
    private PhoneNumberPreference phoneNumberPreference;

    private void openRequestedPhoneNumber() {
        Intent intent = getIntent();

        if (intent != null) {
            if (intent.getExtras() != null) {
                if (intent.getExtras().getBoolean("editPhoneNumber")) {
                    // The entry's order is passed as the list position, so this works only while
                    // that order equals the entry's row on the main screen.
                    PreferenceScreen preferenceScreen = (PreferenceScreen) mainSettingsFragment.findPreference("pref_main_screen");
                    // Trigger the click event that will launch the phone number setup
                    preferenceScreen.onItemClick(null, null, mainSettingsFragment.findPreference("prefPhoneNumber").getOrder(), 0);

                }
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 50 carries a contact pick and is handled only on RESULT_OK. This runs
        // before onResume, so the preference is looked up here: a recreated screen has had no
        // resume yet.
        switch (requestCode) {
            case 50:
                if (resultCode == RESULT_OK) {
                    phoneNumberPreference = (PhoneNumberPreference) mainSettingsFragment.findPreference("prefPhoneNumber");
                    phoneNumberPreference.handleContactResult(this, data);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.settings_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mainSettingsFragment = SettingsFragment.newInstance(R.layout.fragment_main_settings);
        remoteSmsFragment = SettingsFragment.newInstance(R.layout.settings_sub_remote_sms_activity);
        alarmFragment = SettingsFragment.newInstance(R.layout.settings_sub_alarm_activity);
        audioFragment = SettingsFragment.newInstance(R.layout.settings_sub_audio_activity);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Show the main settings fragment by default; a recreated screen has its own back, and
        // shows it again from a sub-screen.
        if (savedInstanceState == null) {
            // The tag "main" lets the else branch find this fragment again after recreation.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mainSettingsFragment, "main").commit();
        } else {
            getSupportFragmentManager().popBackStackImmediate();
            // The main fragment built above is not attached; this swaps in the instance the
            // fragment manager restored.
            mainSettingsFragment = (SettingsFragment) getSupportFragmentManager().findFragmentByTag("main");
        }

        getSupportFragmentManager().addOnBackStackChangedListener(new SettingsBackStackListener(this));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up acts like back, popping a sub-screen or leaving settings.
                onBackPressed();
                break;
        }

        // Returns true for every item, so no menu selection goes on to other handlers.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The analytics stop is sent on pause rather than in onStop, pairing with the start in
        // onResume.
        AnalyticsHelper.activityStop(this);
        ((MyApp) getApplicationContext()).loadPreferences();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.activityStart(this);

        // Runs on every resume while the launching intent still carries editPhoneNumber.
        openRequestedPhoneNumber();

        // Listeners are set on each resume on the fragment now held in mainSettingsFragment, which
        // after recreation is the restored one.
        Preference audioPreference = mainSettingsFragment.findPreference("screenAudio");
        audioPreference.setOnPreferenceClickListener(new SettingsAudioClickListener(this, audioPreference));

        Preference smsPreference = mainSettingsFragment.findPreference("screenSms");
        smsPreference.setOnPreferenceClickListener(new SettingsSmsClickListener(this, smsPreference));

        Preference alarmPreference = mainSettingsFragment.findPreference("screenAlarm");
        alarmPreference.setOnPreferenceClickListener(new SettingsAlarmClickListener(this, alarmPreference));

    }
}
