/*
 * Receives the result of RewardAdManager.loadAd and writes it into the manager's rewardedAd. It
 * keeps the manager and activity so the full-screen callback can reload with them.
 */
package app.ads;

import android.app.Activity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

class RewardLoadCallback extends RewardedAdLoadCallback {
    final RewardAdManager manager;
    final Activity activity;

    RewardLoadCallback(RewardAdManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(RewardedAd rewardedAd) {
        manager.rewardedAd = rewardedAd;
        // The full-screen callback is given this object so that, after dismissal, it can reach the
        // same manager and activity.
        manager.rewardedAd.setFullScreenContentCallback(new RewardFullScreenCallback(this));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        manager.rewardedAd = null;
    }

}
