package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * Stand-in for the Google Mobile Ads SDK's rewarded ad (see FullScreenAd): the reward is heard
 * after the impression and before the dismissal, unless a test has the user close the ad first.
 */
public class RewardedAd extends FullScreenAd {
    private static boolean closeNextEarly;

    private RewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            RewardedAdLoadCallback loadCallback) {
        fetch(adUnitId, new RewardedAd(adUnitId), loadCallback);
    }

    /**
     * For tests: the user closes the next rewarded ad shown before earning its reward.
     */
    public static void closeNextEarly() {
        closeNextEarly = true;
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        boolean early = closeNextEarly;
        closeNextEarly = false;
        // The reward comes here without anyone watching, unlike the real rewarded ad.
        present(early ? null : () -> rewardListener.onUserEarnedReward(new RewardItem() {
        }));
    }
}
