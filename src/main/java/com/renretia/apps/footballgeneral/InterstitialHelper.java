/*
 * Shows a preloaded full-screen ad when one is ready and always starts loading the next one, which
 * the load callback stores in the static field. Nothing is shown or loaded once ads are removed.
 */
package com.renretia.apps.footballgeneral;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialHelper {
    static InterstitialAd interstitialAd;

    public static void callFullScreenAd(Activity activity) {
        if (InAppPurchaseHelper.adsRemoved(activity)) {
            return;
        }
        // The ad is cleared after showing so that it is shown only once. The first call after
        // start therefore shows nothing and only loads.
        if (interstitialAd != null) {
            interstitialAd.show(activity);
            interstitialAd = null;
        }
        InterstitialAd.load(activity, Globals.AdMobInterstitialID, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                    }
                });
    }
}
