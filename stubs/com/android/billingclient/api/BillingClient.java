// Stand-in for Google Play billing (com.android.billingclient), which is not served here: it answers unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class BillingClient {

    public interface BillingResponse {
        int OK = 0;
        int BILLING_UNAVAILABLE = 3;
    }

    public interface SkuType {
        String SUBS = "subs";
    }

    private static List<Purchase> purchasesSetByTest = Collections.emptyList();

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Only a test calls this: the purchases that the stand-in then holds. */
    public static void setPurchasesForTest(Purchase... purchases) {
        purchasesSetByTest = Arrays.asList(purchases);
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Reports OK at once on the calling thread; the real client connects to the Play Store
     * asynchronously and may fail.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(BillingResponse.OK);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(BillingResponse.OK, new ArrayList<>(purchasesSetByTest));
    }

    /**
     * Shows no purchase screen; the listener is called at once, with a matching test purchase or
     * BILLING_UNAVAILABLE.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        for (Purchase purchase : purchasesSetByTest) {
            if (purchase.getSku().equals(params.getSku())) {
                listener.onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(purchase));
                return BillingResponse.OK;
            }
        }
        listener.onPurchasesUpdated(BillingResponse.BILLING_UNAVAILABLE, null);
        return BillingResponse.BILLING_UNAVAILABLE;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
