/*
 * Creates a short link through the backend's generateShortLink endpoint, opens it as the system
 * would, and checks that DispatcherHttpActivity learns from the backend what the link stands for.
 * It must start that screen and record the sharer's parameters in preferences. The screen appears
 * only after a backend round trip, so the test polls with peekNextStartedActivity, which leaves
 * the intent queued for the following getNextStartedActivity call.
 */
package com.valrenor.shopsave.activity.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import backend.Shop;
import com.alibaba.fastjson.JSONObject;
import com.valrenor.shopsave.activity.self.product2.SelfProductDetailsActivity;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;

/** A short link on the H5 domain: the backend names the screen it stands for, and who shared it. */
@RunWith(AppTestRunner.class)
public class DispatcherHttpActivityTest {

    @Test
    public void shortLinkOpensTheScreenItStandsFor() {
        Shop shop = AppTests.backend();
        Application app = RuntimeEnvironment.getApplication();
        JSONObject body = new JSONObject();
        body.put("sourceLink", "https://www.shop.example/h5/details?id=101&af=77&code=abcdef");
        // shop.answer calls the test backend directly, with no app code in between; the data field
        // of its response is the short URL.
        String shortLink = shop.answer(new Shop.Request("POST", "link/generateShortLink", Collections.emptyMap(), body, h -> ""))
                .getString("data");

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(shortLink));
        // Resolving first checks that the manifest routes the short-link host to
        // DispatcherHttpActivity.
        ResolveInfo handler = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(DispatcherHttpActivity.class.getName(), handler.activityInfo.name);
        link.setClassName(app, handler.activityInfo.name);
        DispatcherHttpActivity dispatcher = Robolectric.buildActivity(DispatcherHttpActivity.class, link).setup().get();

        assertTrue(AppTests.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 10000));
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(SelfProductDetailsActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals(101L, screen.getLongExtra("productId", -1));
        assertTrue(dispatcher.isFinishing());
        // The af and code values of the source link, 77 and abcdef, are expected in App_Config
        // under "24SS_czw_ur" and "25SS_czw_ac"; the default "" makes a missing key fail the
        // comparison.
        assertEquals("77", app.getSharedPreferences("App_Config", 0).getString("24SS_czw_ur", ""));
        assertEquals("abcdef", app.getSharedPreferences("App_Config", 0).getString("25SS_czw_ac", ""));
    }
}
