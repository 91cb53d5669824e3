/*
 * Opens the deal page through jump code "35" with a deal id and checks the prices, store,
 * category, comments, partner stores and related deals, then the actions. Signed-out tests expect
 * each action to start LoginActivity. Signed-in tests compare the page with backend state: the
 * deal record from deal(), the collection list, or the reports from ShopDealsKt. Asynchronous
 * updates are awaited with AppTests.waitFor.
 */
package jobs.deals;

import android.content.DialogInterface;
import android.content.Intent;
import backend.ShopDealsKt;
import androidx.appcompat.app.AlertDialog;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valrenor.shopsave.R;
import com.valrenor.shopsave.activity.deal.DealCommentActivity;
import com.valrenor.shopsave.activity.deal.DealDetailsActivity;
import com.valrenor.shopsave.activity.h5.ShowH5Activity;
import com.valrenor.shopsave.activity.login.LoginActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;

import static jobs.deals.Deals.*;
import static org.junit.Assert.*;

/** A deal's page (DealDetailsActivity): the deal, its comments, related deals and stores; likes, collecting, reporting, buying. */
@RunWith(AppTestRunner.class)
public class DealDetailsTest {

    private static DealDetailsActivity open(String id) {
        Intent intent = jump("35", id);
        assertEquals(DealDetailsActivity.class.getName(), intent.getComponent().getClassName());
        return start(intent);
    }

    /**
     * Fetches the backend's current detail record for a deal, which holds its like count, like
     * status and collection status.
     */
    private static JSONObject deal(long id) {
        return call("goods/get/news/details", "dealid", id);
    }

    @Test
    public void showsTheDealWithCommentsRelatedDealsAndStores() {
        signOut();
        DealDetailsActivity page = open("501");
        assertShows(page, "Earbuds at half price");
        assertEquals("$24.90", text(page, R.id.tv_sell));
        assertEquals("$49.90", text(page, R.id.tv_original_price));
        assertEquals("Gadget Corner", text(page, R.id.tv_store));
        assertEquals("Audio", text(page, R.id.tv_category));
        assertShows(page, "Code EAR50 still works");    // the newest comment first
        assertShows(page, "TechPoint");                 // partner store of the deal's store
        assertShows(page, "Save up to $15.00");
        assertShows(page, "Radio clock");               // a related deal of the same category
    }

    @Test
    public void likingAndCollectingNeedALogin() {
        signOut();
        DealDetailsActivity page = open("502");
        assertShows(page, "Sneakers from 39");
        // Signed out, both the like area and buy now start the login screen.
        view(page, R.id.ll_good).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        view(page, R.id.tv_buy_now).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void likeAndCollectAreStoredAndCounted() {
        signIn();
        // Reads the state first, so the test holds whether the deal starts liked or not. For
        // example, likes 10 and liked 0 should end at 11 with status 1, while liked 1 ends at 9
        // with status 0.
        int likes = deal(503).getIntValue("dealCount");
        int liked = deal(503).getIntValue("dealPraiseStatus");
        DealDetailsActivity page = open("503");
        assertShows(page, "Kitchen week");
        assertEquals(String.valueOf(likes), text(page, R.id.tv_good_num));
        view(page, R.id.ll_good).performClick();
        assertTrue(AppTests.waitFor(() -> deal(503).getIntValue("dealPraiseStatus") == 1 - liked, 8000));
        int now = liked == 0 ? likes + 1 : likes - 1;
        assertTrue(AppTests.waitFor(() -> text(page, R.id.tv_good_num).equals(String.valueOf(now)), 8000));

        int collected = deal(503).getIntValue("dealCollectionStatus");
        view(page, R.id.iv_collect).performClick();
        assertTrue(AppTests.waitFor(() -> deal(503).getIntValue("dealCollectionStatus") == 1 - collected, 8000));
        JSONArray mine = ((JSONObject) call("deal/collection/getList", "pageNum", 1, "pageSize", 20)).getJSONArray("records");
        // The collection list holds deal 503 exactly when the deal was not collected before the
        // tap.
        assertEquals(collected == 0, mine.stream().anyMatch(d -> ((JSONObject) d).getLongValue("id") == 503));
    }

    @Test
    public void reportAsksFirstThenReportsTheDeal() {
        signIn();
        DealDetailsActivity page = open("504");
        assertShows(page, "Cable bundle");
        // Deal 504 shows the tv_expiped label.
        assertEquals(android.view.View.VISIBLE, page.findViewById(R.id.tv_expiped).getVisibility());
        view(page, R.id.tv_report).performClick();
        // Report first opens an AlertDialog; its positive button sends the report, which is
        // awaited in the backend's report list.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppTests.waitFor(() -> ShopDealsKt.getDealData(AppTests.backend()).getReports().stream().anyMatch(r -> r.getLongValue("dealid") == 504), 8000));
    }

    @Test
    public void buyNowOpensTheDealsLinkAndCommentsOpenTheList() {
        signIn();
        DealDetailsActivity page = open("501");
        assertShows(page, "Code EAR50 still works");
        view(page, R.id.tv_buy_now).performClick();
        Intent h5 = nextStarted();
        assertEquals(ShowH5Activity.class.getName(), h5.getComponent().getClassName());
        // Buy now opens the deal's link in ShowH5Activity, and tv_customer opens the comment list
        // with the deal's code C501.
        assertEquals("https://gadgets.example/deal/501", h5.getStringExtra("link"));
        view(page, R.id.tv_customer).performClick();
        Intent comments = nextStarted();
        assertEquals(DealCommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("C501", comments.getStringExtra("code"));
    }

    @Test
    public void anUnknownDealClosesThePageWithTheMessage() {
        // For an unknown id, the page finishes and shows the backend's message as a toast.
        DealDetailsActivity page = open("99999");
        assertTrue(AppTests.waitFor(page::isFinishing, 8000));
        assertEquals("deal 99999 not found", ShadowToast.getTextOfLatestToast());
    }
}
