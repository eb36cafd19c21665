/*
 * Loads a splash interstitial on demand and shows it the moment it loads, keeping no ad between
 * calls. Each loadAndShow call builds its own LoaderLoadCallback that holds that call's listener,
 * so concurrent calls notify their own callers instead of a shared field. The listener is called
 * when the ad closes, fails to load or fails to show, or right away when the checks stop the load,
 * so callers can wait on it.
 */
package app.ads;

import android.app.Activity;

import app.config.AdConfig;
import app.config.LogHelper;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.uni.sofware.iap.SubscriptionUtil;

public class InterstitialLoader {

    static final String TAG = "InterstitialLoader";
    private static InterstitialLoader instance;


    private InterstitialLoader() {
    }

    public interface LoaderDismissListener {
        void onDismiss();
    }

    public static InterstitialLoader getInstance() {
        if (instance == null) {
            instance = new InterstitialLoader();
        }
        return instance;
    }

    public void loadAndShow(Activity activity, LoaderDismissListener dismissListener) {
        // On these early returns the caller is released at once, as it is after a failed load.
        if (activity == null || !SubscriptionUtil.isNetworkAvailable(activity)
                || !AdConfig.isPremium(activity).equals("false") || SubscriptionUtil.hasRemoveAds(activity)) {
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
            return;
        }


        LogHelper.logWarning(TAG, "initInterstitialAdMob: ");
        AdRequest adRequest = new AdRequest.Builder().build();
        // Uses the splash unit id, not the interstitial id that InterstitialAdManager uses.
        InterstitialAd.load(activity, AdConfig.getSplashInterstitialId(activity), adRequest
                , new LoaderLoadCallback(dismissListener, activity));
    }

    /**
     * Holds the activity to show on and the listener to release; both are fixed at construction.
     */
    private class LoaderLoadCallback extends InterstitialAdLoadCallback {
        final Activity activity;
        final LoaderDismissListener dismissListener;

        public LoaderLoadCallback(LoaderDismissListener dismissListener, Activity activity) {
            super();
            this.dismissListener = dismissListener;
            this.activity = activity;

        }

        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {

            LogHelper.logWarning(TAG, "InterstitialAdMob: onAdLoaded: ");
            interstitialAd.setFullScreenContentCallback(new LoaderFullScreenCallback(this));
            // Shown straight away instead of being stored, so a later call never reuses this ad.
            interstitialAd.show(activity);

        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            if (dismissListener != null) {
                // With no ad to wait for, the caller is released at once.
                dismissListener.onDismiss();
            }
            LogHelper.logWarning(TAG, "InterstitialAdMob: onAdFailedToLoad: " + loadAdError.getMessage());

        }

        /**
         * Reads the listener through its load callback, so each shown ad reports only to the call
         * that loaded it.
         */
        class LoaderFullScreenCallback extends FullScreenContentCallback {
            final LoaderLoadCallback loadCallback;

            LoaderFullScreenCallback(LoaderLoadCallback loadCallback) {
                super();
                this.loadCallback = loadCallback;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                LogHelper.logWarning(TAG, "InterstitialAdMob:  onAdDismissedFullScreenContent: " + loadCallback.dismissListener);
                if (loadCallback.dismissListener != null)
                    loadCallback.dismissListener.onDismiss();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // A show failure releases the caller in the same way a dismissal does.
                if (loadCallback.dismissListener != null) {
                    loadCallback.dismissListener.onDismiss();
                }
                LogHelper.logWarning(TAG, "InterstitialAdMob:  onAdFailedToShowFullScreenContent: " + adError.getMessage());
            }

            @Override
            public void onAdImpression() {
                LogHelper.logWarning(TAG, "InterstitialAdMob:  onAdImpression");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                LogHelper.logWarning(TAG, "InterstitialAdMob:  onAdShowedFullScreenContent");
            }
        }
    }
}
