package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Google Mobile Ads SDK, an ad service that no registry here serves: what its
 * ads share. A load for an empty ad unit id fails with a LoadAdError saying so; any other id
 * loads. A shown ad reports shown, impression, (a reward), then dismissed; an ad shown a second
 * time fails to show. Every callback is posted to the main looper, and each load and show is
 * written to the device log under "Ads".
 */
public abstract class FullScreenAd {
    static final String TAG = "Ads";
    private final String adUnitId;
    private FullScreenContentCallback callback = new FullScreenContentCallback() {
    };
    private boolean shown;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    protected static <T> void fetch(String adUnitId, T ad, AdLoadCallback<T> loadCallback) {
        Log.i(TAG, "load " + adUnitId);
        post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                loadCallback.onAdFailedToLoad(new LoadAdError("No ad unit id was given"));
            } else {
                loadCallback.onAdLoaded(ad);
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    protected void present(Runnable reward) {
        Log.i(TAG, "show " + adUnitId);
        boolean shownBefore = shown;
        shown = true;
        // The ad is dismissed at once here, while the real ad waits for the user to close it.
        post(() -> {
            if (shownBefore) {
                callback.onAdFailedToShowFullScreenContent(new AdError("The ad has already been shown"));
                return;
            }
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
            if (reward != null) {
                reward.run();
            }
            callback.onAdDismissedFullScreenContent();
        });
    }
}
