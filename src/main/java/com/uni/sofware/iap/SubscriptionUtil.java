/*
 * Stores two purchase flags in the SharedPreferences file "SubscriptionUtil", opened in mode 0
 * (MODE_PRIVATE), checks network connectivity, and returns the fixed SKU strings that
 * PurchaseActivity passes to billing.
 */
package com.uni.sofware.iap;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class SubscriptionUtil {
    public static boolean hasRemoveAds(Context context) {
        return context.getSharedPreferences("SubscriptionUtil", 0).getBoolean("CONSTANT_REMOVE_ADS", false);
    }

    /**
     * Returns false when there is no active network, when the network is not connected, or when
     * any exception is thrown, such as a missing network-state permission.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background.
     */
    public static void setRemoveAds(Context context, boolean b) {
        SharedPreferences.Editor editor = context.getSharedPreferences("SubscriptionUtil", 0).edit();
        editor.putBoolean("CONSTANT_REMOVE_ADS", b);
        editor.apply();
    }

    /**
     * Uses the same file and apply behaviour as setRemoveAds, under its own key.
     */
    public static void setSubscriptions(Context context, boolean b) {
        SharedPreferences.Editor editor = context.getSharedPreferences("SubscriptionUtil", 0).edit();
        editor.putBoolean("CONSTANT_SUBSCRIPTIONS", b);
        editor.apply();
    }

    /**
     * Each SKU feeds both a price or purchase call and the flag checks in PurchaseActivity, so
     * changing one string changes both.
     */
    public static String getSubMonthSku() {
        return "sub_month";
    }

    public static String getOneTimeSku() {
        return "purchase_one_time_payment";
    }

    public static String getRemoveAdsSku() {
        return "remove_ads";
    }

    public static String getSubWeeklySku() {
        return "sub_weekly";
    }

    public static String getSubYearTrialSku() {
        return "sub_trial_3day_year";
    }
}
