/*
 * Callback a host activity implements to learn that the calling-service alert was closed.
 */
package com.eldalix.android.babymonitoralarm.dialog;

public interface OnPreferredCallServiceDialogFinished {
    public void onPreferredCallServiceDialogFinished();
}
