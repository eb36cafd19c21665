/*
 * Tests AdConfig.fetchConfig end to end against remote values read from a file of key=value lines,
 * whose path goes in the remoteconfig.file system property. The open_ads, full, bn and nt values
 * are base64-encoded JSON blocks; the other keys are plain strings. The tests check that a full
 * fetch stores every unit id and shows the start open ad before continuing. They also check that
 * missing keys take the defaults and a broken block drops only its own ad type. Offline or failed
 * fetches are expected to continue with what was already stored.
 */
package app.config;

import static app.TestSupport.idle;
import static app.TestSupport.log;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.TestSupport;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {
    /**
     * The start_app list holds an AdMob unit marked isShow_am and an adx unit, and onResume holds
     * only an AdMob unit; below, the AdMob ids become the start and resume ids and the adx id the
     * Ad Manager open ad.
     */
    private static final String OPEN_ADS = "{\"open_ads\":{\"ads\":[{"
            + "\"start_app\":{\"ads\":[{\"type\":\"admob\",\"id\":\"open-start\",\"isShow_am\":\"true\"},"
            + "{\"type\":\"adx\",\"id\":\"open-adx\"}]},"
            + "\"onResume\":{\"ads\":[{\"type\":\"admob\",\"id\":\"open-resume\",\"isShow_am\":\"true\"}]}}]}}";
    /**
     * The run_app list gives one id per network, in the order admob, adx, fb, matching the three
     * interstitial getters asserted below.
     */
    private static final String FULL = "{\"full_ads\":{\"ads\":[{"
            + "\"mediation\":{\"enable\":\"true\",\"priority\":\"1\"},"
            + "\"full\":{\"run_app\":{\"ads\":[{\"type\":\"admob\",\"id\":\"inter-admob\"},"
            + "{\"type\":\"adx\",\"id\":\"inter-adx\"},{\"type\":\"fb\",\"id\":\"inter-fb\"}]}}}]}}";
    private static final String BANNER = "{\"bn_ads\":{\"param_banner\":{\"enable_is\":\"true\","
            + "\"ads\":[{\"type\":\"admob\",\"id\":\"banner-admob\"},{\"type\":\"adx\",\"id\":\"banner-adx\"}]}}}";
    /**
     * The AdMob native id is expected back as the exit native id, next to the adx and fb native
     * ids.
     */
    private static final String NATIVE = "{\"nt_ads\":{\"param_native\":{\"enable_is\":\"true\","
            + "\"ads\":[{\"type\":\"admob\",\"id\":\"native-exit\"},{\"type\":\"adx\",\"id\":\"native-adx\"},"
            + "{\"type\":\"fb\",\"id\":\"native-fb\"}]}}}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Activity activity;
    private int done;
    private String bannerAtDone;

    @Before
    public void setUp() throws Exception {
        // FirebaseRemoteConfig is reset like the app's singletons, so each test reads only the
        // file it wrote.
        activity = TestSupport.newActivity(FirebaseRemoteConfig.class);
    }

    @After
    public void tearDown() {
        // Cleared so a test that writes no file does not see the previous test's values.
        System.clearProperty("remoteconfig.file");
    }

    private void remoteConfig(String... lines) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
        System.setProperty("remoteconfig.file", file.getPath());
    }

    private static String base64(String json) {
        return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void fetchConfigStoresTheIdsShowsTheStartAdThenContinues() throws Exception {
        remoteConfig("premium=false", "time_show_inters=30000", "id_inters_splash=splash-unit",
                "id_reward_am=reward-unit", "id_reward_fan=reward-fb", "open_ads=" + base64(OPEN_ADS), "full=" + base64(FULL),
                "bn=" + base64(BANNER), "nt=" + base64(NATIVE));

        AdConfig.getInstance().fetchConfig(activity, () -> done++);
        // One task starts the fetch without finishing it, so done is still 0. Setting the
        // home-click flag before the rest runs lets the later check show that the start open ad's
        // close cleared it.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(0, done);
        AdConfig.setHomeClickEnabled(activity, true);
        idle();

        assertEquals(1, done);
        assertTrue(log("Ads").contains("show open-start"));
        assertFalse(AdConfig.isHomeClickEnabled(activity));
        assertEquals("false", AdConfig.isPremium(activity));
        assertEquals("30000", AdConfig.getInterstitialTimeShow(activity));
        assertEquals("splash-unit", AdConfig.getSplashInterstitialId(activity));
        assertEquals("open-start", AdConfig.getOpenAdStartId(activity));
        assertEquals("open-resume", AdConfig.getOpenAdResumeId(activity));
        assertEquals("open-adx", AdConfig.getAdxOpenAdId(activity));
        assertEquals("inter-admob", AdConfig.getAdmobInterstitialId(activity));
        assertEquals("inter-adx", AdConfig.getAdxInterstitialId(activity));
        assertEquals("inter-fb", AdConfig.getFanInterstitialId(activity));
        assertEquals("banner-admob", AdConfig.getAdmobBannerId(activity));
        assertEquals("banner-adx", AdConfig.getAdxBannerId(activity));
        assertEquals("native-exit", AdConfig.getExitNativeId(activity));
        assertEquals("native-adx", AdConfig.getAdxNativeId(activity));
        assertEquals("native-fb", AdConfig.getFanNativeId(activity));
        // The id_reward_am value is the one getNativeAmId returns.
        assertEquals("reward-unit", AdConfig.getNativeAmId(activity));
    }

    @Test
    public void missingKeysTakeTheDefaultsAndABadBlockSkipsOnlyItsAdType() throws Exception {
        // Only full and bn are given: the broken full value leaves the AdMob interstitial id
        // empty, while the banner block is still applied before the callback reads it.
        remoteConfig("full=not base64", "bn=" + base64(BANNER));

        AdConfig.getInstance().fetchConfig(activity, () -> bannerAtDone = AdConfig.getAdmobBannerId(activity));
        idle();

        assertEquals("banner-admob", bannerAtDone);
        assertEquals("false", AdConfig.isPremium(activity));
        // "false" and "3000" are the RemoteConfigDefaults values for the missing premium and
        // time_show_inters keys.
        assertEquals("3000", AdConfig.getInterstitialTimeShow(activity));
        assertEquals("", AdConfig.getAdmobInterstitialId(activity));
        assertEquals("banner-admob", AdConfig.getAdmobBannerId(activity));

        // An open_ads block whose ads list is empty still lets the fetch reach its callback.
        remoteConfig("open_ads=" + base64("{\"open_ads\":{\"ads\":[]}}"));
        AdConfig.getInstance().fetchConfig(activity, () -> done++);
        idle();
        assertEquals(1, done);
    }

    @Test
    public void offlineOrAFailedFetchContinuesWithTheStoredValues() {
        TestSupport.store(activity, "ID_BANNER_ADMOB", "stored");
        // With no remote file set, the fetch still reaches the callback once the looper runs.
        AdConfig.getInstance().fetchConfig(activity, () -> done++);
        idle();
        assertEquals(1, done);

        TestSupport.goOffline(activity);
        // Offline, the callback runs before any idle, and the banner id stored earlier is left as
        // it was.
        AdConfig.getInstance().fetchConfig(activity, () -> done++);
        assertEquals(2, done);
        assertEquals("stored", AdConfig.getAdmobBannerId(activity));
    }
}
