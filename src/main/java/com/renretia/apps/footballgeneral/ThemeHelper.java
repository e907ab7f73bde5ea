/*
 * Applies the dark or light Material theme from the dark_theme preference and remembers the last
 * applied choice in a static field.
 */
package com.renretia.apps.footballgeneral;

import android.app.Activity;
import android.preference.PreferenceManager;

public class ThemeHelper {
    private static Boolean darkApplied;

    /** True when the theme differs from the one applied before. */
    public static boolean setThemeOnActivity(Activity activity) {
        boolean dark = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("dark_theme", false);
        activity.setTheme(dark ? android.R.style.Theme_Material : android.R.style.Theme_Material_Light);
        // The first call has nothing to compare with, so it returns false. After a light call, a
        // dark call returns true.
        boolean changed = darkApplied != null && darkApplied != dark;
        darkApplied = dark;
        return changed;
    }
}
