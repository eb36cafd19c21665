/*
 * Loads a standard-size AdMob banner into a caller's LinearLayout and falls back to the ad-manager
 * banner when AdMob is switched off or fails. showBanner picks the network from the banner-enabled
 * config. loadBanner builds the AdView, and its listener either swaps the loaded view into the
 * container or hands the same container to AdManagerBannerManager. With no network, or when the
 * user has removed ads, the container is hidden instead.
 */
package app.ads;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import app.ads.admob.AdManagerBannerManager;
import app.config.AdConfig;
import app.config.LogHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.uni.sofware.iap.SubscriptionUtil;

public class BannerAdManager {


    private static final String TAG = "BannerAdManager";
    private static BannerAdManager instance;

    private BannerAdManager() {
    }

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static BannerAdManager getInstance() {
        if (instance == null) {
            instance = new BannerAdManager();
        }
        return instance;
    }

    public void loadBanner(Activity activity, LinearLayout adViewContainer) { //load admob banner
        // Both checks must pass for a load to start; otherwise the container is set to GONE so it
        // takes no layout space.
        if (SubscriptionUtil.isNetworkAvailable(activity) && !SubscriptionUtil.hasRemoveAds(activity)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            AdView adView = new AdView(activity);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(AdConfig.getAdmobBannerId(activity));
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    LogHelper.logWarning(TAG, "BannerAdMob: onAdClicked: ");

                }

                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    LogHelper.logWarning(TAG, "BannerAdMob: onAdFailedToLoad: " + adError.getMessage());
                    // The fallback gets the same container, so whichever network loads fills it.
                    AdManagerBannerManager.getInstance().loadBanner(activity, adViewContainer);

                }

                @Override
                public void onAdImpression() {
                    LogHelper.logWarning(TAG, "BannerAdMob: onAdImpression: ");

                }

                @Override
                public void onAdLoaded() {
                    LogHelper.logWarning(TAG, "BannerAdMob: onAdLoaded: ");
                    adViewContainer.setVisibility(View.VISIBLE);
                    // Clearing first keeps a single banner in the container when loadBanner runs
                    // again for it.
                    adViewContainer.removeAllViews();
                    adViewContainer.addView(adView);
                    adViewContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdOpened() {

                }

            });
            adView.loadAd(adRequest);
        } else {
            adViewContainer.setVisibility(View.GONE);
        }
    }


    public void showBanner(Activity activity, LinearLayout adViewContainer) {
        // Any config value containing true selects AdMob. Every other value goes straight to the
        // ad-manager banner, which is then called without loadBanner's network and remove-ads
        // checks.
        if (AdConfig.getBannerEnabled(activity).contains("true")) {
            loadBanner(activity, adViewContainer);
        } else {
            AdManagerBannerManager.getInstance().loadBanner(activity, adViewContainer);

        }

    }
}
