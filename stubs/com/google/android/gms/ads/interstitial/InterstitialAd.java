package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

/**
 * Stand-in for the Google Mobile Ads SDK's interstitial ad (see FullScreenAd).
 */
public class InterstitialAd extends FullScreenAd {
    private InterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            InterstitialAdLoadCallback loadCallback) {
        fetch(adUnitId, new InterstitialAd(adUnitId), loadCallback);
    }

    /**
     * Unlike the SDK, this stub ignores the activity given to show.
     */
    public void show(Activity activity) {
        present(null);
    }
}
