/*
 * Drives AEGoActivity under Robolectric against the in-process test backend from AppTests, then
 * reads back what that backend recorded (conversions and promotion links) alongside the intent the
 * activity started. The backend calls complete asynchronously, so each test waits for the activity
 * to finish before it pops the started intent. A backend error is expected to reach the user as a
 * toast, with the activity closing all the same.
 */
package com.valrenor.shopsave.activity.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import backend.Shop;
import backend.ShopShellKt;
import com.alibaba.fastjson.JSONObject;
import com.valrenor.shopsave.bean.UserInfoBean;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;

/** The hand-off to the store: a cv id from the backend, then the store's link with the user and that id, in the browser or the store's app. */
@RunWith(AppTestRunner.class)
public class AEGoActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Polls for up to 10 s until finish() has been called, which happens once the hand-off intent
     * is started, so the started-activity queue holds that intent by the time it is popped.
     */
    private Intent opened(AEGoActivity go) {
        assertTrue(AppTests.waitFor(() -> go.isFinishing(), 10000));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void promoLinkOpensInTheBrowserWithTheUsersCvId() {
        Shop shop = AppTests.backend();
        UserInfoBean user = AppTests.signIn("login@example.com", "password1");
        // Launching through Companion.start from a bare host activity builds the intent the way
        // the app does; that started intent is then replayed into a real AEGoActivity.
        AEGoActivity.Companion.start(Robolectric.buildActivity(android.app.Activity.class).setup().get(), "https://m.aliexpress.com/item/1.html", 0L, "", "", false, null, false, "");
        AEGoActivity go = Robolectric.buildActivity(AEGoActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        Intent browser = opened(go);
        List<JSONObject> cvs = ShopShellKt.getShell(shop).getConversions();
        // The newest conversion is the one this hand-off created, and its id is what appears as cv
        // in the link.
        JSONObject cv = cvs.get(cvs.size() - 1);
        assertEquals("https://m.aliexpress.com/item/1.html", cv.getString("promoLink"));
        assertEquals(user.getUserId(), cv.getString("userId"));
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Worked example: with user id U and conversion id C, the browser receives the original
        // link followed by "?af=U&dp=1&cv=C".
        assertEquals("https://m.aliexpress.com/item/1.html?af=" + user.getUserId() + "&dp=1&cv=" + cv.getString("id"), browser.getDataString());
    }

    @Test
    public void storeLinkIsGeneratedFirstAndGoesToTheStoresAppWhenInstalled() {
        Shop shop = AppTests.backend();
        AppTests.signIn("login@example.com", "password1");
        PackageInfo store = new PackageInfo();
        store.packageName = "com.alibaba.aliexpresshd";
        // Registering the package makes the package manager report the store's app as installed,
        // which is what moves the target from the browser to that package.
        shadowOf(app.getPackageManager()).installPackage(store);
        // needGenerateLink true makes the activity ask the backend for a promotion link first, and
        // shopId 12 is sent with that request.
        Intent intent = new Intent(app, AEGoActivity.class).putExtra("promoLink", "https://store.example/p/5")
                .putExtra("shopId", 12L).putExtra("needGenerateLink", true);

        Intent storeApp = opened(Robolectric.buildActivity(AEGoActivity.class, intent).setup().get());
        assertEquals("com.alibaba.aliexpresshd", storeApp.getPackage());
        JSONObject promo = ShopShellKt.getShell(shop).getPromotionLinks().get(0);
        assertEquals("https://store.example/p/5", promo.getString("sourceLink"));
        assertEquals(12L, promo.getLongValue("shopId"));
        // The path ends with the key the backend stored for the promotion link, and af and cv must
        // be numeric; the message argument prints the actual link on failure.
        assertTrue(storeApp.getDataString(), storeApp.getDataString().matches("https://s\\.click\\.shop\\.example/e/" + promo.getString("key") + "\\?af=\\d+&dp=1&cv=\\d+"));
    }

    @Test
    public void aFailedLinkRequestShowsItsMessageAndCloses() {
        AppTests.backend();
        // An empty promoLink with generation on is refused by the backend, yet the activity still
        // finishes, so opened returns normally.
        Intent intent = new Intent(app, AEGoActivity.class).putExtra("promoLink", "").putExtra("needGenerateLink", true);
        opened(Robolectric.buildActivity(AEGoActivity.class, intent).setup().get());
        assertEquals("sourceLink is empty", ShadowToast.getTextOfLatestToast());
    }
}
