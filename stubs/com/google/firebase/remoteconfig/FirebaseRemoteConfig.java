/*
 * Stand-in for Firebase Remote Config (only AndroidX builds are served): nothing is fetched, so
 * every value is empty and callers use their defaults.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        return "";
    }
}
