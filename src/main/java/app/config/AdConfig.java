/*
 * Stores ad settings as strings in the app's private SharedPreferences file, which is named after
 * the package, and fills them from Firebase Remote Config. fetchConfig fetches and activates the
 * config. applyRemoteConfig then stores the plain values and Base64-decodes four JSON blobs,
 * handing each to a parse method that writes per-network ids through the setters. The open-ads
 * parse also shows a full-screen ad and runs the ConfigCallback when that ad is dismissed. Static
 * getters read the stored values back, with fixed fallbacks for keys never written.
 */
package app.config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import app.ads.AdManager;
import app.ads.FullScreenAds;
import app.remote.RemoteConfigDefaults;

import com.uni.sofware.iap.SubscriptionUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Setters and getters are static and need no instance. Only fetchConfig and the parse steps go
 * through the singleton, which shares firebaseConfig with the fetch listeners.
 */
public class AdConfig {
    private static AdConfig mInstance;
    /**
     * Set in fetchConfig before the fetch starts and read by the completion listener; it stays
     * null until fetchConfig has run with a network available.
     */
    private FirebaseRemoteConfig firebaseConfig;

    private AdConfig() {
    }

    /**
     * Each setter opens the same preferences file and writes one key with apply(). apply() updates
     * the in-memory values at once and writes to disk in the background, so a getter called right
     * after already sees the new value.
     */
    public static void setBannerEnabled(Activity activity, String isEnabled) {
        SharedPreferences shareData = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editorData = shareData.edit();
        // The key text is the only link to the matching getter, so both sides must use exactly the
        // same string.
        editorData.putString("ENABLE_BANNER", isEnabled);
        editorData.apply();
    }

    public static void setInterstitialEnabled(Activity activity, String isEnabled) {
        SharedPreferences shareData = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editorData = shareData.edit();
        editorData.putString("ENABLE_INTERS", isEnabled);
        editorData.apply();
    }

    /**
     * Private; parseFullAds writes the mediation "enable" value here.
     */
    private static void setMediationId(Activity activity, String id) {
        SharedPreferences shareData = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editorData = shareData.edit();
        editorData.putString("ID_MEDIATION", id);
        editorData.apply();
    }

    public static void setNativeEnabled(Activity activity, String isEnabled) {
        SharedPreferences shareData = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editorData = shareData.edit();
        editorData.putString("ENABLE_NATIVE", isEnabled);
        editorData.apply();
    }

    public static void setOpenAdEnabled(Activity activity, String isEnabled) {
        SharedPreferences shareData = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editorData = shareData.edit();
        editorData.putString("ENABLE_OPEN", isEnabled);
        editorData.apply();
    }

    /**
     * The only setting kept as a boolean rather than a string; its getter falls back to false.
     */
    public static void setHomeClickEnabled(Activity activity, boolean isEnabled) {
        SharedPreferences shareData = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editorData = shareData.edit();
        editorData.putBoolean("ID_HOME_CLICK", isEnabled);
        editorData.apply();
    }

    private static void setAdmobBannerId(Activity activity, String id) {
        SharedPreferences shareData = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editorData = shareData.edit();
        editorData.putString("ID_BANNER_ADMOB", id);
        editorData.apply();
    }

    public static void setAdxBannerId(Activity activity, String id) {
        SharedPreferences shareData = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editorData = shareData.edit();
        editorData.putString("ID_BANNER_ADX", id);
        editorData.apply();
    }

    public static void setFanBannerId(Activity activity, String id) {
        SharedPreferences shareData = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editorData = shareData.edit();
        editorData.putString("BANNER_FAN", id);
        editorData.apply();
    }

    public static void setAdxInterstitialId(Activity activity, String id) {
        SharedPreferences shareData = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editorData = shareData.edit();
        editorData.putString("ID_INTERS_ADX", id);
        editorData.apply();
    }

    public static void setFanInterstitialId(Activity activity, String id) {
        SharedPreferences shareData = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editorData = shareData.edit();
        editorData.putString("INTERSTITIAL_FAN", id);
        editorData.apply();
    }

    private static void setAdmobInterstitialId(Activity activity, String id) {
        SharedPreferences shareData = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editorData = shareData.edit();
        editorData.putString("ID_INTERSTITIAL_ADMOB", id);
        editorData.apply();
    }

