/*
 * Checks the favourites list and the browsing history against the in-process backend. Favourites
 * are seeded by direct backend calls, and each screen is started from the intent the app's jump
 * helper builds. Results are checked in the shown texts and again by asking the backend. Every
 * test begins with setUp's sign-in, which also empties the cart.
 */
package jobs.self;

import android.content.Intent;
import android.view.View;
import com.valrenor.shopsave.R;
import com.valrenor.shopsave.activity.self.mine.SelfBrowsingHistoryActivity;
import com.valrenor.shopsave.activity.self.mine.SelfCollectActivity;
import com.valrenor.shopsave.activity.self.product2.SelfProductDetailsActivity;
import java.util.List;
import com.alibaba.fastjson.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;

import static jobs.self.SelfShop.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The user's own-shop favourites (SelfCollectActivity) and browsing history (SelfBrowsingHistoryActivity). */
@RunWith(AppTestRunner.class)
public class FavouritesTest {

    @Before
    public void setUp() {
        signIn();
    }

    private static boolean favourite(long productId) {
        // Asks for one page of up to 100 favourites and looks for the id among its records, so a
        // favourite past the hundredth would read as absent.
        JSONObject page = call("self/pro/collection/list", body("pageSize", 100));
        return page.getJSONArray("records").stream().anyMatch(o -> ((JSONObject) o).getLongValue("productId") == productId);
    }

    /** The card of the product in a product grid (the row the adapter binds), by its price: these cards show no title. */
    private static View card(android.app.Activity activity, String price) {
        // viewIn returns the first shown price view holding that text. Climbing parents until the
        // direct child of the grid gives the row itself, which owns the click listeners. If no
        // such price is shown, v is null and the loop throws.
        View v = viewIn(activity.findViewById(R.id.rv), R.id.tv_item_product_price, price);
        while (v.getParent() != activity.findViewById(R.id.rv)) v = (View) v.getParent();
        return v;
    }

    @Test
    public void listsFavouritesOpensOneAndDeletesOne() {
        // Status 1 adds each product as a favourite. On screen 303 shows as 11.00 and 304 as
        // 21.00, and these prices are how the cards are told apart.
        call("self/pro/collection/click", body("productId", 303, "status", 1));
        call("self/pro/collection/click", body("productId", 304, "status", 1));
        SelfCollectActivity list = start(jump("48", "", ""));
        assertShows(list, "11.00");
        assertShows(list, "21.00");

        card(list, "11.00").performClick();
        Intent product = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SelfProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(303, product.getLongExtra("productId", 0));

        View vase = card(list, "21.00");
        // A long click marks the card. After the settle, the delete label is looked up inside a
        // fresh lookup of the same card.
        vase.performLongClick();
        AppTests.settle(600);
        View delete = viewIn(card(list, "21.00"), R.id.tv_item_shop_title, null);
        assertNotNull("the marked card offers delete", delete);
        delete.performClick();
        // Deletion is checked first on the backend and then on screen. Product 303 must still be a
        // favourite afterwards, so a delete that empties the whole list fails.
        assertTrue(AppTests.waitFor(() -> !favourite(304), 5000));
        assertTrue(AppTests.waitFor(() -> !AppTests.texts(list).contains("21.00"), 5000));
        assertTrue(favourite(303));
    }

    @Test
    public void historyListsTheProductsOpenedLastFirst() {
        // Opens the product pages for 204 and then 201, in that order. The settle leaves time for
        // the visits to be recorded before the history is opened.
        start(jump("40", "204", ""));
        start(jump("40", "201", ""));
        AppTests.settle(1500);
        SelfBrowsingHistoryActivity history = start(jump("47", "", ""));
        assertShows(history, "4.50");
        String texts = AppTests.texts(history);
        // The product opened last, shown at 4.50, must come before the one at 29.00. On failure
        // the message prints every shown text.
        assertTrue(texts, texts.indexOf("4.50") < texts.indexOf("29.00"));
    }
}
