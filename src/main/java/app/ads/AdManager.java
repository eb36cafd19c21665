package app.ads;

import android.app.Activity;

import app.config.AdConfig;

public class AdManager {
    private static AdManager instance;

    private AdManager() {
    }

    /**
     * Created lazily on first call and kept for the process; the null check takes no lock.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Called once the start open ad is dismissed. Clears the home-click flag, so coming back from
     * the ad does not trigger FullScreenAds.preload.
     */
    public void closeAd(Activity activity) {
        AdConfig.setHomeClickEnabled(activity, false);
    }
}