    private static void setSplashInterstitialId(Activity activity, String id) {
        SharedPreferences shareData = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editorData = shareData.edit();
        editorData.putString("ID_INTERSTITIAL_SPLASH", id);
        editorData.apply();
    }

    public static void setAdxNativeId(Activity activity, String id) {
        SharedPreferences shareData = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editorData = shareData.edit();
        editorData.putString("ID_NATIVE_ADX", id);
        editorData.apply();
    }

    public static void setExitNativeId(Activity activity, String id) {
        SharedPreferences shareData = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editorData = shareData.edit();
        editorData.putString("ID_NATIVE_EXIT", id);
        editorData.apply();
    }

    public static void setFanNativeId(Activity activity, String id) {
        SharedPreferences shareData = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editorData = shareData.edit();
        editorData.putString("NATIVE_FAN", id);
        editorData.apply();
    }

    public static void setAdxOpenAdId(Activity activity, String id) {
        SharedPreferences shareData = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editorData = shareData.edit();
        editorData.putString("ID_OPEN_AD_ADX", id);
        editorData.apply();
    }

    public static void setNativeAmId(Activity activity, String id) {
        SharedPreferences shareData = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editorData = shareData.edit();
        editorData.putString("NATIVE_AM", id);
        editorData.apply();
    }

    public static void setFanRewardId(Activity activity, String id) {
        SharedPreferences shareData = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editorData = shareData.edit();
        editorData.putString("REWARD_FAN", id);
        editorData.apply();
    }

    /**
     * Takes a Context instead of an Activity, unlike the other setters. The value is stored
     * exactly as the text Remote Config returned for premium.
     */
    public static void setPremium(Context context, String isPremium) {
        SharedPreferences shareData = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editorData = shareData.edit();
        editorData.putString("IS_PREMIUM", isPremium);
        editorData.apply();
    }

    private static void setOpenAdResumeId(Activity activity, String id) {
        SharedPreferences shareData = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editorData = shareData.edit();
        editorData.putString("ID_OPEN_ADS_RESUME", id);
        editorData.apply();
    }

    private static void setOpenAdStartId(Activity activity, String id) {
        SharedPreferences shareData = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editorData = shareData.edit();
        editorData.putString("ID_OPEN_ADS_START", id);
        editorData.apply();
    }

    /**
     * Stores the mediation "priority" value from parseFullAds as given, without interpreting it.
     */
    private static void setConstantPriority(Activity activity, String id) {
        SharedPreferences shareData = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editorData = shareData.edit();
        editorData.putString("ID_CONSTANT_PRIORITY", id);
        editorData.apply();
    }

    /**
     * Holds the time_show_inters value from Remote Config; getInterstitialTimeShow falls back to
     * "3000" when nothing is stored.
     */
    public static void setInterstitialTimeShow(Activity activity, String id) {
        SharedPreferences shareData = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editorData = shareData.edit();
        editorData.putString("TIME_SHOW_INTERS", id);
        editorData.apply();
    }

    /**
     * Creates the single instance lazily on the first call. Later calls return the same object, so
     * firebaseConfig carries over between fetches.
     */
    public static AdConfig getInstance() {
        if (mInstance == null) {
            mInstance = new AdConfig();
        }

        return mInstance;
    }

    /**
     * Enable flags are stored as strings, and this getter returns "true" until some value is
     * written. Callers get the text back unchanged; for example, a stored "false" is returned as
     * "false".
     */
    public static String getBannerEnabled(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getString("ENABLE_BANNER", "true");
    }

    public static String getInterstitialEnabled(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getString("ENABLE_INTERS", "true");
    }

    public static String getNativeEnabled(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getString("ENABLE_NATIVE", "true");
    }

    public static String getOpenAdEnabled(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getString("ENABLE_OPEN", "true");
    }

    public static boolean isHomeClickEnabled(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getBoolean("ID_HOME_CLICK", false);
    }

    /**
     * Id getters fall back to "" when the key was never written. The exceptions are getAdxBannerId
     * and getExitNativeId, which fall back to "false".
     */
    public static String getAdmobBannerId(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getString("ID_BANNER_ADMOB", "");
    }

    public static String getAdxBannerId(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getString("ID_BANNER_ADX", "false");
    }

