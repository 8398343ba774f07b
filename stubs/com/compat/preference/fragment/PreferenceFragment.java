package com.compat.preference.fragment;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * Stand-in for the preference fragment compatibility library: a support fragment that shows a
 * preference screen inflated from a resource in a list.
 */
public class PreferenceFragment extends Fragment {

    private PreferenceManager preferenceManager;
    private PreferenceScreen preferenceScreen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceManager = new PreferenceManager(getActivity(), 100);
    }

    public void addPreferencesFromResource(int preferencesResId) {
        preferenceScreen = preferenceManager.inflateFromResource(getActivity(), preferencesResId, preferenceScreen);
    }

    public PreferenceScreen getPreferenceScreen() {
        return preferenceScreen;
    }

    /**
     * With no screen added, this throws; the library's fragment returns null.
     */
    public Preference findPreference(CharSequence key) {
        return preferenceScreen.findPreference(key);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // an open preference dialog comes back with the screen
        if (savedInstanceState != null && savedInstanceState.getBundle("preferences") != null) {
            preferenceScreen.restoreHierarchyState(savedInstanceState.getBundle("preferences"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle preferences = new Bundle();
        // Throws when no screen was added, where the library's fragment skips saving.
        preferenceScreen.saveHierarchyState(preferences);
        outState.putBundle("preferences", preferences);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        list.setId(android.R.id.list);
        preferenceScreen.bind(list);
        return list;
    }
}
