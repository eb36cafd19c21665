/*
 * Shows an app-open ad at app start or resume, and releases the caller through a dismiss callback
 * once the ad closes or cannot be shown. show checks network and premium state, then uses the
 * open-ad config to choose between loadAndShow here and AppOpenAdManager. loadAndShow loads with
 * the start unit id and falls back to InterstitialLoader on a load or show failure. preload and
 * loadAd serve the resume path: they act only while the home-click flag is set, clear it, and show
 * the ad as soon as it loads, falling back to AppOpenAdManager. The singleton keeps the caller's
 * listener, and pending callbacks read it when they fire.
 */
package app.ads;

import android.app.Activity;

import app.ads.admob.AppOpenAdManager;
import app.config.AdConfig;
import app.config.LogHelper;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.uni.sofware.iap.SubscriptionUtil;

import java.util.Date;

public class FullScreenAds {

    public static final String TAG = "FullScreenAds";

    /**
     * Read only by isAdAvailable; while it is null, loadAndShow always starts a new load.
     */
    private AppOpenAd appOpenAd = null;
    /**
     * Holds the most recent load callback; each loadAndShow or loadAd call replaces it.
     */
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private static FullScreenAds instance;
    /**
     * Pending callbacks read this field when they fire, so a newer loadAndShow call changes where
     * an older load reports its dismissal.
     */
    private AdDismissCallback dismissListener;
    public long loadedTime;
    /**
     * Set once a start-path load finishes, whether it succeeded or failed.
     */
    public boolean wasAttempted;

    private FullScreenAds() {
    }


    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    public static FullScreenAds getInstance() {
        if (instance == null) {
            instance = new FullScreenAds();
        }
        return instance;
    }

    /**
     * True only when an ad is held and its load time falls within the freshness window.
     */
    private boolean isAdAvailable() {
        return appOpenAd != null && isAdFresh();
    }

    private boolean isAdFresh() {
        long millis = 14400000; // 4 hours
        // Example: an ad loaded at 1,000,000 ms and checked at 11,800,000 ms gives 10,800,000,
        // which is under 14,400,000, so it is still fresh. A loadedTime of 0 makes any current
        // clock reading stale.
        return (new Date().getTime() - this.loadedTime) < millis;
    }

