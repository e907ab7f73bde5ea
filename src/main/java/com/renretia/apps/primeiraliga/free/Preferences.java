/*
 * Reads a boolean from the app's default shared preferences, falling back to the given default
 * when the key is absent.
 */
package com.renretia.apps.primeiraliga.free;

import android.content.Context;
import android.preference.PreferenceManager;

public class Preferences {
    public boolean getBooleanPreference(Context ctx, String key, boolean defaultValue) {
        // If the key holds a non-boolean value, getBoolean throws ClassCastException instead of
        // returning the default.
        return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(key, defaultValue);
    }
}
