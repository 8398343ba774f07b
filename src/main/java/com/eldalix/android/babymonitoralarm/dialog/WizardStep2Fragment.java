/*
 * Second wizard step: a dialog fragment whose single finish button only dismisses it and reports
 * nothing to the host. The layout comes from dialog_wizard_2, and as in step one, taps outside the
 * dialog do not close it, though Back still can.
 */
package com.eldalix.android.babymonitoralarm.dialog;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.eldalix.android.babymonitoralarm.trial.R;

public class WizardStep2Fragment
extends DialogFragment {
    Button finishButton;

    public static WizardStep2Fragment newInstance() {
        return new WizardStep2Fragment();
    }

    public WizardStep2Fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The dialog already exists here, because the fragment builds it in onCreateDialog before
        // calling onCreateView, so the title can be set before the layout is inflated.
        this.getDialog().setTitle("hokus pokus");
        View view = layoutInflater.inflate(R.layout.dialog_wizard_2, viewGroup, false);
        this.finishButton = (Button)view.findViewById(R.id.finishButton);
        this.finishButton.setOnClickListener(new WizardFinishClickListener(this));
        return view;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Holo light dialog theme on API 11 and newer.
        int theme = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? android.R.style.Theme_Holo_Light_Dialog : android.R.style.Theme_Dialog;
        this.setStyle(STYLE_NO_TITLE, theme);
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        // Outside taps leave the dialog open, so the finish button or Back closes it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
