/*
 * Checks the ssApp JavaScript bridge through the object the shadow WebView holds, calling its
 * methods as page script would. A store page in AliexPressH5Activity gets the bridge and can read
 * the signed-in user, start a jump route and close its page. A help page in ShowH5Activity gets
 * none, even when the host contains the app's name. Calls that start or finish an activity take
 * effect only after a short settle.
 */
package com.valrenor.shopsave.utils.help.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valrenor.shopsave.R;
import com.valrenor.shopsave.activity.h5.AliexPressH5Activity;
import com.valrenor.shopsave.activity.h5.ShowH5Activity;
import com.valrenor.shopsave.activity.self.product2.SelfProductDetailsActivity;
import com.valrenor.shopsave.bean.UserInfoBean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;

/** The page's bridge (window.ssApp): attached to whitelisted pages only; what a page asks of the app. */
@RunWith(AppTestRunner.class)
public class JSInterfaceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aWhitelistedPageReadsTheUserAndOpensScreens() {
        UserInfoBean user = AppTests.signIn("login@example.com", "password1");
        Intent intent = new Intent(app, AliexPressH5Activity.class).putExtra("link", "https://m.aliexpress.com/item/1.html");
        AliexPressH5Activity page = Robolectric.buildActivity(AliexPressH5Activity.class, intent).setup().get();
        // The shadow returns the object registered under "ssApp", or null when none was added,
        // which the second test relies on.
        JSInterface bridge = (JSInterface) shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("ssApp");

        // getUserInfo returns a JSON string with the user's id and share invite code, parsed here
        // with fastjson.
        JSONObject info = JSON.parseObject(bridge.getUserInfo());
        assertEquals(user.getUserId(), info.getString("userId"));
        assertEquals(user.getShareInviteCode(), info.getString("shareInviteCode"));
        assertFalse(bridge.openLoginPage(0)); // signed in already

        // jumpGo takes the same jump JSON as the push and link routes and returns true on
        // acceptance, but the activity starts later, hence the settle.
        assertTrue(bridge.jumpGo("{\"jumpType\":4,\"pageId\":\"40\",\"gp1\":\"102\"}"));
        AppTests.settle(100);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SelfProductDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(102L, next.getLongExtra("productId", -1));
        // An empty route string is refused with false.
        assertFalse(bridge.jumpGo(""));

        // closeAppPage reports true at once, but the hosting activity finishes only after the
        // settle.
        assertTrue(bridge.closeAppPage());
        AppTests.settle(100);
        assertTrue(page.isFinishing());
    }

    @Test
    public void otherPagesGetNoBridge() {
        AppTests.backend();
        Intent intent = new Intent(app, ShowH5Activity.class).putExtra("link", "https://www.shop.example/h5/help");
        ShowH5Activity page = Robolectric.buildActivity(ShowH5Activity.class, intent).setup().get();
        assertNull(shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("ssApp"));
        intent.putExtra("link", "https://shopsave.shop.example/h5/help");   // the app's name on another site
        // The page is rebuilt so that the whitelist check runs again on the replaced link.
        page = Robolectric.buildActivity(ShowH5Activity.class, intent).setup().get();
        assertNull(shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("ssApp"));
    }
}
