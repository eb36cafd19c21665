package androidx.appcompat.app;

import android.app.Activity;

/**
 * Stand-in for AndroidX AppCompat, which no registry here serves: the framework Activity, nothing
 * more.
 */
public class AppCompatActivity extends Activity {
}
