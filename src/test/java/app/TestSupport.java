package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.stream.Collectors;

/**
 * What the Robolectric tests share: a host activity, the main looper, the device log and the
 * network.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * An activity for a test whose singletons start afresh, as they do in a new app process.
     */
    public static Activity newActivity(Class<?>... singletons) throws ReflectiveOperationException {
        for (Class<?> type : singletons) {
            for (Field field : type.getDeclaredFields()) {
                // Only static fields of the class's own type are cleared, so the next getInstance
                // builds a new object.
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the ad stand-ins logged: "load <unit id>" and "show <unit id>". */
    public static List<String> log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(entry -> entry.msg).collect(Collectors.toList());
    }

    /** Writes a value as AdConfig stores it. */
    public static void store(Context context, String key, String value) {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void goOffline(Context context) {
        // With no active network, the network checks see the device as offline.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }
}
