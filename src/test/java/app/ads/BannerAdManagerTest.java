/*
 * Drives BannerAdManager.showBanner on a container that starts with one plain view, and reads the
 * outcome from the container's visibility and children and from the Ads log lines. setUp stores
 * the AdMob banner id straight into the preferences and the Ad Manager id through AdConfig. Each
 * test can then blank one of them to force a failed load. The tests expect AdMob to be tried first
 * and Ad Manager to take over after an AdMob failure or when the banner flag is off. They also
 * expect the container to be hidden without any load when offline or when ads are removed.
 */
package app.ads;

import static app.TestSupport.idle;
import static app.TestSupport.log;
import static app.TestSupport.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import app.TestSupport;
import app.config.AdConfig;
import com.google.android.gms.ads.AdView;
import com.uni.sofware.iap.SubscriptionUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BannerAdManagerTest {
    private Activity activity;
    private LinearLayout container;

    @Before
    public void setUp() throws Exception {
        activity = TestSupport.newActivity();
        container = new LinearLayout(activity);
        // The extra view makes the single-child check meaningful: a banner appended instead of
        // swapped in would leave two children.
        container.addView(new View(activity));
        store(activity, "ID_BANNER_ADMOB", "banner-admob");
        AdConfig.setAdxBannerId(activity, "banner-adx");
    }

    private void showBanner() {
        BannerAdManager.getInstance().showBanner(activity, container);
        // Running the main looper's pending tasks lets the load callbacks finish before the
        // assertions read the container.
        idle();
    }

    private void assertShowsOneBanner() {
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof AdView);
    }

    @Test
    public void showBannerPutsTheAdMobBannerInTheContainer() {
        showBanner();

        assertShowsOneBanner();
        assertEquals(Collections.singletonList("load banner-admob"), log("Ads"));
    }

    @Test
    public void theAdManagerBannerStandsInWhenAdMobFailsOrIsDisabled() {
        store(activity, "ID_BANNER_ADMOB", "");
        showBanner();
        assertShowsOneBanner();
        // The blank AdMob id logs "load " with nothing after it and fails, and the Ad Manager unit
        // is loaded next.
        assertEquals(Arrays.asList("load ", "load banner-adx"), log("Ads"));

        // With the banner flag off, AdMob is not tried at all, so exactly one more line appears,
        // for the Ad Manager unit.
        AdConfig.setBannerEnabled(activity, "false");
        showBanner();
        assertShowsOneBanner();
        assertEquals(Arrays.asList("load ", "load banner-adx", "load banner-adx"), log("Ads"));

        // With the flag off and the Ad Manager id blank too, the container ends up hidden.
        AdConfig.setAdxBannerId(activity, "");
        showBanner();
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void theContainerIsHiddenOfflineOrWithAdsRemoved() {
        SubscriptionUtil.setRemoveAds(activity, true);
        showBanner();
        assertEquals(View.GONE, container.getVisibility());

        // Visibility is reset to VISIBLE before each case, so a GONE result comes from that call
        // and not from the one before.
        container.setVisibility(View.VISIBLE);
        AdConfig.setBannerEnabled(activity, "false");
        showBanner();
        assertEquals(View.GONE, container.getVisibility());

        SubscriptionUtil.setRemoveAds(activity, false);
        AdConfig.setBannerEnabled(activity, "true");
        TestSupport.goOffline(activity);
        container.setVisibility(View.VISIBLE);
        showBanner();
        assertEquals(View.GONE, container.getVisibility());
        // None of the three cases got as far as a load, so the Ads log is still empty.
        assertEquals(Collections.emptyList(), log("Ads"));
    }
}
