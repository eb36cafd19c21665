/*
 * Checks RewardAdManager's load and show cycle against the Ads log, the dismiss counter and the
 * latest toast. The rewarded unit id is set with AdConfig.setNativeAmId, the same value
 * AdConfigTest fills from id_reward_am.
 */
package app.ads;

import static app.TestSupport.idle;
import static app.TestSupport.log;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import app.TestSupport;
import app.config.AdConfig;
import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RewardAdManagerTest {
    private Activity activity;
    private int dismissed;

    @Before
    public void setUp() throws Exception {
        activity = TestSupport.newActivity(RewardAdManager.class);
    }

    @Test
    public void aLoadedRewardedAdGivesTheRewardThenTheDismissCallbackButOneClosedEarlyDoesNot() {
        AdConfig.setNativeAmId(activity, "reward-unit");
        RewardAdManager.getInstance().loadAd(activity);
        idle();
        RewardAdManager.getInstance().showAd(activity, () -> dismissed++);
        idle();

        // One full view gives one callback, and the unit is loaded again right after the show.
        assertEquals(1, dismissed);
        assertEquals(Arrays.asList("load reward-unit", "show reward-unit", "load reward-unit"), log("Ads"));

        // closeNextEarly makes the next rewarded ad close before its reward; the callback then
        // does not run, so the count stays at 1.
        RewardedAd.closeNextEarly();
        RewardAdManager.getInstance().showAd(activity, () -> dismissed++);
        idle();
        assertEquals(1, dismissed);
    }

    @Test
    public void withNothingLoadedTheErrorToastShows() {
        // A blank unit id leaves nothing loaded, so showAd raises the error toast and never calls
        // back.
        AdConfig.setNativeAmId(activity, "");
        RewardAdManager.getInstance().loadAd(activity);
        idle();
        RewardAdManager.getInstance().showAd(activity, () -> dismissed++);
        idle();

        assertEquals("Reward Error. Please!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, dismissed);
    }
}
