package com.google.firebase.remoteconfig;

/**
 * Stand-in for Firebase Remote Config (see FirebaseRemoteConfig): its settings change nothing here.
 */
public class FirebaseRemoteConfigSettings {
    private FirebaseRemoteConfigSettings() {
    }

    public static class Builder {
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
