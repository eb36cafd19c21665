package app.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class RewardFullScreenCallback extends FullScreenContentCallback {
    final RewardLoadCallback loadCallback;

    RewardFullScreenCallback(RewardLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // The ad is cleared before reloading because a rewarded ad can only be shown once.
        loadCallback.manager.rewardedAd = null;
        loadCallback.manager.loadAd(loadCallback.activity);

        // The listener is only set once a reward has been earned, so closing early does not call
        // it; it is cleared once called, so a later ad closed early does not call it either.
        if (loadCallback.manager.dismissListener != null) {
            loadCallback.manager.dismissListener.onDismiss();
            loadCallback.manager.dismissListener = null;
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Only clears the ad, with no reload, so nothing can be shown until loadAd is called
        // again.
        loadCallback.manager.rewardedAd = null;
    }

    @Override
    public void onAdShowedFullScreenContent() {

    }

    @Override
    public void onAdImpression() {

    }

    @Override
    public void onAdClicked() {

    }

}