    public static String getFanBannerId(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getString("BANNER_FAN", "");
    }

    public static String getAdxInterstitialId(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getString("ID_INTERS_ADX", "");
    }

    public static String getFanInterstitialId(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getString("INTERSTITIAL_FAN", "");
    }

    public static String getAdmobInterstitialId(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getString("ID_INTERSTITIAL_ADMOB", "");
    }

    public static String getSplashInterstitialId(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getString("ID_INTERSTITIAL_SPLASH", "");
    }

    public static String getAdxNativeId(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getString("ID_NATIVE_ADX", "");
    }

    public static String getExitNativeId(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        // Returns the admob entry of the native config, which parseNativeAds stores under this
        // key.
        return prefs.getString("ID_NATIVE_EXIT", "false");
    }

    public static String getFanNativeId(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getString("NATIVE_FAN", "");
    }

    public static String getAdxOpenAdId(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getString("ID_OPEN_AD_ADX", "");
    }

    /**
     * Filled by applyRemoteConfig from the id_reward_am parameter.
     */
    public static String getNativeAmId(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getString("NATIVE_AM", "");
    }


    /**
     * Returns the premium flag as text, "false" until setPremium stores a fetched value.
     */
    public static String isPremium(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getString("IS_PREMIUM", "false");
    }

    public static String getOpenAdResumeId(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getString("ID_OPEN_ADS_RESUME", "");
    }

    public static String getOpenAdStartId(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getString("ID_OPEN_ADS_START", "");
    }

    public static String getInterstitialTimeShow(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getString("TIME_SHOW_INTERS", "3000");
    }

