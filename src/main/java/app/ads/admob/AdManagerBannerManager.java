/*
 * Shows an Ad Manager banner, using the unit id stored in AdConfig, inside a container the caller
 * supplies, through one lazily created singleton. loadBanner either hides the container at once or
 * builds a fresh AdView and leaves the container as it is until the load callback decides. It
 * hides the container when the device is offline or ads are removed. On a successful load the
 * callback swaps the container's children for this banner and shows it; on a failure it hides the
 * container.
 */
package app.ads.admob;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import app.config.AdConfig;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.uni.sofware.iap.SubscriptionUtil;

/**
 * The Ad Manager ("adx") banner, the fallback of BannerAdManager.
 */
public class AdManagerBannerManager {
    private static AdManagerBannerManager instance;

    private AdManagerBannerManager() {
    }

    public static AdManagerBannerManager getInstance() {
        if (instance == null) {
            instance = new AdManagerBannerManager();
        }
        return instance;
    }

    /**
     * Under the same gate as BannerAdManager.loadBanner. Once loaded the container shows just this
     * banner; a failed load or the gate hides it.
     */
    public void loadBanner(Activity activity, LinearLayout adViewContainer) {
        // Neither branch touches the container's children, so a banner that was already there
        // stays inside it, only hidden.
        if (!SubscriptionUtil.isNetworkAvailable(activity) || SubscriptionUtil.hasRemoveAds(activity)) {
            adViewContainer.setVisibility(View.GONE);
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AdConfig.getAdxBannerId(activity));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                adViewContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                // Removing the old children first leaves exactly one child, the new AdView,
                // whether the container held an earlier banner or a placeholder view.
                adViewContainer.removeAllViews();
                adViewContainer.addView(adView);
                adViewContainer.setVisibility(View.VISIBLE);
            }
        });
        // Each call builds its own AdView and sends its own request, so calling this again does
        // not reuse the earlier banner.
        adView.loadAd(new AdRequest.Builder().build());
    }
}
