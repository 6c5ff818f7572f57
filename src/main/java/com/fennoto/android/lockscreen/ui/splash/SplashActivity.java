/*
 * Decides at launch whether to go straight to the main screen or show a purchase screen, based on
 * the user's subscriptions. onCreate starts a billing connection. When setup succeeds,
 * checkSubscription queries subscriptions and either opens MainActivity or places a
 * VendingFragment in the container. A tap in that fragment launches the subscription purchase
 * flow, and a matching purchase reported through onPurchasesUpdated then opens MainActivity.
 */
package com.fennoto.android.lockscreen.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import com.lock.screen.roblox.R;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatActivity;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.fennoto.android.lockscreen.ui.main.MainActivity;
import com.fennoto.android.lockscreen.vending.VendingFragment;

import java.util.List;

public class SplashActivity extends AppCompatActivity implements PurchasesUpdatedListener, VendingFragment.OnFragmentInteractionListener {

    private BillingClient billingClient;

    /**
     * Set true only when billing setup reports OK and cleared on disconnect, so it tracks the
     * connection state that checkSubscription relies on.
     */
    private boolean subscribed = false;

    private void handlePurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            if (purchase.getSku().equals("com.robloxlockkssubs")) {
                // A fragment in the container means the purchase screen was shown, so only then
                // does a matching purchase move on to the main screen.
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
                if (fragment != null) openMainActivity();
            }
        }
    }

    private void setupBilling() {
        billingClient = BillingClient.newBuilder(this).setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override public void onBillingServiceDisconnected() {
                subscribed = false;
            }

            @Override public void onBillingSetupFinished(int billingResponse) {
                if (billingResponse == BillingClient.BillingResponse.OK) {
                    subscribed = true;
                    checkSubscription();
                }
            }
        });
    }

    private void checkSubscription() {
        if (subscribed) {
            // Queries cached subscription purchases synchronously; any non-empty list with
            // response code 0 (OK) counts as subscribed, whichever SKU it holds.
            Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
            if (result != null && result.getResponseCode() == 0 && result.getPurchasesList() != null
                    && result.getPurchasesList().size() > 0) {
                openMainActivity();
            } else {
                showWallpaperFragment();
            }
        } else {
            showBillingError();
        }
    }

    private void showBillingError() {
        Toast.makeText(this, com.lock.screen.roblox.R.string.error_connecting_billing, Toast.LENGTH_SHORT).show();
    }

    private void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the splash from the back stack, so Back from the main screen does not
        // return here.
        finish();
    }

    private void showWallpaperFragment() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, VendingFragment.newInstance())
                .commitAllowingStateLoss();
    }

    @Override public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // Cancelled or failed purchases and empty lists are ignored, leaving the purchase screen
        // in place.
        if (purchases != null && responseCode == BillingClient.BillingResponse.OK && purchases.size() > 0) {
            handlePurchases(purchases);
        }
    }

    @Override public void onGifClicked() {
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSku("com.robloxlockkssubs")
                .setType(BillingClient.SkuType.SUBS)
                .build();
        int responseCode = billingClient.launchBillingFlow(this, flowParams);
        // -1: billing service disconnected
        if (responseCode == -1) {
            showBillingError();
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.lock.screen.roblox.R.layout.activity_splash);

        // Billing setup is asynchronous, so the splash layout stays on screen until setup finishes
        // with OK.
        setupBilling();
    }
}