    /**
     * Expects a JSON object with an "enable_is" value and an "ads" array of type/id entries. For
     * example, {"enable_is":"true","ads":[{"type":"admob","id":"a"},{"type":"fb","id":"b"}]}
     * stores "true" under ENABLE_BANNER, a under ID_BANNER_ADMOB and b under BANNER_FAN.
     */
    private void parseBannerAds(Activity activity, String ads) {
        try {
            // The text is parsed twice, once for enable_is and once for ads. The flag is stored
            // before the array is read, so it stays stored even if "ads" is missing and the catch
            // runs.
            String enableBanner = new JSONObject(ads).getString("enable_is");
            setBannerEnabled(activity, enableBanner);

            JSONArray arrArs = new JSONObject(ads).getJSONArray("ads");
            // Types other than admob, adx and fb are skipped. If two entries share a type, the
            // later id overwrites the earlier one.
            for (int j = 0; j < arrArs.length(); j++) {
                JSONObject jObj = arrArs.getJSONObject(j);
                String type = jObj.getString("type");
                switch (type) {
                    case "admob":
                        setAdmobBannerId(activity, jObj.getString("id"));
                        break;
                    case "adx":
                        setAdxBannerId(activity, jObj.getString("id"));
                        break;
                    case "fb":
                        setFanBannerId(activity, jObj.getString("id"));
                        break;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each "ads" entry needs a "mediation" object and a "full" object whose "run_app" value is
     * JSON text holding another "ads" array. With several entries, the last entry's values stay
     * stored, since each pass writes the same keys.
     */
    private void parseFullAds(Activity activity, String ads) {
        try {
            JSONArray arrAds = new JSONObject(ads).getJSONArray("ads");
            for (int i = 0; i < arrAds.length(); i++) {
                JSONObject jObj = arrAds.getJSONObject(i);

                JSONObject jsonMediation = jObj.getJSONObject("mediation");
                // The same mediation "enable" value is written twice: as the mediation id and, two
                // lines below, as the interstitial enable flag.
                setMediationId(activity, jsonMediation.getString("enable"));
                setConstantPriority(activity, jsonMediation.getString("priority"));
                setInterstitialEnabled(activity, jsonMediation.getString("enable"));

                String idAds = jObj.getJSONObject("full").getString("run_app");
                // run_app is parsed again from its text to reach the inner ads array. A missing
                // key there throws and leaves the ids stored by earlier passes in place.
                JSONArray arrArs = new JSONObject(idAds).getJSONArray("ads");
                for (int j = 0; j < arrArs.length(); j++) {
                    JSONObject jObject = arrArs.getJSONObject(j);
                    String type = jObject.getString("type");
                    switch (type) {
                        case "admob":
                            setAdmobInterstitialId(activity, jObject.getString("id"));
                            break;
                        case "adx":
                            setAdxInterstitialId(activity, jObject.getString("id"));
                            break;
                        case "fb":
                            setFanInterstitialId(activity, jObject.getString("id"));
                            break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The "param_native" value is JSON text containing "enable_is" and an "ads" array; it is
     * parsed once for each of the two reads.
     */
    private void parseNativeAds(Activity activity, String ads) {
        try {
            String nativeId = new JSONObject(ads).getString("param_native");
            String enableNative = new JSONObject(nativeId).getString("enable_is");
            setNativeEnabled(activity, enableNative);

            JSONArray arrArs = new JSONObject(nativeId).getJSONArray("ads");
            for (int j = 0; j < arrArs.length(); j++) {
                JSONObject jObj = arrArs.getJSONObject(j);
                String type = jObj.getString("type");
                switch (type) {
                    case "admob":
                        // Admob native ids are written to ID_NATIVE_EXIT and read back by
                        // getExitNativeId.
                        setExitNativeId(activity, jObj.getString("id"));
                        break;
                    case "adx":
                        setAdxNativeId(activity, jObj.getString("id"));
                        break;
                    case "fb":
                        setFanNativeId(activity, jObj.getString("id"));
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first "ads" entry is read; an empty array throws and skips both the id parsing and
     * the ad display, and the callback runs once the rest of the config is stored.
     */
    private void parseOpenAds(Activity activity, String ads, ConfigCallback callback) {
        try {
            JSONArray arrAds = new JSONObject(ads).getJSONArray("ads");
            JSONObject jObj = arrAds.getJSONObject(0);

            // The start_app ids are written first and the onResume ids second. Any key that both
            // blocks write therefore ends with the onResume value.
            JSONObject jsonStart = jObj.getJSONObject("start_app");
            JSONArray arrArs = jsonStart.getJSONArray("ads");
            for (int j = 0; j < arrArs.length(); j++) {
                JSONObject jOb = arrArs.getJSONObject(j);
                String type = jOb.getString("type");
                switch (type) {
                    case "admob":
                        setOpenAdStartId(activity, jOb.getString("id"));
                        // ENABLE_OPEN is written by both the start_app and the onResume admob
                        // entries. For example, start isShow_am "true" followed by resume "false"
                        // leaves "false" stored.
                        setOpenAdEnabled(activity, jOb.getString("isShow_am"));
                        break;
                    case "adx":
                        setAdxOpenAdId(activity, jOb.getString("id"));
                        break;
                }
            }

            // onResume must be present. If it is missing, the lookup throws and the ad show is
            // skipped, while the start_app values written above remain stored.
            JSONObject jsonResume = jObj.getJSONObject("onResume");
            JSONArray arrArs1 = jsonResume.getJSONArray("ads");
            for (int j = 0; j < arrArs1.length(); j++) {
                JSONObject jOb = arrArs1.getJSONObject(j);
                String type = jOb.getString("type");
                switch (type) {
                    case "admob":
                        setOpenAdResumeId(activity, jOb.getString("id"));
                        setOpenAdEnabled(activity, jOb.getString("isShow_am"));
                        break;
                    case "adx":
                        // Uses the same key as the start_app adx id, so this value replaces that
                        // one.
                        setAdxOpenAdId(activity, jOb.getString("id"));
                        break;
                }
            }

            // The callback is called when this ad is dismissed. A parse failure before this point
            // calls it from the catch below instead.
            FullScreenAds.getInstance().show(activity, new FullScreenAds.AdDismissCallback() {
                @Override
                public void onDismiss() {
                    // closeAd is called before the callback on every dismiss this listener
                    // receives.
                    AdManager.getInstance().closeAd(activity);
                    // A null callback is allowed; in that case the dismiss only triggers closeAd.
                    if (callback != null) {
                        callback.onDone();
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) {
                // Posted to the main looper, so the callback runs on the main thread after the
                // current main-thread work ends, rather than inside this call.
                new Handler(Looper.getMainLooper()).post(callback::onDone);
            }
        }
    }

    /**
     * Stores each Remote Config value in turn. Each JSON block has its own try, so a bad open_ads,
     * full, bn or nt value skips only that block. The plain keys premium, time_show_inters,
     * id_inters_splash and both reward ids are stored as returned.
     */
    private void applyRemoteConfig(FirebaseRemoteConfig remote, Activity activity, ConfigCallback callback) {
        String isPremium = remote.getString("premium");
        setPremium(activity, isPremium);

        String timeInters = remote.getString("time_show_inters");
        setInterstitialTimeShow(activity, timeInters);

        String interSplash = remote.getString("id_inters_splash");
        setSplashInterstitialId(activity, interSplash);

        // open_ads is handled first, so parseOpenAds starts the ad show before the remaining keys
        // below are stored.
        String openAds = remote.getString("open_ads");
        try {
            // An undecodable value gives "", so the JSONObject constructor throws and this block
            // is skipped; the callback then runs once the rest of the config is stored.
            String ads = new JSONObject(Base64Helper.decodeBase64(openAds)).getString("open_ads");
            // parseOpenAds catches its own JSON errors, so this catch only sees failures in
            // decoding or in the open_ads lookup. Between the two catches, the callback is posted
            // at most once.
            parseOpenAds(activity, ads, callback);
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(callback::onDone);
            }
        }

        String fullAds = remote.getString("full");
        try {
            // full_ads holds JSON text for parseFullAds. A failure here leaves the interstitial
            // ids that were already stored unchanged.
            String ads = new JSONObject(Base64Helper.decodeBase64(fullAds)).getString("full_ads");
            parseFullAds(activity, ads);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String bannerAds = remote.getString("bn");
        try {
            // The banner value is nested twice: bn_ads is JSON text whose param_banner is, in
            // turn, the JSON text that parseBannerAds reads.
            String ads = new JSONObject(Base64Helper.decodeBase64(bannerAds)).getString("bn_ads");
            String param = new JSONObject(ads).getString("param_banner");
            parseBannerAds(activity, param);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String nativeAds = remote.getString("nt");
        try {
            // nt_ads is passed whole, and parseNativeAds unwraps param_native itself.
            String ads = new JSONObject(Base64Helper.decodeBase64(nativeAds)).getString("nt_ads");
            parseNativeAds(activity, ads);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The reward ids are stored after all four JSON blocks, so a parse failure in any of those
        // blocks does not prevent them from being written.
        String rewardId = remote.getString("id_reward_fan");
        setFanRewardId(activity, rewardId);

        // Stored under NATIVE_AM, the key that RewardAdManager.loadAd reads as its rewarded ad
        // unit id.
        String amReward = remote.getString("id_reward_am");
        setNativeAmId(activity, amReward);
    }

    /**
     * The callback runs once on failure or when offline. On success it runs through the open-ad
     * dismiss, or after the other ids are stored when the open-ads block does not parse. A task
     * that succeeds but returns false is still applied.
     */
    public void fetchConfig(final Activity activity, final ConfigCallback callback) {
        // Without a network, the fetch is skipped and the callback runs at once on the calling
        // thread, leaving previously stored values as they are.
        if (SubscriptionUtil.isNetworkAvailable(activity)) {
            firebaseConfig = FirebaseRemoteConfig.getInstance();
            // Built with no options, so the library's default fetch settings apply.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .build();

            firebaseConfig.setConfigSettingsAsync(configSettings);
            firebaseConfig.setDefaultsAsync(RemoteConfigDefaults.DEFAULTS);

            // fetchAndActivate makes the fetched values active in the same step, so the getString
            // calls in applyRemoteConfig read the new values.
            firebaseConfig.fetchAndActivate()
                    .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(Task<Boolean> task) {
                            // onComplete also fires when the task fails. The isSuccessful guard
                            // keeps applyRemoteConfig from running in that case, leaving the
                            // callback to the failure listener.
                            if (task.isSuccessful()) {
                                applyRemoteConfig(firebaseConfig, activity, callback);
                            }
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            // The failure path runs the callback directly without storing
                            // anything.
                            if (callback != null) {
                                callback.onDone();
                            }
                            e.printStackTrace();
                        }
                    });
        } else {
            if (callback != null) {
                callback.onDone();
            }
        }
    }

    /**
     * Signals that fetchConfig has finished, by whichever path it took.
     */
    public interface ConfigCallback {
        void onDone();
    }
}
