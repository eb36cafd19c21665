/*
 * Keeps one shared holder for a rewarded ad. loadAd requests an ad using the id stored under
 * NATIVE_AM, RewardLoadCallback puts the result in rewardedAd, and showAd displays it. The reward
 * listener arms dismissListener; RewardFullScreenCallback calls and clears it on dismiss, after
 * nulling rewardedAd and loading the next ad.
 */
package app.ads;

import android.app.Activity;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;

import app.config.AdConfig;

public class RewardAdManager {
    private static RewardAdManager mInstance;
    RewardedAd rewardedAd;
    /**
     * Null until the user earns a reward during showAd; RewardFullScreenCallback reads it and
     * resets it.
     */
    DismissCallback dismissListener;

    public static RewardAdManager getInstance() {
        if (mInstance == null) {
            mInstance = new RewardAdManager();
        }
        return mInstance;
    }

    private RewardAdManager() {
    }

    public void loadAd(Activity activity) {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(activity, AdConfig.getNativeAmId(activity), adRequest, new RewardLoadCallback(this, activity));
    }

    public void showAd(Activity activity, DismissCallback callback) {
        if (rewardedAd != null) {
            rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    // The dismiss callback is only armed once the user has earned the reward
                    dismissListener = callback;
                }
            });
        } else {
            // No ad is loaded at this point, so the callback is dropped and never called; only the
            // toast shows.
            Toast.makeText(activity, "Reward Error. Please!", Toast.LENGTH_SHORT).show();
        }
    }

    public interface DismissCallback {
        void onDismiss();
    }
}
