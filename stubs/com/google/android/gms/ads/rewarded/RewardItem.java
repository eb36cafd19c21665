package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for the Google Mobile Ads SDK (see FullScreenAd): the reward a user earned; the
 * project reads none of its members.
 */
public interface RewardItem {
}
