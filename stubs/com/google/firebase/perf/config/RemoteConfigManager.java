// Stand-in for Firebase Performance's RemoteConfigManager (not usable from Maven Central here): no remote config here, so a fetch result changes nothing.
package com.google.firebase.perf.config;

public class RemoteConfigManager {
    public static void onFetchAndActivateSuccess(RemoteConfigManager manager, Boolean activated) {
        // no remote settings to take over
    }
}
