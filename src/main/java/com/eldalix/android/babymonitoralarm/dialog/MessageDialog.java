/*
 * Dialog fragment that shows a title and a message given as string resource ids, with a single OK
 * button that has no listener. newInstance stores both ids in the argument bundle, and
 * onCreateDialog reads them back when the dialog is built. Because the ids live in the arguments
 * rather than in fields, they are still there after the framework re-creates the fragment.
 */
package com.eldalix.android.babymonitoralarm.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.eldalix.android.babymonitoralarm.trial.R;

public class MessageDialog extends DialogFragment {

    public MessageDialog() {
    }

    public static MessageDialog newInstance(int titleId, int descriptionId) {
        MessageDialog dialog = new MessageDialog();
        Bundle args = new Bundle();
        args.putInt("title", titleId);
        args.putInt("description", descriptionId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getInt("title"))
                .setMessage(getArguments().getInt("description"))
                .setPositiveButton(R.string.standard_button_ok, null)
                .create();
    }
}