    public void loadAndShow(Activity activity, AdDismissCallback dismissListener) {
        // Stored before any check, so every early exit and every later callback notifies this
        // caller.
        this.dismissListener = dismissListener;
        LogHelper.logWarning(TAG, "init_open_ads: ");
        if (!SubscriptionUtil.isNetworkAvailable(activity)) {
            if (this.dismissListener != null) this.dismissListener.onDismiss();
            return;
        }
        // Ads continue only when the premium string is exactly "false"; any other value releases
        // the caller at once.
        if (AdConfig.isPremium(activity).equals("false")) {
            if (SubscriptionUtil.hasRemoveAds(activity)) {
                if (this.dismissListener != null) this.dismissListener.onDismiss();
                return;
            }
        } else {
            if (this.dismissListener != null) this.dismissListener.onDismiss();
            return;
        }
        if (!isAdAvailable()) {
            // Clearing the home-click flag here makes a following preload call do nothing until
            // the flag is set again.
            AdConfig.setHomeClickEnabled(activity, false);
            loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdLoaded(AppOpenAd ad) {
                    LogHelper.logWarning(TAG, "onAppOpenAdLoaded: " + activity);
                    FullScreenAds.this.wasAttempted = true;
                    // With no activity there is nowhere to show the ad, so the caller is released
                    // instead.
                    if (activity != null) {
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                LogHelper.logWarning(TAG, "onAdDismissedFullScreenContent: ");
                                if (FullScreenAds.this.dismissListener != null)
                                    FullScreenAds.this.dismissListener.onDismiss();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                LogHelper.logWarning(TAG, "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                                // A show failure tries one splash interstitial, and the caller is
                                // released when that interstitial closes or fails.
                                InterstitialLoader.getInstance().loadAndShow(activity, new InterstitialLoader.LoaderDismissListener() {
                                            @Override
                                            public void onDismiss() {
                                                if (FullScreenAds.this.dismissListener != null)
                                                    FullScreenAds.this.dismissListener.onDismiss();
                                            }
                                        }
                                );
                            }

                            @Override
                            public void onAdImpression() {
                                LogHelper.logWarning(TAG, "onAdImpression: ");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                LogHelper.logWarning(TAG, "onAdShowedFullScreenContent: ");
                            }
                        });
                        // The callback is attached before show so that both dismissal and show
                        // failure are seen.
                        ad.show(activity);
                    } else {
                        if (FullScreenAds.this.dismissListener != null) FullScreenAds.this.dismissListener.onDismiss();
                    }

                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    LogHelper.logWarning(TAG, "onAppOpenAdFailedToLoad: " + loadAdError.getMessage());
                    wasAttempted = true;
                    // Same fallback as a show failure: the caller waits for the interstitial
                    // instead of being released here.
                    InterstitialLoader.getInstance().loadAndShow(activity, new InterstitialLoader.LoaderDismissListener() {
                        @Override
                        public void onDismiss() {
                            if (FullScreenAds.this.dismissListener != null)
                                FullScreenAds.this.dismissListener.onDismiss();
                        }
                    });

                }
            };
            AppOpenAd.load(activity, AdConfig.getOpenAdStartId(activity), createAdRequest(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
        } else {
            // An unexpired ad is already held, so nothing is loaded or shown and the caller goes
            // on at once.
            if (dismissListener != null) dismissListener.onDismiss();
        }
    }


    public interface AdDismissCallback {
        void onDismiss();
    }

    public void show(Activity activity, AdDismissCallback dismissListener) {
        // The same network and premium check as loadAndShow, done first so that neither network is
        // asked to load while ads are off.
        if (!SubscriptionUtil.isNetworkAvailable(activity) || !AdConfig.isPremium(activity).equals("false")) {
            if (dismissListener != null) dismissListener.onDismiss();
            return;
        }
        // A config value containing true uses this class's start ad; otherwise AppOpenAdManager
        // receives the same listener.
        if (AdConfig.getOpenAdEnabled(activity).contains("true")) {
            loadAndShow(activity, dismissListener);
        } else {
            AppOpenAdManager.getInstance().loadAd(activity, dismissListener);
        }
    }


    public void loadAd(Activity activity) {
        // Unlike loadAndShow, this path takes no listener and notifies no caller; the ad shows as
        // soon as it loads.
        loadCallback = new AppOpenLoadCallback(activity);
        AppOpenAd.load(activity, AdConfig.getOpenAdResumeId(activity), createAdRequest(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    public void preload(Activity activity) {
        // The flag works as a one-shot trigger. It is cleared after one load starts, so repeated
        // calls start at most one load each time it is set.
        if (AdConfig.isHomeClickEnabled(activity)) {
            if (AdConfig.getOpenAdEnabled(activity).contains("true")) {
                loadAd(activity);
            } else {
                AppOpenAdManager.getInstance().loadAndShowAd(activity);
            }
            AdConfig.setHomeClickEnabled(activity, false);
        }


    }


    /**
     * Resume-path callback that keeps the activity to show on; a failed load hands over to
     * AppOpenAdManager with no listener.
     */
    private class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
        final Activity activity;


        public AppOpenLoadCallback(Activity activity) {
            super();
            this.activity = activity;
        }


        @Override
        public void onAdLoaded(AppOpenAd ad) {
            ad.setFullScreenContentCallback(new AppOpenShowCallback(this));
            ad.show(activity);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            AppOpenAdManager.getInstance().loadAd(activity, null);
        }

        class AppOpenShowCallback extends FullScreenContentCallback {
            final AppOpenLoadCallback loadCallback;

            AppOpenShowCallback(AppOpenLoadCallback loadCallback) {
                super();

                this.loadCallback = loadCallback;
            }


            @Override
            public void onAdDismissedFullScreenContent() {
                // Clears the home-click flag again after the resume ad closes.
                AdConfig.setHomeClickEnabled(loadCallback.activity, false);
            }


            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                AppOpenAdManager.getInstance().loadAd(loadCallback.activity, null);
            }


            @Override
            public void onAdImpression() {

            }

            @Override
            public void onAdShowedFullScreenContent() {

            }
        }
    }
}
