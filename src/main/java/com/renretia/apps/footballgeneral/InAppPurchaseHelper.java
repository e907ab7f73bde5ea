/*
 * Checks purchases through the billing client and records a removed-ads flag in default shared
 * preferences. adsRemoved reads that flag back, with false as its default.
 */
package com.renretia.apps.footballgeneral;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

public class InAppPurchaseHelper {
    private final BillingClient billingClient;

    public InAppPurchaseHelper(Activity activity) {
        billingClient = BillingClient.newBuilder(activity).build();
    }

    public static boolean adsRemoved(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("ADS_REMOVED", false);
    }

    /**
     * Connects, then queries in-app purchases. Each purchase whose SKUs include
     * Globals.InAppProductId sets ADS_REMOVED and removes the banner; purchases of other products
     * change nothing.
     */
    public void validateAndRemoveAds(Activity activity) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (result, purchases) -> {
                    for (Purchase purchase : purchases) {
                        if (purchase.getSkus().contains(Globals.InAppProductId)) {
                            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("ADS_REMOVED", true).apply();
                            // runOnUiThread posts the banner removal to the UI thread, where views
                            // may be changed.
                            activity.runOnUiThread(GUIContentHelper::mainOnDestroy);
                        }
                    }
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }
}
