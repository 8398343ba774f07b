/*
 * Non-cancellable dialog fragment telling the user the calling intent is bad. The alert itself
 * comes from the static createDialogBuilder, so the same builder can be used without the fragment.
 * The host activity must implement OnPreferredCallServiceDialogFinished: onAttach stores it in a
 * static field that DismissAndFinishClickListener calls after dismissing, and onDetach clears it.
 */
package com.eldalix.android.babymonitoralarm.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;

import com.eldalix.android.babymonitoralarm.trial.R;

public class PreferredCallServiceDialog
extends DialogFragment {
    /**
     * Static so the OK listener, which holds no fragment reference, can reach the host; set in
     * onAttach, cleared in onDetach.
     */
    static OnPreferredCallServiceDialogFinished finishedListener;
    Activity activity;

    public static PreferredCallServiceDialog newInstance() {
        return new PreferredCallServiceDialog();
    }

    public static AlertDialog.Builder createDialogBuilder(Context context) {
        // The stored calling service is read but not used here
        PreferenceManager.getDefaultSharedPreferences(context).getString("prefCallingService", "");
        return new AlertDialog.Builder(context).setTitle(R.string.dialog_bad_calling_intent_title).setMessage(R.string.dialog_bad_calling_intent_text).setPositiveButton(R.string.standard_button_ok, new DismissAndFinishClickListener());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            finishedListener = (OnPreferredCallServiceDialogFinished)activity;
        }
        catch (ClassCastException e) {
            // Rethrown with a message naming the activity, so a host without the interface fails
            // at attach time.
            throw new ClassCastException(activity.toString() + " must implement OnPreferedCallServiceDialogFinished");
        }
        this.activity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // the static listener holds the host no longer than the dialog does
        finishedListener = null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        int theme = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? android.R.style.Theme_Holo_Light_Dialog : android.R.style.Theme_Dialog;
        this.setStyle(STYLE_NO_TITLE, theme);
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // Both the fragment and the dialog are made non-cancellable, so Back cannot close it and
        // the OK button is the way out.
        this.setCancelable(false);
        return PreferredCallServiceDialog.createDialogBuilder(this.getActivity()).setCancelable(false).create();
    }

}
