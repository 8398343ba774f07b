/*
 * Wraps the device checks and settings that monitoring needs. Saved preferences go into both
 * MyApp's static fields and the default SharedPreferences. It reports the state of files, the
 * phone number, airplane mode, the network and the SIM. It also changes the music volume and
 * ringer mode and puts them back later. Each apply or mute call keeps the prior value in an
 * instance field that the matching restore call reads, so both calls must use the same instance.
 */
package com.eldalix.android.babymonitoralarm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;

public class DeviceSettings {

    Context context;
    AudioManager audioManager;

    /**
     * Both stay 0 until applyVolumePreference() or muteRinger() runs. A restore before that sets
     * volume 0 or ringer mode 0.
     */
    private int savedVolume;
    private int savedRingerMode;

    public DeviceSettings(Context context) {
        this.context = context;
        audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Updates MyApp's copy first, then persists it; commit() writes synchronously before
     * returning.
     */
    public void setLastStopTime(long millis) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();

        MyApp.lastStopMonitoringTime = millis;
        editor.putLong("prefLastStopMonitoringTime", MyApp.lastStopMonitoringTime);

        editor.commit();
    }

    public void setPhoneNumber(String phoneNumber) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();

        MyApp.phoneNumber = phoneNumber;
        editor.putString("prefPhoneNumber", MyApp.phoneNumber);

        editor.commit();

    }

    /**
     * True only when the configured path names an existing, readable regular file.
     */
    public boolean hasFairyTailFile() {
        File file = new File(MyApp.pathToSweetDreams);
        return file.isFile() && file.canRead();
    }

    public boolean hasMumsVoiceFile() {
        File file = new File(MyApp.pathToMumsVoice);
        return file.isFile() && file.canRead();
    }

    public boolean hasPhoneNumber() {
        return MyApp.phoneNumber.length() > 0;
    }

    public boolean isAirplaneModeOn() {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }

    public boolean isNetworkReady() {
        final TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // Non-GSM phones always count as ready; GSM phones need an operator name, which is empty
        // while the phone is registered on no network.
        return telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_GSM || !TextUtils.isEmpty(telephonyManager.getNetworkOperatorName());
    }

    /**
     * Returns -1 for non-GSM phones or when no telephony service is found. Otherwise it returns
     * TelephonyManager's SIM state.
     */
    public int getSimState() {
        final TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_GSM) {
            return -1;
        }

        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null)
            return -1;

        return tm.getSimState();
    }

    @SuppressLint("NewApi")
    public void openAirplaneModeSettings() {
        // Before Android 4.2, airplane mode is written directly as off. From 4.2 on, the settings
        // screen opens instead, in a new task, since the context need not be an activity.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            android.provider.Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
        }
        else {
            Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void markRatingAsked() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        MyApp.askedForRating = true;
        editor.putBoolean("prefAskedForRating", MyApp.askedForRating);

        editor.commit();
    }

    public void restoreVolume() {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    }

    /**
     * Example: prefVolume 50 with a stream maximum of 15 gives 50 * 15 / 100 = 7 after integer
     * truncation. If the stored value has another type, getInt throws and 100 percent is used.
     */
    public void applyVolumePreference() {
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        int maxAndroidVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int desiredLevel = 100;
        try {
            desiredLevel = prefs.getInt("prefVolume", 100);
        }
        catch (Exception ex) {

        }
        int androidVolume = desiredLevel * maxAndroidVolume / 100;
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, androidVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    }

    public void muteRinger() {
        savedRingerMode = audioManager.getRingerMode();
        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
    }

    public void restoreRinger() {
        audioManager.setRingerMode(savedRingerMode);
    }

    public long getLastStopTime() {
        return MyApp.lastStopMonitoringTime;
    }

}
