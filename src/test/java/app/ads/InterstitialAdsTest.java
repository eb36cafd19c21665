/*
 * Exercises InterstitialAdManager and its fallbacks through preload, show and the splash loader.
 * It counts how often the caller's dismiss callback runs and reads load and show lines from the
 * Ads and AudienceNetwork logs. setUp resets both interstitial singletons so no ad held by an
 * earlier test carries over, then sets one unit id per network. The tests cover the preload, show
 * and reload cycle, the minimum interval between shows, a show that fails, and the AdMob, Ad
 * Manager, Audience Network fallback order. They also cover the gates that release the caller at
 * once, and the splash interstitial.
 */
package app.ads;

import static app.TestSupport.idle;
import static app.TestSupport.log;
import static app.TestSupport.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.TestSupport;
import app.ads.admob.AdManagerInterstitialManager;
import app.config.AdConfig;
import com.uni.sofware.iap.SubscriptionUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdsTest {
    private Activity activity;
    /**
     * Each dismiss callback increments this, so the assertions count releases rather than shows.
     */
    private int dismissed;

    @Before
    public void setUp() throws Exception {
        activity = TestSupport.newActivity(InterstitialAdManager.class, AdManagerInterstitialManager.class);
        store(activity, "ID_INTERSTITIAL_ADMOB", "inter-admob");
        AdConfig.setAdxInterstitialId(activity, "inter-adx");
        AdConfig.setFanInterstitialId(activity, "inter-fb");
    }

    private void show() {
        InterstitialAdManager.getInstance().show(activity, () -> dismissed++);
    }

    @Test
    public void aPreloadedInterstitialIsShownAndReleasesTheCallerOnDismiss() {
        InterstitialAdManager.getInstance().preload(activity);
        idle();
        show();
        // The release only arrives once the looper runs, so right after show the caller is still
        // waiting.
        assertEquals(0, dismissed);
        idle();

        assertEquals(1, dismissed);
        // After the dismissal the same AdMob unit is loaded again, so a later show finds an ad
        // ready.
        assertEquals(Arrays.asList("load inter-admob", "show inter-admob", "load inter-admob"), log("Ads"));
    }

    @Test
    public void aShowWithinTheIntervalIsSkippedAndReleasesTheCaller() {
        // A 30000 ms interval puts the second show inside it: the show is skipped but the caller
        // is still released, giving two releases and one show line.
        AdConfig.setInterstitialTimeShow(activity, "30000");
        InterstitialAdManager.getInstance().preload(activity);
        idle();
        show();
        idle();
        show();

        assertEquals(2, dismissed);
        assertEquals(1, Collections.frequency(log("Ads"), "show inter-admob"));
    }

    @Test
    public void anAdThatFailsToShowReleasesTheCaller() throws InterruptedException {
        // A zero interval lets the second show go ahead. Going offline while the first show's
        // tasks run makes it fail, and the network is restored before the retry.
        AdConfig.setInterstitialTimeShow(activity, "0");
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        // Saved so the connection can be put back after going offline.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        InterstitialAdManager.getInstance().preload(activity);
        idle();
        show();
        TestSupport.goOffline(activity);
        idle();
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(online);
        // The short sleep makes sure some real time has passed since the first show before the
        // second is tried against the zero interval.
        Thread.sleep(2);
        show();
        idle();

        assertEquals(2, dismissed);
        // Both attempts logged a show, and each released the caller exactly once.
        assertEquals(2, Collections.frequency(log("Ads"), "show inter-admob"));
    }

    @Test
    public void theAdManagerThenAudienceNetworkStandInWhenAdMobFails() {
        store(activity, "ID_INTERSTITIAL_ADMOB", "");
        InterstitialAdManager.getInstance().preload(activity);
        idle();
        // With the AdMob id blank, preload ends with the Ad Manager interstitial holding an ad.
        assertNotNull(AdManagerInterstitialManager.getInstance().interstitialAd);
        show();
        idle();
        assertEquals(1, dismissed);
        assertEquals(Collections.singletonList("show inter-adx"), shows("Ads"));

        // A blank Ad Manager id plus a direct reload leaves its slot null, so the next show falls
        // through to Audience Network.
        AdConfig.setAdxInterstitialId(activity, "");
        AdManagerInterstitialManager.getInstance().loadAd(activity);
        idle();
        assertNull(AdManagerInterstitialManager.getInstance().interstitialAd);
        show();
        idle();
        assertEquals(2, dismissed);
        assertEquals(Collections.singletonList("show inter-fb"), shows("AudienceNetwork"));
    }

    private static List<String> shows(String tag) {
        List<String> shows = log(tag);
        // Keeps only the show lines, so these assertions ignore which loads ran.
        shows.removeIf(line -> !line.startsWith("show "));
        return shows;
    }

    @Test
    public void premiumRemovedAdsOrOfflineReleaseTheCallerAtOnce() {
        AdConfig.setPremium(activity, "true");
        InterstitialAdManager.getInstance().preload(activity);
        // No idle runs before the check: with premium on, show releases the caller synchronously.
        show();
        assertEquals(1, dismissed);

        AdConfig.setPremium(activity, "false");
        SubscriptionUtil.setRemoveAds(activity, true);
        InterstitialAdManager.getInstance().preload(activity);
        show();
        assertEquals(2, dismissed);

        // Being offline alone is enough to release the caller; the final idle confirms that none
        // of the three cases logged a load.
        TestSupport.goOffline(activity);
        show();
        assertEquals(3, dismissed);
        idle();
        assertEquals(Collections.emptyList(), log("Ads"));
    }

    @Test
    public void theSplashInterstitialIsLoadedAndShownAtOnce() {
        // The splash id is read from the preferences. With a blank id the call still ends in
        // exactly one more release.
        store(activity, "ID_INTERSTITIAL_SPLASH", "splash");
        InterstitialLoader.getInstance().loadAndShow(activity, () -> dismissed++);
        idle();
        assertEquals(1, dismissed);
        assertEquals(Arrays.asList("load splash", "show splash"), log("Ads"));

        store(activity, "ID_INTERSTITIAL_SPLASH", "");
        InterstitialLoader.getInstance().loadAndShow(activity, () -> dismissed++);
        idle();
        assertEquals(2, dismissed);
    }
}
