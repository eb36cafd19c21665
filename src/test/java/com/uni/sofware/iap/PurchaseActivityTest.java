/*
 * Runs PurchaseActivity under Robolectric against the billing stub i_2, whose static listings,
 * owned products and purchase switch each test sets before start() launches the activity. start()
 * registers a purchase callback and a dismiss listener that both append to heard, so a test checks
 * which of closed, purchased and dismissed fired, and in what order. tearDown resets the stub and
 * clears both static hooks so that no test inherits another's state.
 */
package com.uni.sofware.iap;

import static app.TestSupport.idle;
import static app.TestSupport.log;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import i.a.a.a.a.i_2;
import i.a.a.a.a.n;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchaseActivityTest {
    /**
     * JUnit builds a new instance for each test, so this list starts empty every time but collects
     * events across both starts within one test.
     */
    private final List<String> heard = new ArrayList<>();

    @After
    public void tearDown() {
        i_2.reset();
        PurchaseActivity.setPurchaseCallback(null);
        PurchaseActivity.setDismissListener(null);
    }

    private PurchaseActivity start(boolean showSplash) {
        PurchaseActivity.setPurchaseCallback(new PurchaseActivity.PurchaseCallback() {
            @Override
            public void onClosed() {
                heard.add("closed");
            }

            @Override
            public void onPurchased() {
                heard.add("purchased");
            }
        });
        PurchaseActivity.setDismissListener(() -> heard.add("dismissed"));
        // The key "Show_SPlash" is spelled as the activity reads it; true makes close hand back to
        // the splash instead of finishing.
        Intent intent = new Intent().putExtra("Show_SPlash", showSplash);
        PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static String text(PurchaseActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void thePricesOfTheListingsAreShown() {
        i_2.setListing(SubscriptionUtil.getSubMonthSku(), new n("USD", 4.99));
        i_2.setListing(SubscriptionUtil.getOneTimeSku(), new n("USD", 1234.5));
        i_2.setListing(SubscriptionUtil.getSubYearTrialSku(), new n("EUR", 29));

        PurchaseActivity activity = start(false);

        assertEquals("4.99USD", text(activity, R.id.txt_price_month));
        // The activity must group thousands with a space, put the currency after the price and
        // drop a zero fraction: 1234.5 USD becomes "1 234.5USD" and 29 EUR becomes "29EUR".
        assertEquals("1 234.5USD", text(activity, R.id.txt_price_one_time));
        assertEquals("29EUR", text(activity, R.id.txt_price_year_trial));
        assertFalse(SubscriptionUtil.hasRemoveAds(activity));
    }

    @Test
    public void anOwnedProductRemovesAdsOnInit() {
        i_2.markOwned(SubscriptionUtil.getOneTimeSku());

        assertTrue(SubscriptionUtil.hasRemoveAds(start(false)));
    }

    @Test
    public void aPurchaseBuysNothingUnlessItCompletes() {
        // No listings are set here, so the stub answers each listing request with an error and the
        // activity still has to open.
        PurchaseActivity activity = start(false);
        activity.findViewById(R.id.layout_sub_month).performClick();
        idle();
        assertFalse(SubscriptionUtil.hasRemoveAds(activity));
        // Without completePurchases the stub reports billing error code 3 and owns nothing, so
        // neither callback may fire.
        assertTrue(heard.isEmpty());
        assertTrue(log("EventTracker").stream().anyMatch(line -> line.contains("onBillingError")));

        // From here the stub marks the clicked product owned and reports it bought.
        i_2.completePurchases();
        activity.findViewById(R.id.layout_one_time).performClick();
        idle();
        assertTrue(SubscriptionUtil.hasRemoveAds(activity));
        assertEquals(List.of("purchased"), heard);
    }

    @Test
    public void closeFinishesOrWithTheSplashHandsBackToIt() {
        PurchaseActivity activity = start(false);
        activity.findViewById(R.id.img_close).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(List.of("closed"), heard);

        activity = start(true);
        activity.findViewById(R.id.img_close).performClick();
        assertFalse(activity.isFinishing());
        // Only "dismissed" is added here: with the splash shown, closing calls the dismiss
        // listener instead of onClosed.
        assertEquals(List.of("closed", "dismissed"), heard);
    }
}
