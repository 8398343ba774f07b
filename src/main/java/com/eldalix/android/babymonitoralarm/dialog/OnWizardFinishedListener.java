/*
 * Callback for the wizard's end; cancel is true when step one was abandoned.
 */
package com.eldalix.android.babymonitoralarm.dialog;

public interface OnWizardFinishedListener {
    public void onWizardFinished(boolean cancel);
}
