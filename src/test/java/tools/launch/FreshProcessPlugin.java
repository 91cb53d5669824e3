package tools.launch;

import app.config.AppRuntimeCache;
import app.network.ApiServiceFactory;
import backend.StubBackend;
import deeplink.H5DomainHolder;
import org.greenrobot.eventbus.EventBus;
import app.config.HomeDataCache;
import java.lang.reflect.Field;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import unnamed.SharedPrefsUtil;

/**
 * The host starts the app in a new process: what the app keeps in static fields (its preferences file, the runtime and
 * home caches, the API service built with the first context) starts empty. Robolectric keeps the app's classes from
 * one test to the next, so without this a test would see the previous test's sign-in, country and first-run flag;
 * the backend replacement, too, starts again from its seed, so that no test sees another's orders or accounts.
 */
public class FreshProcessPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        SharedPrefsUtil.INSTANCE.setPrefs(null);
        clear(AppRuntimeCache.class, "instance");
        clear(HomeDataCache.class, "instance");
        clear(H5DomainHolder.class, "instance");
        clear(ApiServiceFactory.class, "instance");
        clear(EventBus.class, "defaultInstance"); // the last test's screens stay subscribed to the old one
        StubBackend.reset();
    }

    private static void clear(Class<?> singleton, String field) {
        try {
            Field instance = singleton.getDeclaredField(field);
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
