/*
 * Opens the product details screen through a type-1 Jump carrying a product id and checks it
 * against the test backend. The tests cover prices and related products, the store link opened for
 * buying, the login redirect when signed out, toggling a favourite, and the close on an unknown
 * id. Backend state is read back through HomeJobs.call on the browsing-history and favourite
 * lists, and the screen's waits are polled because it loads asynchronously.
 */
package com.valrenor.shopsave.activity.product;

import static jobs.home.HomeJobs.call;
import static jobs.home.HomeJobs.jump;
import static jobs.home.HomeJobs.next;
import static jobs.home.HomeJobs.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tools.launch.AppTests.texts;
import static tools.launch.AppTests.waitFor;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.valrenor.shopsave.R;
import com.valrenor.shopsave.activity.login.LoginActivity;
import com.valrenor.shopsave.bean.Jump;
import com.valrenor.shopsave.bean.UserInfoBean;
import jobs.home.HomeJobs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;
import tools.launch.AppTests;
import tools.launch.AppTestRunner;

@RunWith(AppTestRunner.class)
public class ProductDetailsActivityTest {

    /**
     * Builds a type-1 Jump whose fifth argument holds the product id as text, with every other
     * field empty, false or zero, and turns it into the intent to start.
     */
    private static Intent productJump(long productId) {
        return jump(new Jump(null, 1, "", "", String.valueOf(productId), "", "", "", false, "", "", 0, 0));
    }

    private static ProductDetailsActivity loaded(long productId) {
        ProductDetailsActivity page = open(productJump(productId));
        // The bottom bar is used as the loaded signal: the helper waits until it is visible before
        // returning the screen.
        assertTrue(waitFor(() -> page.findViewById(R.id.rl_bottom).getVisibility() == View.VISIBLE, 10000));
        return page;
    }

    @Test
    public void productJumpShowsTheProductAndWhatGoesWithIt() {
        HomeJobs.signedIn();
        ProductDetailsActivity page = loaded(101);
        assertEquals("Cotton T-Shirt", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("$", ((TextView) page.findViewById(R.id.tv_sell_unit)).getText().toString());
        assertEquals("9.90", ((TextView) page.findViewById(R.id.tv_sell)).getText().toString());
        assertEquals("$14.90", ((TextView) page.findViewById(R.id.tv_original_price)).getText().toString());
        // The discount reads -33% for 9.90 against 14.90, a drop of 5.00 or about 33.6 percent.
        assertEquals("-33%", ((TextView) page.findViewById(R.id.tv_original_percentage)).getText().toString());
        assertTrue(waitFor(() -> texts(page).contains("Striped Polo"), 10000));   // "you may also like": same category first
        // Opening the product records a browsing-history entry for it; a count of exactly one also
        // rules out a duplicate record.
        assertEquals(1, call("productBrowsingHistory/post_list", "pageNum", "1").getJSONObject("data").getJSONArray("records")
                .stream().filter(o -> ((com.alibaba.fastjson.JSONObject) o).getLongValue("productId") == 101).count());
    }

    @Test
    public void buyNowOpensTheStoreLinkTrackedForTheUser() {
        UserInfoBean user = HomeJobs.signedIn();
        ProductDetailsActivity page = loaded(203);
        page.findViewById(R.id.ll_shopping).performClick();
        // A one-element array lets the lambda pass the captured intent back out of waitFor.
        Intent[] opened = new Intent[1];
        assertTrue(waitFor(() -> (opened[0] = next(page)) != null, 10000));
        assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
        // The tracked store link carries the user's id in af, dp=1 and any digits for cv, so a
        // regex matches it.
        assertTrue(opened[0].getDataString(), opened[0].getDataString().matches("https://gadgets\\.example/item/203\\?af=" + user.getUserId() + "&dp=1&cv=\\d+"));
    }

    @Test
    public void signedOutBuyAndFavouriteGoToLogin() {
        HomeJobs.signedOut();
        ProductDetailsActivity page = loaded(102);
        page.findViewById(R.id.ll_shopping).performClick();
        assertEquals(LoginActivity.class.getName(), next(page).getComponent().getClassName());
        page.findViewById(R.id.ll_collect2).performClick();
        assertEquals(LoginActivity.class.getName(), next(page).getComponent().getClassName());
    }

    @Test
    public void favouriteButtonAddsThenWithdrawsTheProduct() {
        HomeJobs.signedIn();
        ProductDetailsActivity page = loaded(304);
        TextView likes = page.findViewById(R.id.tv_like_num);
        // Reads the like count before toggling, so both checks compare against it.
        int before = Integer.parseInt(likes.getText().toString());
        page.findViewById(R.id.ll_collect2).performClick();
        assertTrue(waitFor(() -> favourite(304), 10000));
        assertTrue(waitFor(() -> likes.getText().toString().equals(String.valueOf(before + 1)), 5000));
        AppTests.settle(600);   // the button takes one click per half second
        page.findViewById(R.id.ll_collect2).performClick();
        // The second click withdraws the favourite, and the count returns to its first value.
        assertTrue(waitFor(() -> !favourite(304), 10000));
        assertTrue(waitFor(() -> likes.getText().toString().equals(String.valueOf(before)), 5000));
    }

    /**
     * Searches only the first page of up to 50 favourites for the id, so a favourite beyond that
     * page would read as absent.
     */
    private static boolean favourite(long productId) {
        return call("productFavorite/post_list", "pageNum", "1", "pageSize", "50").getJSONObject("data").getJSONArray("records")
                .stream().anyMatch(o -> ((com.alibaba.fastjson.JSONObject) o).getLongValue("productId") == productId);
    }

    @Test
    public void unknownProductTellsWhyAndCloses() {
        HomeJobs.signedIn();
        ProductDetailsActivity page = open(productJump(999));
        // An unknown id makes the screen show the backend's message in a toast and finish.
        assertTrue(waitFor(page::isFinishing, 10000));
        assertEquals("product 999 not found", ShadowToast.getTextOfLatestToast());
    }
}
