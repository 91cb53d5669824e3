/*
 * Opens ShowH5Activity in two ways: from RewardH5ListActivity by tapping a reward whose link comes
 * from the backend, and directly with Intents carrying a link. Opened from the list, the page
 * takes the reward's title for its bar and loads the link with country, currency and language
 * appended as a query. A link that is not a web page makes it toast a loading failure and finish.
 * A link on the marketplace's mobile host is handed on to AEGoActivity as promoLink.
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
import androidx.recyclerview.widget.RecyclerView;
import com.valrenor.shopsave.R;
import com.valrenor.shopsave.activity.activity.RewardH5ListActivity;
import com.valrenor.shopsave.activity.util.AEGoActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;

/** The in-app web page: opened from the reward list with the backend's link, with the user's country, currency and language. */
@RunWith(AppTestRunner.class)
public class ShowH5ActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void rewardActivityOpensItsPageForTheUsersCountry() {
        AppTests.backend();
        RewardH5ListActivity list = Robolectric.buildActivity(RewardH5ListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv);
        // The list fills from the backend asynchronously, so the test waits for the reward's title
        // before touching any views.
        assertTrue(AppTests.waitFor(() -> AppTests.texts(list).contains("Invite friends and earn cash"), 10000));
        // The RecyclerView creates no child views until it is measured and laid out, which the
        // test does by hand at 1080 by 1920 pixels.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        // Child index 1 is the second row, which holds the reward this test follows.
        rv.getChildAt(1).performClick();

        Intent intent = shadowOf(app).getNextStartedActivity();
        String link = intent.getStringExtra("link");
        // Only the ending is checked; the part before it is the backend's base address.
        assertTrue(link, link.endsWith("h5/reward/2"));
        ShowH5Activity page = Robolectric.buildActivity(ShowH5Activity.class, intent).setup().get();
        // The bar shows the reward's name, passed along with the link.
        assertEquals("Invite friends and earn cash", ((TextView) page.findViewById(R.id.tv_back)).getText().toString());
        String loaded = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        // The link has no query of its own, so the appended parameters begin with a question mark.
        assertTrue(loaded, loaded.startsWith(link + "?country=US&currency=USD&lang=EN"));
        // The extra action icon stays hidden on this page.
        assertEquals(View.GONE, page.findViewById(R.id.iv_fun1).getVisibility());
    }

    @Test
    public void aLinkThatIsNoWebPageClosesAndAnAliexpressOneGoesToItsScreen() {
        AppTests.backend();
        // A market-scheme link, which is neither http nor https.
        Intent bad = new Intent(app, ShowH5Activity.class).putExtra("link", "market://details?id=x");
        ShowH5Activity closed = Robolectric.buildActivity(ShowH5Activity.class, bad).setup().get();
        // The page is already finishing once setup returns.
        assertTrue(closed.isFinishing());
        assertEquals(app.getString(R.string.loading_failed), ShadowToast.getTextOfLatestToast());

        Intent ae = new Intent(app, ShowH5Activity.class).putExtra("link", "https://m.aliexpress.com/item/1.html");
        // Building the page is all that is needed: it forwards the link instead of loading it.
        Robolectric.buildActivity(ShowH5Activity.class, ae).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AEGoActivity.class.getName(), next.getComponent().getClassName());
        // The link is forwarded unchanged, under a different extra name, promoLink.
        assertEquals("https://m.aliexpress.com/item/1.html", next.getStringExtra("promoLink"));
    }
}
