/*
 * Covers FullScreenAds.show for the start open ad, its fallbacks and its gates, plus the home-key
 * path that shows the resume open ad through preload. setUp resets the FullScreenAds singleton. It
 * stores the start, resume and splash unit ids directly in the preferences and the Ad Manager open
 * ad id through AdConfig. Outcomes are read from the Ads log and from a counter that each dismiss
 * callback bumps.
 */
package app.ads;

import static app.TestSupport.idle;
import static app.TestSupport.log;
import static app.TestSupport.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import app.TestSupport;
import app.config.AdConfig;
import com.uni.sofware.iap.SubscriptionUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class OpenAdsTest {
    private Activity activity;
    private int dismissed;

    @Before
    public void setUp() throws Exception {
        activity = TestSupport.newActivity(FullScreenAds.class);
        store(activity, "ID_OPEN_ADS_START", "open-start");
        store(activity, "ID_OPEN_ADS_RESUME", "open-resume");
        store(activity, "ID_INTERSTITIAL_SPLASH", "splash");
        AdConfig.setAdxOpenAdId(activity, "open-adx");
    }

    private void showStartAd() {
        // Each call passes a fresh callback that increments dismissed, and idle lets the load and
        // show run to the end.
        FullScreenAds.getInstance().show(activity, () -> dismissed++);
        idle();
    }

    @Test
    public void showShowsTheStartOpenAdAndReleasesTheCallerOnDismiss() {
        showStartAd();

        assertEquals(Arrays.asList("load open-start", "show open-start"), log("Ads"));
        assertEquals(1, dismissed);
    }

    @Test
    public void aStartAdThatFailsToLoadFallsBackToTheSplashInterstitial() {
        store(activity, "ID_OPEN_ADS_START", "");
        showStartAd();

        // The blank start id fails to load, and the splash interstitial is loaded and shown
        // instead, still releasing the caller once.
        assertEquals(Arrays.asList("load ", "load splash", "show splash"), log("Ads"));
        assertEquals(1, dismissed);

        // Going offline after show but before the looper runs still ends in one release.
        FullScreenAds.getInstance().show(activity, () -> dismissed++);
        TestSupport.goOffline(activity);
        idle();
        assertEquals(2, dismissed);
    }

    @Test
    public void withoutTheOpenAdFlagTheAdManagerOpenAdIsShown() {
        // With the open ad flag off, the AdMob start unit is skipped and the Ad Manager open ad is
        // loaded and shown.
        AdConfig.setOpenAdEnabled(activity, "false");
        showStartAd();

        assertEquals(Arrays.asList("load open-adx", "show open-adx"), log("Ads"));
        assertEquals(1, dismissed);
    }

    @Test
    public void premiumRemovedAdsOrOfflineReleaseTheCallerAtOnce() {
        // Each gate releases the caller before any idle; the final idle confirms that no load was
        // logged.
        AdConfig.setPremium(activity, "true");
        FullScreenAds.getInstance().show(activity, () -> dismissed++);
        assertEquals(1, dismissed);

        AdConfig.setPremium(activity, "false");
        SubscriptionUtil.setRemoveAds(activity, true);
        FullScreenAds.getInstance().show(activity, () -> dismissed++);
        assertEquals(2, dismissed);

        TestSupport.goOffline(activity);
        FullScreenAds.getInstance().show(activity, () -> dismissed++);
        assertEquals(3, dismissed);
        idle();
        assertEquals(Collections.emptyList(), log("Ads"));
    }

    @Test
    public void theHomeKeyShowsTheResumeAdOnce() {
        HomeKeyReceiver homeKeyReceiver = new HomeKeyReceiver(activity);
        // A one-element array so the anonymous listener can count into a local variable.
        int[] recentApps = {0};
        homeKeyReceiver.setListener(new HomeKeyReceiver.HomeKeyListener() {
            @Override
            public void onHomeKey() {
                AdConfig.setHomeClickEnabled(activity, true);
            }

            @Override
            public void onRecentApps() {
                recentApps[0]++;
            }
        });
        HomeKeyReceiver.register();

        // The recentapps reason reaches onRecentApps. The broadcast with no reason reaches neither
        // callback, so the count stays at 1 and the home-click flag stays false.
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        idle();
        assertEquals(1, recentApps[0]);
        assertFalse(AdConfig.isHomeClickEnabled(activity));

        // Only the homekey reason runs onHomeKey, which sets the flag the resume ad depends on.
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        assertTrue(AdConfig.isHomeClickEnabled(activity));

        // Two preloads in a row still produce a single load and show of the resume unit, and the
        // flag is cleared afterwards.
        FullScreenAds.getInstance().preload(activity);
        FullScreenAds.getInstance().preload(activity);
        idle();
        assertEquals(Arrays.asList("load open-resume", "show open-resume"), log("Ads"));
        assertFalse(AdConfig.isHomeClickEnabled(activity));
        // Unregistered so the receiver does not stay registered after this test.
        HomeKeyReceiver.unregister();
    }
}
