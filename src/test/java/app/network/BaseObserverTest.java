/*
 * Checks how the app reacts to a server error code, an unreachable server and a rejected login
 * token, by opening real screens that issue requests and watching toasts, finishing and started
 * activities. DispatcherHttpActivity opened on a short link carries the first two cases;
 * MainActivity with a token the server does not know carries the third. A changed base URL only
 * takes effect after resetService clears the factory's cached service, so the failing-request test
 * restores both inside a finally block.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import com.valrenor.shopsave.R;
import com.valrenor.shopsave.activity.MainActivity;
import com.valrenor.shopsave.activity.login.LoginActivity;
import com.valrenor.shopsave.activity.util.DispatcherHttpActivity;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import backend.StubBackend;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;
import unnamed.SharedPrefsUtil;

/** BaseObserver's handling of the answers, through the screens that use it: an error code, a failed request, an expired login. */
@RunWith(AppTestRunner.class)
public class BaseObserverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private DispatcherHttpActivity openShortLink(String key) {
        // A view Intent on the site's short-link path, pinned to DispatcherHttpActivity with
        // setClass.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/s/" + key));
        link.setClass(app, DispatcherHttpActivity.class);
        return Robolectric.buildActivity(DispatcherHttpActivity.class, link).setup().get();
    }

    @Test
    public void anErrorCodeReachesTheScreenWithTheServersMessage() {
        AppTests.backend();
        // A key the backend has no entry for, so the lookup comes back with an error code and a
        // message.
        DispatcherHttpActivity screen = openShortLink("nosuchkey");

        // The toast must carry the server's own message text; waitFor polls for up to 10 seconds
        // because the answer arrives asynchronously.
        assertTrue(AppTests.waitFor(() -> "short link not found".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(screen.isFinishing());
        // On this error path the dispatcher finishes without starting any screen.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aFailedRequestShowsTheNetworkError() throws Exception {
        // start returns the base URL the app normally uses; it is kept so it can be restored
        // afterwards.
        String url = StubBackend.start();
        // Nothing is expected to listen on port 1 of the loopback address, so the request fails at
        // the connection.
        System.setProperty("shopsave.api.baseUrl", "http://127.0.0.1:1/operationManagement/");
        resetService();
        try {
            DispatcherHttpActivity screen = openShortLink("abc");
            // The expected text is the network-error string with "(code:2)" appended.
            String expected = app.getString(R.string.app_error_network) + "(code:2)";
            assertTrue(AppTests.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()), 10000));
            assertTrue(screen.isFinishing());
        } finally {
            // Restores the base URL and clears the service again, so later tests build it against
            // the working backend.
            System.setProperty("shopsave.api.baseUrl", url);
            resetService();
        }
    }

    @Test
    public void anExpiredLoginSignsOutAndAsksToSignInAgain() {
        AppTests.signIn("login@example.com", "password1");
        // Replaces the token from the real sign-in with one the server does not know, so the next
        // authenticated request is refused.
        SharedPrefsUtil.INSTANCE.put(app, "user_token", "token-the-server-forgot");

        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();

        assertTrue(AppTests.waitFor(() -> app.getString(R.string.app_login_invalid).equals(ShadowToast.getTextOfLatestToast()), 10000));
        // After the refusal the token reads back as empty, meaning the user has been signed out.
        assertEquals("", SharedPrefsUtil.INSTANCE.getUserToken(app));
        Intent again = null;
        // Drains every started activity and keeps the last MainActivity Intent, since other
        // screens may have been started as well.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (MainActivity.class.getName().equals(i.getComponent().getClassName())) again = i;
        }
        // The relaunch carries type 1, which the next step shows leads to the login screen.
        assertEquals(1, again.getIntExtra("type", 0));
        Robolectric.buildActivity(MainActivity.class, again).setup();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The app builds its Retrofit service once; the next request builds it again with the base URL now set. */
    private static void resetService() throws Exception {
        // Clearing the private static instance field by reflection makes the factory build a new
        // service on the next getService call.
        Field instance = ApiServiceFactory.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
