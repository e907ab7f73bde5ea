/*
 * Keeps the favourite ids for notifications in a static set that is saved to and loaded from
 * default shared preferences.
 */
package com.renretia.apps.footballgeneral;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

public class NotificationFavorites {
    public static Set<String> favorites = new HashSet<>();

    public static void loadNotificationFavorites(Context ctx) {
        // The stored set is copied because the platform forbids changing the instance that
        // getStringSet returns. An absent key gives an empty set.
        favorites = new HashSet<>(PreferenceManager.getDefaultSharedPreferences(ctx).getStringSet("NOTIFICATION_FAVORITES", new HashSet<>()));
    }

    public static void saveNotificationFavorites(Context ctx) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putStringSet("NOTIFICATION_FAVORITES", favorites).apply();
    }
}
