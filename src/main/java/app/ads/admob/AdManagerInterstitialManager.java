package app.ads.admob;

import android.app.Activity;

import app.ads.InterstitialAdManager;
import app.config.AdConfig;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.uni.sofware.iap.SubscriptionUtil;

/**
 * The Ad Manager ("adx") interstitial, the first fallback of InterstitialAdManager.
 */
public class AdManagerInterstitialManager {
    private static AdManagerInterstitialManager instance;
    /**
     * The loaded ad, read by InterstitialAdManager.show; null when none is held.
     */
    public InterstitialAd interstitialAd;

    private AdManagerInterstitialManager() {
    }

    public static AdManagerInterstitialManager getInstance() {
        if (instance == null) {
            instance = new AdManagerInterstitialManager();
        }
        return instance;
    }

    /**
     * Under the same gate as InterstitialAdManager.loadAd.
     */
    public void loadAd(Activity activity) {
        // Premium is stored as a string; any value other than exactly "false", "true" included,
        // skips the load.
        if (activity == null || !SubscriptionUtil.isNetworkAvailable(activity)
                || !AdConfig.isPremium(activity).equals("false") || SubscriptionUtil.hasRemoveAds(activity))
            return;

        InterstitialAd.load(activity, AdConfig.getAdxInterstitialId(activity), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        // This replaces any ad held earlier; a later failed load drops it instead.
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }
                });
    }

    /**
     * Shows the held ad once. The listener hears onDismiss when it is dismissed or fails to show,
     * and at once when no ad is held.
     */
    public void showAd(Activity activity, InterstitialAdManager.ManagerDismissListener dismissListener) {
        // The ad is taken and the field cleared before showing, so each loaded ad shows at most
        // once and a repeat call gets the immediate dismiss.
        InterstitialAd ad = interstitialAd;
        interstitialAd = null;
        if (ad == null) {
            if (dismissListener != null) dismissListener.onDismiss();
            return;
        }
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Dismissal and a failed show both release the caller, so it hears onDismiss once
                // for each ad taken.
                if (dismissListener != null) dismissListener.onDismiss();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                if (dismissListener != null) dismissListener.onDismiss();
            }
        });
        ad.show(activity);
    }
}
