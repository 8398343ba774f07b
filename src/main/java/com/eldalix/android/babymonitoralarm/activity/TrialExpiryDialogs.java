/*
 * Listens to TrialManager and shows one of two non-cancelable dialogs. onExpired resets the
 * threshold and offers buy-now or OK. onCheckResult, only when the trial is expiring, shows the
 * remaining days with buy-now or remind-later. Every button leads to activity.runStartupStep, so
 * startup continues only once the user answers.
 */
package com.eldalix.android.babymonitoralarm.activity;

import android.app.AlertDialog;

import com.eldalix.android.babymonitoralarm.MyApp;
import com.eldalix.android.babymonitoralarm.trial.R;
import com.eldalix.android.babymonitoralarm.trial.TrialListener;
import com.eldalix.android.babymonitoralarm.trial.TrialManager;

class TrialExpiryDialogs implements TrialListener {
    final MainActivity activity;
    final TrialManager trialInfo;

    TrialExpiryDialogs(MainActivity activity, TrialManager trialInfo)
    {
        this.activity = activity;
        this.trialInfo = trialInfo;
    }

    @Override
    public void onExpired() {
        MyApp.resetThreshold();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.dialog_samsung_trial_expired_title);
        builder.setMessage(R.string.dialog_samsung_trial_expired_text);
        builder.setNeutralButton(R.string.standard_button_buy_now, new BuyNowExpiredDialogListener(this));
        builder.setNegativeButton(R.string.standard_button_ok, new OkExpiredDialogListener(this));
        // Not cancelable, so the back key cannot close the dialog without a button calling
        // runStartupStep.
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public void onCheckResult(boolean isTrialExpiring) {
        // The day word is chosen by count: 0, 1, 2 to 4, and 5 or more each use a separate string,
        // and a negative count keeps the empty word. For 3 days the phrase is "3 " plus the
        // standard_day_234 string, passed as the message's format argument.
        if (isTrialExpiring) {
            long timeRemaining = trialInfo.getDaysRemaining();
            String trialDaysWord = "";
            if (timeRemaining == 0) {
                trialDaysWord = activity.getString(R.string.standard_day_0);
            } else if (timeRemaining == 1) {
                trialDaysWord = activity.getString(R.string.standard_day_1);
            } else if (timeRemaining >= 2 && timeRemaining <= 4) {
                trialDaysWord = activity.getString(R.string.standard_day_234);
            } else if (timeRemaining >= 5) {
                trialDaysWord = activity.getString(R.string.standard_day_5);
            }
            String daysCountPhrase = String.valueOf(timeRemaining) + " " + trialDaysWord;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.dialog_samsung_trial_will_expire_soon_title);
            builder.setMessage(activity.getString(R.string.dialog_samsung_trial_will_expire_soon_text, daysCountPhrase));
            builder.setNeutralButton(R.string.standard_button_buy_now, new BuyTrialDialogListener(this));
            builder.setNegativeButton(R.string.standard_button_remind_me_later, new RemindLaterDialogListener(this));
            builder.setCancelable(false);
            builder.show();
        }
    }
}
