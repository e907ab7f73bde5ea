/*
 * Declares two no-argument callbacks, onLoaded and waitingTooLongTime, for implementers to supply.
 */
package com.renretia.apps.footballgeneral.helpers;

public interface DownloadSettingsHelperListener {
    void onLoaded();

    void waitingTooLongTime();
}
