// Stand-in for Google Play billing (com.android.billingclient), which is not served here.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int billingResponse);

    void onBillingServiceDisconnected();
}
