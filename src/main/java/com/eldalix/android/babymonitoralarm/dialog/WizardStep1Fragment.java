/*
 * First wizard step: a dialog fragment that asks for a phone number and ends by calling the host's
 * OnWizardFinishedListener. onAttach keeps the host both as listener and as activity. onCreateView
 * inflates the layout, hands that activity to the EditPhoneNumber view, and wires the two buttons
 * to listeners that read this fragment's package-private fields. Next with a number saves it
 * through the application's helper and reports false, while the Cancel button or Back reports
 * true. Taps outside the dialog do not cancel it.
 */
package com.eldalix.android.babymonitoralarm.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.eldalix.android.babymonitoralarm.MyApp;
import com.eldalix.android.babymonitoralarm.customview.EditPhoneNumber;
import com.eldalix.android.babymonitoralarm.trial.R;

public class WizardStep1Fragment extends DialogFragment {
    TextView messageView;
    OnWizardFinishedListener wizardListener;
    Button cancelButton;
    Button nextButton;
    Activity activity;
    EditPhoneNumber phoneNumberView;

    /**
     * Reads the number from the view and stores it on the MyApp helper; both activity and
     * phoneNumberView must already be set by onAttach and onCreateView.
     */
    final void savePhoneNumber() {
        MyApp app = (MyApp) this.activity.getApplicationContext();
        String phoneNumber = this.phoneNumberView.getPhoneNumber();
        app.appHelper.setPhoneNumber(phoneNumber);
    }

    public EditPhoneNumber getPhoneNumberView() {
        return this.phoneNumberView;
    }

    public WizardStep1Fragment() {
    }

    public static WizardStep1Fragment newInstance() {
        return new WizardStep1Fragment();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.dialog_wizard_1, viewGroup, false);
        messageView = (TextView) view.findViewById(R.id.message);
        phoneNumberView = (EditPhoneNumber) view.findViewById(R.id.editPhoneNumber);
        // The activity here is the one stored in onAttach, which the framework calls before
        // onCreateView.
        phoneNumberView.setActivity(this.activity);
        nextButton = (Button) view.findViewById(R.id.nextButton);
        cancelButton = (Button) view.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new WizardCancelClickListener(this));
        nextButton.setOnClickListener(new WizardNextClickListener(this));
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            wizardListener = (OnWizardFinishedListener)activity;
        }
        catch (ClassCastException cce) {
            // Rethrown with a message naming the activity, so a host without the interface fails
            // as soon as the fragment attaches.
            throw new ClassCastException(activity.toString() + " must implement OnWizardFinishedListener");
        }
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        int theme = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? android.R.style.Theme_Holo_Light_Dialog : android.R.style.Theme_Dialog;
        this.setStyle(STYLE_NO_TITLE, theme);
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        // Outside taps are ignored, so the wizard ends only through the buttons or Back.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Dismisses and reports cancel true before the superclass handling, so Back ends the
        // wizard the same way as the Cancel button.
        this.dismiss();
        wizardListener.onWizardFinished(true);
        super.onCancel(dialogInterface);
    }
}
