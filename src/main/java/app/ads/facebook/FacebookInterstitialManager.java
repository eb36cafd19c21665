/*
 * Runs one Audience Network interstitial per showAd call, keeping nothing between calls. Each call
 * creates an ad for the unit id in AdConfig, loads it and shows it from the load callback. The
 * caller's listener is released when the ad is dismissed or on any error, including a failed load.
 * Display, click and impression events do nothing.
 */
package app.ads.facebook;

import android.app.Activity;

import app.ads.InterstitialAdManager;
import app.config.AdConfig;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * The Audience Network interstitial, the last fallback of InterstitialAdManager.
 */
public class FacebookInterstitialManager {
    private static FacebookInterstitialManager instance;

    private FacebookInterstitialManager() {
    }

    public static FacebookInterstitialManager getInstance() {
        if (instance == null) {
            instance = new FacebookInterstitialManager();
        }
        return instance;
    }

    /**
     * Loads the interstitial and shows it once loaded; its dismissal or an error releases the
     * listener.
     */
    public void showAd(Activity activity, InterstitialAdManager.ManagerDismissListener dismissListener) {
        InterstitialAd interstitialAd = new InterstitialAd(activity, AdConfig.getFanInterstitialId(activity));
        // The listener is attached through the load config built from this same ad object, which
        // is why onAdLoaded can call show on it directly.
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                if (dismissListener != null) dismissListener.onDismiss();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                if (dismissListener != null) dismissListener.onDismiss();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Nothing is released here; the listener waits for onInterstitialDismissed or
                // onError.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        }).build());
    }
}
