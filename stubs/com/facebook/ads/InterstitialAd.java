package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Meta Audience Network SDK's interstitial, an ad service that no registry here
 * serves. A load for an empty placement id reports an error; any other id loads. A shown ad
 * reports displayed, then dismissed. Every callback is posted to the main looper, and each load
 * and show is written to the device log under "AudienceNetwork".
 */
public class InterstitialAd implements Ad {
    private static final String TAG = "AudienceNetwork";
    private final String placementId;
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig loadAdConfig) {
        adListener = loadAdConfig.adListener;
        Log.i(TAG, "load " + placementId);
        // Any non-empty id loads at once here with no network request, unlike the real SDK, which
        // fetches an ad.
        post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                adListener.onError(this, new AdError("No placement id was given"));
            } else {
                adListener.onAdLoaded(this);
            }
        });
    }

    public boolean show() {
        Log.i(TAG, "show " + placementId);
        post(() -> {
            adListener.onInterstitialDisplayed(this);
            adListener.onInterstitialDismissed(this);
        });
        return true;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener adListener;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(adListener);
        }
    }

    public static class InterstitialLoadAdConfig {
        final InterstitialAdListener adListener;

        InterstitialLoadAdConfig(InterstitialAdListener adListener) {
            this.adListener = adListener;
        }
    }
}
