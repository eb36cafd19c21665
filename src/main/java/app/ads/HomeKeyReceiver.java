/*
 * Turns the system close-dialogs broadcast into home-key and recent-apps callbacks. The
 * constructor stores the context and filter, setListener creates the receiver, and register then
 * attaches it. register and unregister do nothing until setListener has run. The context, filter
 * and receiver are static, so the latest constructor and setListener calls decide what every
 * instance registers.
 */
package app.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class HomeKeyReceiver {

    public HomeKeyListener listener;
    private static IntentFilter filter;
    private static CloseDialogReceiver receiver;
    private static Context appContext;

    public HomeKeyReceiver(Context context) {
        appContext = context;
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public static void register() {
        if (receiver != null) {
            appContext.registerReceiver(receiver, filter);
        }
    }

    public static void unregister() {
        if (receiver != null) appContext.unregisterReceiver(receiver);

    }

    public void setListener(HomeKeyListener listener) {
        this.listener = listener;
        // Each call builds a new receiver tied to this instance's listener field.
        receiver = new CloseDialogReceiver();
    }

    public interface HomeKeyListener {

        void onHomeKey();

        void onRecentApps();
    }


    class CloseDialogReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {

                String reason = intent.getStringExtra("reason");
                // Broadcasts with no reason extra, or with any other reason, are ignored.
                if (reason != null) {
                    if (listener != null) {
                        if (reason.equals("homekey")) {
                            listener.onHomeKey();

                        } else if (reason.equals("recentapps")) {
                            listener.onRecentApps();
                        }
                    }
                }
            } // else it is other intents
        }
    }


}
