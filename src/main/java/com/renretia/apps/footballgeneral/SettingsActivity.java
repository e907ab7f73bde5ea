package com.renretia.apps.footballgeneral;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/** The settings screen: push notifications and the dark theme, in the default preferences. */
public class SettingsActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
