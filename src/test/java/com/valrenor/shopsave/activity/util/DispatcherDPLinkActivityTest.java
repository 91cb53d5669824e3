/*
 * Sends app links through the manifest's intent filters and checks which screen
 * DispatcherDPLinkActivity forwards each one to, and with which extras. The open helper first
 * resolves the link as the system would, so a filter that sends the host elsewhere fails here. It
 * then runs the dispatcher, which must finish during setup, and returns the intent it started. The
 * jump test also polls the backend's report log for the utm values, because that report is sent
 * asynchronously.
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
import com.valrenor.shopsave.activity.MainActivity;
import com.valrenor.shopsave.activity.h5.ShowH5Activity;
import com.valrenor.shopsave.activity.product.ProductDetailsActivity;
import com.valrenor.shopsave.activity.self.product2.SelfProductDetailsActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;

/** App links (https://ad.app-site.example/app/…): each path opens its screen; the campaign's utm values are reported. */
@RunWith(AppTestRunner.class)
public class DispatcherDPLinkActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent open(String url) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // resolveActivity with flags 0 asks the package manager which component the manifest
        // assigns, so the assertion tests the intent filter itself and not just the activity.
        ResolveInfo handler = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(DispatcherDPLinkActivity.class.getName(), handler.activityInfo.name);
        // Targeting the resolved class explicitly lets Robolectric build the activity with this
        // same intent.
        link.setClassName(app, handler.activityInfo.name);
        // The dispatcher hands off and finishes synchronously during setup, so no waiting is
        // needed, unlike with the backend-bound activities.
        assertTrue(Robolectric.buildActivity(DispatcherDPLinkActivity.class, link).setup().get().isFinishing());
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void jumpLinkOpensItsScreenAndReportsTheCampaign() {
        Shop shop = AppTests.backend();
        // jumpType 4 with pageId 40 leads to SelfProductDetailsActivity, and gp1 becomes its long
        // productId extra, 101 here.
        Intent screen = open("https://ad.app-site.example/app/jump?jumpType=4&pageId=40&gp1=101&utm_source=fb&utm_campaign=summer");

        assertEquals(SelfProductDetailsActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals(101L, screen.getLongExtra("productId", -1));
        assertTrue(AppTests.waitFor(() -> {
            // Reports are kept per endpoint path; anyMatch ignores any other addStatistics entries
            // and passes once one carries both utm values.
            List<JSONObject> sent = shop.getReports().get("ad/addStatistics");
            return sent != null && sent.stream().anyMatch(r -> "fb".equals(r.getString("utm_source")) && "summer".equals(r.getString("utm_campaign")));
        }, 10000));
    }

    @Test
    public void eachPathPicksItsScreenAndOthersGoToTheShortLinkDispatcher() {
        AppTests.backend();
        Intent product = open("https://ad.app-site.example/app/product.go?productId=201");
        assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());

        // The link parameter is URL-encoded, and the dispatcher decodes it before passing it on as
        // the link extra.
        Intent page = open("https://ad.app-site.example/app/h5.go?link=https%3A%2F%2Fwww.shop.example%2Fh5%2Fhelp");
        assertEquals(ShowH5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.shop.example/h5/help", page.getStringExtra("link"));

        // A link whose decoded host is the store's mobile site goes to AEGoActivity instead of the
        // web view.
        Intent ae = open("https://ad.app-site.example/app/h5.go?link=https%3A%2F%2Fm.aliexpress.com%2Fitem%2F1.html");
        assertEquals(AEGoActivity.class.getName(), ae.getComponent().getClassName());
        // This is the same help page as above, but with a query that names the store.
        Intent named = open("https://ad.app-site.example/app/h5.go?link=https%3A%2F%2Fwww.shop.example%2Fh5%2Fhelp%3Ffrom%3Daliexpress");
        assertEquals(ShowH5Activity.class.getName(), named.getComponent().getClassName());   // its host is no AliExpress site

        // main.go carries no parameters and opens MainActivity.
        assertEquals(MainActivity.class.getName(), open("https://ad.app-site.example/app/main.go").getComponent().getClassName());

        // An unknown path under /app/ is passed on unchanged, with the full URL as the intent
        // data, for DispatcherHttpActivity to resolve as a short link.
        Intent other = open("https://ad.app-site.example/app/s/k1");
        assertEquals(DispatcherHttpActivity.class.getName(), other.getComponent().getClassName());
        assertEquals("https://ad.app-site.example/app/s/k1", other.getDataString());
    }
}
