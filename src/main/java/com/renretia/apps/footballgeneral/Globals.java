/*
 * Holds app-wide static flags and ad ids, and lazily caches the online settings parsed with Gson.
 * log writes an exception with its stack trace under one tag.
 */
package com.renretia.apps.footballgeneral;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.renretia.apps.footballgeneral.contracts.SettingsOnline;

public class Globals {
    public static boolean FromNotification, UseTeamInfoOnStandingsPopup, HasSettingForPushLineup, UseCup, UseEuro, UseInternational;
    public static String Facebook, TournamentPrefix, InAppProductId, AdMobBannerHighFillID, AdMobBannerHighEcpmID,
            AdMobInterstitialID, AdMobNativePopupKey, AdMobRvID, MoPubBannerID, MoPubInterstitialID, MoPubNativeID, AdViewBannerMatchDetailsID;

    /**
     * Set by SetSettingsOnline, or on first demand from the SETTINGS_ONLINE cache file.
     */
    private static SettingsOnline settingsOnline;

    public static void log(Exception ex) {
        Log.e("footballgeneral", ex.toString(), ex);
    }

    /**
     * Replaces the held settings, so later getSettingsOnline calls return this object without
     * reading the file.
     */
    public static void SetSettingsOnline(String json, Context ctx) {
        settingsOnline = new Gson().fromJson(json, SettingsOnline.class);
    }

    public static SettingsOnline getSettingsOnline(Context ctx) {
        // Only a null field triggers the file read. A failed read returns null and leaves the
        // field null, so the next call tries the file again.
        if (settingsOnline == null) {
            try {
                SetSettingsOnline(new Downloader().readFromCacheFile(ctx, "SETTINGS_ONLINE"), ctx);
            } catch (Exception ex) {
                return null;
            }
        }
        return settingsOnline;
    }

    public static void initializeMobileAds(Activity activity) {
        MobileAds.initialize(activity);
    }
}
