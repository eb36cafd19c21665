package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for Firebase Remote Config, which no registry here serves, with the members AdConfig
 * calls; its settings change nothing here. fetchAndActivate reads the remote values from the
 * .properties file that the system property "remoteconfig.file" names; with no such setting, or a
 * file that cannot be read, the task fails with that exception.
 */
public class FirebaseRemoteConfig {
    private static final String FILE_PROPERTY = "remoteconfig.file";
    private static FirebaseRemoteConfig instance;
    private final Map<String, Object> defaults = new HashMap<>();
    private final Properties active = new Properties();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        this.defaults.clear();
        this.defaults.putAll(defaults);
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        // Values come from a local file here, not from the Firebase servers that the real fetch
        // calls.
        String file = System.getProperty(FILE_PROPERTY);
        if (file == null) {
            return Tasks.forException(new IllegalStateException(FILE_PROPERTY + " is not set"));
        }
        Properties fetched = new Properties();
        try (Reader reader = Files.newBufferedReader(Paths.get(file))) {
            fetched.load(reader);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        active.clear();
        active.putAll(fetched);
        return Tasks.forResult(true);
    }

    public String getString(String key) {
        String value = active.getProperty(key);
        if (value != null) {
            return value;
        }
        Object defaultValue = defaults.get(key);
        return defaultValue == null ? "" : defaultValue.toString();
    }
}
