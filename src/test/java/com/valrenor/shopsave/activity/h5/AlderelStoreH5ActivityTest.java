/*
 * Follows a signed-in user from a partner store's details screen to the store's web page.
 * AlderelStoreDetailsActivity is started through Companion.start for store 801, and once the store
 * name shows, its shop-now button starts AlderelStoreH5Activity. The test checks that the link
 * carries a numeric subid, that the page bar shows the store's cash back, and that the WebView
 * loads the link with country, currency, language and the user's id appended.
 */
package com.valrenor.shopsave.activity.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import com.valrenor.shopsave.R;
import com.valrenor.shopsave.activity.store.AlderelStoreDetailsActivity;
import com.valrenor.shopsave.bean.UserInfoBean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;

/** A partner store's shop page: the store link with the user's conversion id, its cash back in the bar. */
@RunWith(AppTestRunner.class)
public class AlderelStoreH5ActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void shopNowOpensTheStoresPageWithItsCashBack() {
        UserInfoBean user = AppTests.signIn("login@example.com", "password1");
        AlderelStoreDetailsActivity.Companion.start(Robolectric.buildActivity(android.app.Activity.class).setup().get(), 801L, null);
        AlderelStoreDetailsActivity store = Robolectric.buildActivity(AlderelStoreDetailsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // texts collects what the screen shows; once the store name appears, the store's data has
        // arrived.
        assertTrue(AppTests.waitFor(() -> AppTests.texts(store).contains("StyleHub"), 10000));
        View shopNow = store.findViewById(R.id.tv_go_shop);
        // the link is made once the store has loaded; a tap within 500 ms of the last one is dropped (OnSingleClickListener)
        assertTrue(AppTests.waitFor(() -> {
            AppTests.settle(600);
            // A tap only counts once it also starts a screen, so the loop keeps retrying until the
            // link exists.
            return shopNow.performClick() && shadowOf(app).peekNextStartedActivity() != null;
        }, 10000));

        Intent intent = shadowOf(app).getNextStartedActivity();
        String link = intent.getStringExtra("link");
        // subid must be a run of digits, the conversion id the link is made with.
        assertTrue(link, link.matches("https://stylehub\\.example/\\?subid=\\d+"));
        AlderelStoreH5Activity page = Robolectric.buildActivity(AlderelStoreH5Activity.class, intent).setup().get();
        // The bar shows the localized cash-back label followed by the store's rate, 8.5% here.
        assertEquals(app.getString(R.string.cash_back) + " 8.5%", ((TextView) page.findViewById(R.id.tv_alderel_up)).getText().toString());
        String loaded = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        // Country, currency and language follow the link directly, joined with an ampersand
        // because the link already has a query, and the URL ends with the signed-in user's id;
        // anything between those two parts is not checked.
        assertTrue(loaded, loaded.startsWith(link + "&country=US&currency=USD&lang=EN") && loaded.endsWith("&userId=" + user.getUserId()));
    }
}
