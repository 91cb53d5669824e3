/*
 * Checks MainActivity's launch types by going through MainActivity.Companion.start as callers do.
 * The launch helper takes the Intent that start produced, builds MainActivity from it, and returns
 * the next screen MainActivity starts. Type 1 leads to login, 5 to settings, 4 to the web page for
 * the link cached in AppRuntimeCache (which is then emptied), and 0 follows its ad data as a jump.
 * A plain start, once the backend has answered, opens the home coupon popup with the backend's
 * module data.
 */
package com.valrenor.shopsave.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import app.config.AppRuntimeCache;
import com.valrenor.shopsave.activity.h5.ShowH5Activity;
import com.valrenor.shopsave.activity.home.ShowHomeCouponActivity;
import com.valrenor.shopsave.activity.login.LoginActivity;
import com.valrenor.shopsave.activity.mine.setting.SettingActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;

/** MainActivity's launch types (the callers' MainActivity.start) and the home popup it opens from the backend's modules. */
@RunWith(AppTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts MainActivity from a screen the way MainActivity.start does for the type, and answers the first screen it opens. */
    private Intent launch(int type, String adData) {
        // start needs an Activity to start from, so a bare one is built for each launch.
        MainActivity.Companion.start(Robolectric.buildActivity(android.app.Activity.class).setup().get(), type, adData);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Building MainActivity from the captured Intent is what makes it act on the type; start
        // by itself only queues the Intent.
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Each launch consumes both Intents, so the next call begins with an empty queue.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void launchTypesOpenTheirScreens() {
        AppTests.backend();
        Intent login = launch(1, "");
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Login is opened with its own type 0, separate from the launch type 1 that led here.
        assertEquals(0, login.getIntExtra("type", -1));

        assertEquals(SettingActivity.class.getName(), launch(5, "").getComponent().getClassName());

        // Type 4 takes its page from the link cached in AppRuntimeCache, so the link is set first.
        AppRuntimeCache.Companion.getInstance().updateLink("https://www.shop.example/h5/reward/2");
        Intent page = launch(4, "");
        assertEquals(ShowH5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.shop.example/h5/reward/2", page.getStringExtra("link"));
        // The cached link is emptied once it is used, so a later type 4 launch would not open it
        // again.
        assertEquals("", AppRuntimeCache.Companion.getInstance().getLink());

        // adData is a Jump as JSON; type 0 follows it, here to the product screen for id 202.
        Intent product = launch(0, "{\"jumpType\":1,\"productId\":\"202\"}");
        assertEquals(202L, product.getLongExtra("productId", -1));
    }

    @Test
    public void homePopupOpensTheCouponScreenWithTheBackendsModule() {
        AppTests.backend();
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();

        // peek leaves the Intent queued so it can be taken and checked next; the popup depends on
        // the backend's answer, hence the wait.
        assertTrue(AppTests.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 10000));
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowHomeCouponActivity.class.getName(), popup.getComponent().getClassName());
        // The coupon screen gets the module as a serialized string in data, so the test looks for
        // the backend's gift title inside it.
        assertTrue(popup.getStringExtra("data").contains("New user gift"));
    }
}
