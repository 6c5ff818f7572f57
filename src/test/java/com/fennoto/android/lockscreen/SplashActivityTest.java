/*
 * Checks the choice SplashActivity makes from the billing state: without the subscription it shows
 * VendingFragment, and with it it starts MainActivity and finishes. Purchases are set on
 * BillingClient by each test, so the After method clears them to keep every test starting unpaid.
 */
package com.fennoto.android.lockscreen;

import android.os.Looper;
import android.widget.ImageView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.fennoto.android.lockscreen.ui.main.MainActivity;
import com.fennoto.android.lockscreen.ui.splash.SplashActivity;
import com.fennoto.android.lockscreen.vending.VendingFragment;
import com.lock.screen.roblox.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTestSupport {
    /**
     * Product id of the subscription the splash screen looks for.
     */
    private static final String SUBSCRIPTION = "com.robloxlockkssubs";

    @After
    public void noPurchases() {
        // Called with no arguments it sets no purchases, so the next test starts unpaid.
        BillingClient.setPurchasesForTest();
    }

    private SplashActivity start() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void unpaidShowsTheSubscribeScreenWhoseGifBuysNothing() throws Exception {
        SplashActivity activity = start();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof VendingFragment);
        ImageView gif = activity.findViewById(R.id.gif_container);
        // The gif loads off the main thread, so the test waits for its drawable first.
        waitFor(() -> gif.getDrawable() != null);

        // Without a purchase, tapping the gif starts nothing and the subscribe screen stays.
        gif.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof VendingFragment);

        // Close finishes the splash screen.
        activity.findViewById(R.id.close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anOwnedSubscriptionOpensTheMainScreen() {
        BillingClient.setPurchasesForTest(new Purchase(SUBSCRIPTION));
        SplashActivity activity = start();
        assertStarted(MainActivity.class, shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPurchaseFromTheSubscribeScreenOpensTheMainScreen() {
        SplashActivity activity = start();
        // The purchase is recorded only after the splash screen has already chosen the subscribe
        // screen, so it must not finish yet.
        BillingClient.setPurchasesForTest(new Purchase(SUBSCRIPTION));
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.gif_container).performClick();
        // Tapping the gif now finds the purchase, opens the main screen and finishes.
        assertStarted(MainActivity.class, shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
