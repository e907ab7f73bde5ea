/*
 * Sets a static flag on start and clears it on stop, which also finishes the given activity.
 * Notifier reads the flag.
 */
package com.renretia.apps.footballgeneral;

import android.app.Activity;

/** Push notifications are off while Main runs. */
public class TurnOnOffNotifications {
    static boolean mainRunning;

    public static void onAppStart(Activity activity) {
        mainRunning = true;
    }

    public static void onAppStop(Activity activity) {
        mainRunning = false;
        activity.finish();
    }
}
