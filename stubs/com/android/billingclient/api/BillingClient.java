package com.android.billingclient.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Billing: it connects at once and answers with no purchase (unpaid). Only a
 * test's own call may add to purchases.
 */
public class BillingClient {
    public static final List<Purchase> purchases = new ArrayList<>();

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        listener.onBillingSetupFinished(new BillingResult());
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        listener.onQueryPurchasesResponse(new BillingResult(), new ArrayList<>(purchases));
    }

    public static class Builder {
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient();
        }
    }

    public interface SkuType {
        String INAPP = "inapp";
    }
}
