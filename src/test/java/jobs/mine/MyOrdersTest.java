/*
 * Checks the personal screens reached by page number: orders with state tabs, order search,
 * own-shop coupons split by tab, favourites, browsing history, cash back, and the system message.
 * A @Before signs in the demo account before every test. The favourites and history tests first
 * post a product through the private post helper, so their screen has a row to show. The
 * w400dp-h2400dp qualifier runs each test on a tall screen, so more list rows are laid out at
 * once.
 */
package jobs.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.valrenor.shopsave.activity.mine.BrowsingHistoryActivity;
import com.valrenor.shopsave.activity.mine.CollectActivity;
import com.valrenor.shopsave.activity.mine.MyCashBackActivity;
import com.valrenor.shopsave.activity.mine.OrderActivity;
import com.valrenor.shopsave.activity.mine.OrderSearchActivity;
import com.valrenor.shopsave.activity.mine.SSCouponActivity;
import com.valrenor.shopsave.activity.mine.SystemMessageActivity;
import java.util.Collections;
import jobs.Screens;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;

import static jobs.Screens.ask;
import static jobs.Screens.click;
import static jobs.Screens.view;
import static jobs.Screens.waitForTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My orders at partner stores (page 11) and their search, the own-shop coupons (page 30), favourites (12), history (13), cash back (57), system message. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class MyOrdersTest {

    @Before
    public void signIn() {
        AppTests.signIn("demo@example.com", "demopass1");
    }

    /**
     * Sends a body holding only productId to the given path and ignores the response; the test's
     * later text check is what shows whether it took effect.
     */
    private static void post(String path, long productId) {
        JSONObject body = new JSONObject();
        body.put("productId", productId);
        ask(path, Collections.emptyMap(), body);
    }

    @Test
    public void ordersListByStateTab() {
        Activity screen = Screens.openPage(11);
        assertTrue(screen instanceof OrderActivity);
        // Both orders must be listed on the first tab before any tab is switched.
        Screens.row(view(screen, "rv"), "Wireless Earbuds");
        Screens.row(view(screen, "rv"), "Running Sneakers");
        ((TabLayout) view(screen, "tbl")).getTabAt(3).select();     // settled
        // After tab index 3 is selected, the wait holds until Wireless Earbuds drops out of the
        // list. Running Sneakers must still be there afterwards, which shows that order alone has
        // that tab's state.
        AppTests.waitFor(() -> !Screens.textsOf(view(screen, "rv")).contains("Wireless Earbuds"), 8000);
        Screens.row(view(screen, "rv"), "Running Sneakers");
    }

    @Test
    public void orderSearchFindsAnOrderByNumber() {
        Activity orders = Screens.openPage(11);
        click(view(orders, "iv_fun1"));
        Activity search = Screens.next();
        assertTrue(search instanceof OrderSearchActivity);
        EditText box = view(search, "et_back");
        // Searching with an empty box must show the input tip as a toast; this happens before any
        // text is typed.
        click(view(search, "iv_fun1"));
        assertEquals(search.getString(com.valrenor.shopsave.R.string.tips_input_order_search), ShadowToast.getTextOfLatestToast());
        box.setText("AO1003");
        // The search is fired through the keyboard's search action, as the IME key would, and not
        // through the icon.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.row(view(search, "rv"), "Running Sneakers");
        // The other order must be absent, which proves the search filters by number instead of
        // listing every order.
        assertFalse(Screens.textsOf(view(search, "rv")).contains("Wireless Earbuds"));
    }

    @Test
    public void ownShopCouponsSplitIntoAvailableAndUsed() {
        Activity screen = Screens.openPage(30);
        assertTrue(screen instanceof SSCouponActivity);
        Screens.row(view(screen, "rv"), "$5 off orders over $30");
        // The first tab shows only the unused coupon; the welcome coupon must appear only after
        // switching to tab index 1.
        assertFalse(Screens.textsOf(view(screen, "rv")).contains("$3 welcome coupon"));
        ((TabLayout) view(screen, "tbl")).getTabAt(1).select();
        Screens.row(view(screen, "rv"), "$3 welcome coupon");
    }

    @Test
    public void favouritesShowTheSavedProduct() {
        // Product 203 is saved first, so the favourites page has the earbuds to show.
        post("productFavorite/post_addFavorite", 203);
        Activity screen = Screens.openPage(12);
        assertTrue(screen instanceof CollectActivity);
        waitForTexts(screen, "Wireless Earbuds");
    }

    @Test
    public void browsingHistoryShowsTheViewedProduct() {
        // Product 202 is recorded as viewed, so the history page shows the phone stand.
        post("productBrowsingHistory/post_addHistory", 202);
        Activity screen = Screens.openPage(13);
        assertTrue(screen instanceof BrowsingHistoryActivity);
        waitForTexts(screen, "Phone Stand");
    }

    @Test
    public void cashBackEntriesOpenTheirCategory() {
        Activity screen = Screens.openPage(57);
        assertTrue(screen instanceof MyCashBackActivity);
        View row = Screens.row(view(screen, "rv"), "Stores with the highest cash back");
        click(row);
        // This only checks that the tap started some screen, not which one.
        assertTrue(Screens.next() != null);
    }

    @Test
    public void systemMessageShowsItsTitle() {
        Activity screen = Screens.start(SystemMessageActivity.class, new Intent());
        waitForTexts(screen, screen.getString(com.valrenor.shopsave.R.string.system_message));
    }
}
