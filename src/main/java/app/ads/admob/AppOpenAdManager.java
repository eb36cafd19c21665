/*
 * Loads an Ad Manager open ad for the unit id stored in AdConfig, in portrait, and shows it the
 * moment it loads, keeping no ad between calls. The attempt can end in a failed load, a failed
 * show or a dismissal, and each of these goes through release. A caller that passes a callback
 * therefore hears onDismiss whenever the attempt ends. loadAndShowAd takes the same path without a
 * callback.
 */
package app.ads.admob;

import android.app.Activity;

import app.ads.FullScreenAds;
import app.config.AdConfig;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * The Ad Manager ("adx") open ad, shown as soon as it is loaded.
 */
public class AppOpenAdManager {
    private static AppOpenAdManager instance;

    private AppOpenAdManager() {
    }

    public static AppOpenAdManager getInstance() {
        if (instance == null) {
            instance = new AppOpenAdManager();
        }
        return instance;
    }

    public void loadAndShowAd(Activity activity) {
        loadAd(activity, null);
    }

    /**
     * The callback, which may be null, hears onDismiss on dismissal, a failed load or a failed
     * show.
     */
    public void loadAd(Activity activity, FullScreenAds.AdDismissCallback dismissCallback) {
        AppOpenAd.load(activity, AdConfig.getAdxOpenAdId(activity), new AdRequest.Builder().build(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // The content callback is set before show, so both a dismissal and a
                        // failure to show reach release.
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                release(dismissCallback);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                release(dismissCallback);
                            }
                        });
                        // The ad is shown on the activity passed to loadAd, since nothing else is
                        // held by this class.
                        ad.show(activity);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        release(dismissCallback);
                    }
                });
    }

    /**
     * Static because it needs no instance state; the null check is what lets loadAndShowAd pass no
     * callback.
     */
    private static void release(FullScreenAds.AdDismissCallback dismissCallback) {
        if (dismissCallback != null) dismissCallback.onDismiss();
    }
}
