/*
 * Shows a preference screen whose XML resource arrives in the fragment arguments and keeps each
 * list and edit-text preference's summary matching its current value. newInstance packs the
 * resource id; onCreate inflates it, walks the top level and one level of categories, and binds
 * each preference to a shared listener. Binding also calls the listener once with the stored
 * value, so summaries are right before any change.
 */
package com.eldalix.android.babymonitoralarm.ui;

import android.os.Bundle;
import android.preference.DialogPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;

import com.compat.preference.fragment.PreferenceFragment;

public class SettingsFragment extends PreferenceFragment {
	Preference.OnPreferenceChangeListener summaryListener = new SummaryPreferenceListener(this);
	Preference.OnPreferenceChangeListener listListener = new ListPreferenceListener(this);
	Preference.OnPreferenceChangeListener editTextListener = new EditTextPreferenceListener(this);
	
	private void bindPreference(Preference p) {
		if (p instanceof ListPreference) {
			bindListPreference((ListPreference)p);
		} else if (p instanceof EditTextPreference) {
			bindEditTextPreference((EditTextPreference)p);
		} else if (p instanceof DialogPreference) {
		}
	}
	
	public static SettingsFragment newInstance(int preferenceResource) {
		SettingsFragment f = new SettingsFragment();
		
		Bundle args = new Bundle();
		args.putInt("preferenceResource", preferenceResource);
		
		f.setArguments(args);
		
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		int resId = getArguments().getInt("preferenceResource");
		
		// getInt returns 0 for a missing key, so a fragment created without newInstance fails here
		// rather than inflating nothing.
		if (resId == 0) {
			throw new IllegalArgumentException("preferenceResource is not set.");
		}
		
		addPreferencesFromResource(resId);
		
		// Only categories directly under the screen are opened; preferences in nested categories
		// or sub-screens are not bound.
		for (int i = 0; i < getPreferenceScreen().getPreferenceCount(); i++) {
			Preference p = getPreferenceScreen().getPreference(i);
			if (p instanceof PreferenceCategory) {
				for (int j = 0; j < ((PreferenceCategory)p).getPreferenceCount(); j++) {
					bindPreference(((PreferenceCategory)p).getPreference(j));
				}
			} else {
				bindPreference(p);
			}
		}
	}
	
	protected void bindEditTextPreference(EditTextPreference p) {
		p.setOnPreferenceChangeListener(editTextListener);
		editTextListener.onPreferenceChange(p, p.getText());
	}

	protected void bindListPreference(ListPreference p) {
		p.setOnPreferenceChangeListener(listListener);
		listListener.onPreferenceChange(p, p.getValue());
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
}
