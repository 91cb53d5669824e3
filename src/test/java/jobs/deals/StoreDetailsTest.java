/*
 * Opens AlderelStoreDetailsActivity through a jump that passes the store id in gp1, then checks
 * the store's figures, liking, the go-to-shop link and the error paths. The like state is checked
 * against the backend through Deals.call rather than the screen. Each test sets its own sign-in
 * state first, because a signed-out like tap goes to login instead.
 */
package jobs.deals;

import android.content.Intent;
import com.alibaba.fastjson.JSONObject;
import com.valrenor.shopsave.R;
import com.valrenor.shopsave.activity.h5.AlderelStoreH5Activity;
import com.valrenor.shopsave.activity.login.LoginActivity;
import com.valrenor.shopsave.activity.store.AlderelStoreDetailsActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;

import static jobs.deals.Deals.*;
import static org.junit.Assert.*;

/** A partner store's page (AlderelStoreDetailsActivity): cashback rates, rating, rules; liking it, going to the shop. */
@RunWith(AppTestRunner.class)
public class StoreDetailsTest {

    private static AlderelStoreDetailsActivity open(String id) {
        Intent intent = jump("33", id);
        assertEquals(AlderelStoreDetailsActivity.class.getName(), intent.getComponent().getClassName());
        return start(intent);
    }

    /**
     * Reads the store's favoriteFlag as the current user through the backend call, which throws
     * when the reply code is not 200.
     */
    private static int favoriteFlag(long id) {
        return ((JSONObject) call("nations/getCampaignDetail", "id", id)).getIntValue("favoriteFlag");
    }

    @Test
    public void showsTheStoreWithItsCashbackRatesAndRules() {
        // Signed out, the like tap later in this test must open LoginActivity rather than change
        // anything.
        signOut();
        AlderelStoreDetailsActivity page = open("802");
        assertShows(page, "Phones, laptops and audio");
        assertEquals("TechPoint", text(page, R.id.tv_title));
        assertEquals("up to $15.00 cashback", text(page, R.id.tv_discount));
        assertEquals("3.8", text(page, R.id.tv_assess_value));          // rating 7.6 of 10 as 3.8 stars
        assertShows(page, "Phones");
        assertShows(page, "$15.00");
        assertShows(page, "6.0%");
        assertEquals("30 days", text(page, R.id.tv_cashback_time));
        assertShows(page, "Cashback is not paid on orders that are cancelled or returned.");
        view(page, R.id.iv_like).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void likingTheStoreIsStoredAndUndoneByASecondTap() {
        signIn();
        // The flag is read first so the test holds whatever state earlier runs left; 1 - before
        // flips it, for example 0 to 1 and back to 0.
        int before = favoriteFlag(801);
        AlderelStoreDetailsActivity page = open("801");
        assertShows(page, "StyleHub");
        view(page, R.id.iv_like).performClick();
        assertTrue(AppTests.waitFor(() -> favoriteFlag(801) == 1 - before, 8000));
        AppTests.settle(600);                                           // taps closer than 500 ms apart count once
        view(page, R.id.iv_like).performClick();
        assertTrue(AppTests.waitFor(() -> favoriteFlag(801) == before, 8000));
    }

    @Test
    public void goToShopOpensTheStoreLinkWithItsTrackingId() {
        signIn();
        AlderelStoreDetailsActivity page = open("803");
        assertShows(page, "TravelNow");
        AppTests.settle(500);
        view(page, R.id.tv_go_shop).performClick();
        Intent shop = nextStarted();
        assertEquals(AlderelStoreH5Activity.class.getName(), shop.getComponent().getClassName());
        // The link must be the store's URL with a numeric subid; the message argument shows the
        // actual link when the match fails.
        assertTrue(shop.getStringExtra("link"), shop.getStringExtra("link").matches("https://travelnow\\.example/\\?subid=\\d+"));
    }

    @Test
    public void anUnknownStoreShowsTheErrorAndNoIdClosesThePage() {
        // An id the backend does not know leaves the page open and shows the backend's error text.
        AlderelStoreDetailsActivity page = open("999");
        assertShows(page, "store 999 not found");
        AlderelStoreDetailsActivity none = open("0");
        // With id 0 the page is already finishing right after setup, and a toast has been shown,
        // so no wait is needed.
        assertTrue(none.isFinishing());
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }
}
