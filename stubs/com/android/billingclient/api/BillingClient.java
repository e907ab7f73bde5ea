package com.android.billingclient.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Play Billing: no purchase (unpaid) unless a test's own call adds one. */
public class BillingClient {
    public static final List<Purchase> purchases = new ArrayList<>();

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        // Calls back before returning, unlike Play Billing, which reports once its service
        // connects.
        listener.onBillingSetupFinished(new BillingResult());
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        listener.onQueryPurchasesResponse(new BillingResult(), new ArrayList<>(purchases));
    }

    public static class Builder {
        public BillingClient build() {
            return new BillingClient();
        }
    }

    public interface SkuType {
        String INAPP = "inapp";
    }
}
