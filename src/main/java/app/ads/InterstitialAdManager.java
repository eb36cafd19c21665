/*
 * Keeps one preloaded AdMob interstitial and shows it on request, spacing shows by a configured
 * interval and falling back to other networks when it holds none. preload or loadAd fills the
 * interstitialAd field through ManagerLoadCallback. show then uses that ad, or the ad-manager
 * network's ad, or the Facebook manager, and reloads AdMob in the background. Each load's
 * full-screen callback reloads after dismissal and notifies the listener stored by the latest show
 * call. When ads are off or the interval has not elapsed, the listener is called at once instead.
 */
package app.ads;

import android.app.Activity;

import app.ads.admob.AdManagerInterstitialManager;
import app.ads.facebook.FacebookInterstitialManager;
import app.config.AdConfig;
import app.config.LogHelper;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.uni.sofware.iap.SubscriptionUtil;

public class InterstitialAdManager {

    public static final String TAG = "InterstitialAdManager";
    /**
     * Set only by the load callbacks: stored on a load, cleared on a load or show failure.
     */
    InterstitialAd interstitialAd;
    private static InterstitialAdManager instance;
    /**
     * Replaced by each show call and read by the callbacks of whichever ad is showing.
     */
    public ManagerDismissListener dismissListener;
    /**
     * Starts at 0, so the first show passes the interval check for any interval shorter than the
     * current epoch time.
     */
    private long lastShownTime = 0;

    private InterstitialAdManager() {
    }

    public interface ManagerDismissListener {
        void onDismiss();
    }

    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    private void showIfIntervalElapsed(Activity activity) {
        // Long.valueOf throws NumberFormatException if the configured value is not a whole number.
        long intervalInMillis = Long.valueOf(AdConfig.getInterstitialTimeShow(activity));
        // Example: with an interval of 30000 and the last show at 1,000,000 ms, the next show is
        // allowed only once the clock passes 1,030,000. Earlier requests release the caller
        // without an ad.
        if ((lastShownTime + intervalInMillis) < System.currentTimeMillis()) {
            interstitialAd.show(activity);
            // The held ad is not cleared here; its dismissal callback calls loadAd, which replaces
            // it when the new load succeeds.
            lastShownTime = System.currentTimeMillis();
        } else {
            if (dismissListener != null)
                dismissListener.onDismiss();
        }
    }

    public void loadAd(Activity activity) {
        // Returns with no listener to notify when there is no activity or network, when premium is
        // not exactly "false", or when ads were removed.
        if (activity == null || !SubscriptionUtil.isNetworkAvailable(activity)
                || !AdConfig.isPremium(activity).equals("false") || SubscriptionUtil.hasRemoveAds(activity))
            return;


        LogHelper.logWarning(TAG, "initInterstitialAdMob: ");
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(activity, AdConfig.getAdmobInterstitialId(activity), adRequest
                , new ManagerLoadCallback(this, activity));
    }

    public void preload(Activity activity) {

        // Remove-ads is not checked here; loadAd checks it on the AdMob branch.
        if (!SubscriptionUtil.isNetworkAvailable(activity) || !AdConfig.isPremium(activity).equals("false"))
            return;

        if (AdConfig.getInterstitialEnabled(activity).contains("true")) {
            loadAd(activity);
        } else {
            AdManagerInterstitialManager.getInstance().loadAd(activity);
        }
    }

    private class ManagerLoadCallback extends InterstitialAdLoadCallback {

        final InterstitialAdManager manager;
        final Activity activity;


        public ManagerLoadCallback(InterstitialAdManager manager, Activity activity) {
            super();
            this.manager = manager;
            this.activity = activity;

        }

        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {
            // Storing the ad on the manager is what lets show find it later.
            manager.interstitialAd = interstitialAd;
            LogHelper.logWarning(TAG, "InterstitialAdMob: onAdLoaded: ");
            interstitialAd.setFullScreenContentCallback(new ManagerFullScreenCallback(this));

        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            manager.interstitialAd = null;
            // A failed AdMob load starts the ad-manager network, so show can use that network's ad
            // instead.
            AdManagerInterstitialManager.getInstance().loadAd(activity);
            LogHelper.logWarning(TAG, "InterstitialAdMob: onAdFailedToLoad: " + loadAdError.getMessage());

        }

        class ManagerFullScreenCallback extends FullScreenContentCallback {
            final ManagerLoadCallback loadCallback;

            ManagerFullScreenCallback(ManagerLoadCallback managerLoadCallback) {
                super();
                this.loadCallback = managerLoadCallback;
            }


            @Override
            public void onAdDismissedFullScreenContent() {
                LogHelper.logWarning(TAG, "InterstitialAdMob:  onAdDismissedFullScreenContent: " + loadCallback.manager.dismissListener);
                // The next ad is requested before the caller continues, so it loads while the app
                // carries on.
                loadCallback.manager.loadAd(loadCallback.activity);
                if (loadCallback.manager.dismissListener != null)
                    loadCallback.manager.dismissListener.onDismiss();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Cleared so the next show() falls back, and the ad-manager network starts
                // loading. The caller goes on as if the ad had closed.
                loadCallback.manager.interstitialAd = null;
                AdManagerInterstitialManager.getInstance().loadAd(loadCallback.activity);
                LogHelper.logWarning(TAG, "InterstitialAdMob:  onAdFailedToShowFullScreenContent: " + adError.getMessage());
                if (loadCallback.manager.dismissListener != null)
                    loadCallback.manager.dismissListener.onDismiss();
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

    public void show(Activity activity, ManagerDismissListener dismissListener) {
        this.dismissListener = dismissListener;

        if (!SubscriptionUtil.isNetworkAvailable(activity)) {
            if (this.dismissListener != null) {
                this.dismissListener.onDismiss();
            }
            return;

        }

        if (AdConfig.isPremium(activity).equals("false")) {
            if (SubscriptionUtil.hasRemoveAds(activity)) {
                if (dismissListener != null)
                    dismissListener.onDismiss();
                return;

            }
           // A held AdMob ad takes priority; the other networks are tried only when there is none.
           if (interstitialAd != null) {
                LogHelper.logWarning(TAG, "Show Admob: ");
                showIfIntervalElapsed(activity);
            } else {
                if (AdManagerInterstitialManager.getInstance().interstitialAd != null) {
                    LogHelper.logWarning(TAG, "Show Adx: ");
                    // Each fallback also restarts the AdMob load, so a later show can use AdMob
                    // again.
                    loadAd(activity);
                    AdManagerInterstitialManager.getInstance().showAd(activity, dismissListener);
                } else {
                    LogHelper.logWarning(TAG, "Show FAN: ");
                    loadAd(activity);
                    // Last resort when neither AdMob nor the ad-manager network holds an ad; the
                    // Facebook manager is then given the listener.
                    FacebookInterstitialManager.getInstance().showAd(activity, dismissListener);
                }
            }
        } else {
            if (dismissListener != null)
                dismissListener.onDismiss();
        }
    }

}
