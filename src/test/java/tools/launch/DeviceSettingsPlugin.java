package tools.launch;

import android.provider.Settings;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/** The host's device settings before the app starts: a phone has an ANDROID_ID (the app sends it as its deviceId). */
public class DeviceSettingsPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "5a1e0c0ffee0d00d");
        // A device answers Settings.System's android_id (moved to Secure) with the Secure value; Robolectric's shadow doesn't.
        Settings.System.putString(null, Settings.Secure.ANDROID_ID, "5a1e0c0ffee0d00d");
    }
}
