package com.eldalix.android.babymonitoralarm.customview;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.eldalix.android.babymonitoralarm.trial.R;

/**
 * A dialog preference that lets the user pick a percentage with a seek bar.
 */
public final class SeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {

    private SeekBar seekBar;
    private TextView currentValueView;

    /**
     * currentValue is always minValue plus the seek bar progress, so it stays within 0..100.
     */
    private int currentValue;
    private int minValue;
    private int maxValue;
    private final int defaultValue;


    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        setPositiveButtonText(R.string.standard_button_ok);
        setNegativeButtonText(R.string.standard_button_cancel);

        minValue = 0;
        maxValue = 100;

        // Comes from android:defaultValue in the XML, or 50 if that is absent. It is used whenever
        // nothing has been persisted yet.
        defaultValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "defaultValue", 50);
    }

    @Override
    public CharSequence getSummary() {
        String originalSummary = super.getSummary().toString();

        // Its vital that persisted value is used here instead of the view
        int percentValue = getPersistedInt(defaultValue);

        // Do not just return the value here. You must make sure, your original summary contains
        // a place holder ("%d") otherwise nothing will be shown.
        return String.format(originalSummary, percentValue);
    }

    @Override
    protected View onCreateDialogView() {
        // Every opening starts from the stored value, so a cancelled change is forgotten.
        currentValue = getPersistedInt(defaultValue);

        // inflate dialog from a xml ressource
        View root = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.preference_dialog_slider, null);

        //Set min and max values in the UI
        ((TextView) root.findViewById(R.id.min_value)).setText(Integer.toString(minValue) + "%");
        ((TextView) root.findViewById(R.id.max_value)).setText(Integer.toString(maxValue) + "%");

        //Initialize seek bar
        seekBar = (SeekBar) root.findViewById(R.id.seek_bar);
        // The bar counts from zero, so its range is shifted by minValue. With 0..100 the max is
        // 100, and a stored 30 becomes progress 30.
        seekBar.setMax(maxValue - minValue);
        seekBar.setProgress(currentValue - minValue);
        seekBar.setOnSeekBarChangeListener(this);

        //Set initial valueText
        currentValueView = (TextView) root.findViewById(R.id.current_value);
        currentValueView.setText(Integer.toString(currentValue) + "%");

        return root;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        // When the user selects "OK", persist the new value
        if (positiveResult) {
            // notifyChanged runs even when persisting is off, so the summary is refreshed either
            // way.
            if (shouldPersist()) {
                persistInt(currentValue);
            }

            notifyChanged();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Updated live while dragging, but persisted only when OK is pressed.
        currentValue = minValue + progress;
        //Set the current value in the UI
        currentValueView.setText(Integer.toString(currentValue) + "%");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // not used
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // not used
    }
}
