/*
 * Writes each event as one info line under the EventTracker tag: the event, a space, the action, a
 * colon and the value.
 */
package app.shared.utils.tracking.events;

import android.content.Context;
import android.util.Log;

/**
 * Records tracking events in the device log.
 */
public class EventTracker {
    static final String TAG = "EventTracker";

    public static void logEvent(Context context, String event, String action, String value) {
        Log.i(TAG, event + " " + action + ": " + value);
    }
}
