/*
 * Opens a store page as page 25 with a store id. It checks the store's header, coupon code,
 * coupons and products, copying the code to the clipboard, the jump to the store's promo link, and
 * coupon claiming signed in and signed out. store waits for both the product list and the
 * commission text before returning, so every test starts from a loaded page.
 */
package com.valrenor.shopsave.activity.product;

import static jobs.home.HomeJobs.call;
import static jobs.home.HomeJobs.clickItem;
import static jobs.home.HomeJobs.next;
import static jobs.home.HomeJobs.open;
import static jobs.home.HomeJobs.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tools.launch.AppTests.texts;
import static tools.launch.AppTests.waitFor;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.valrenor.shopsave.R;
import com.valrenor.shopsave.activity.util.AEGoActivity;
import jobs.home.HomeJobs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;
import tools.launch.AppTestRunner;

@RunWith(AppTestRunner.class)
public class SingleBrandActivityTest {

    /**
     * Store ids are passed as strings: store 1 is checked for its details, and store 2 shows two
     * coupons.
     */
    private static SingleBrandActivity store(String storeId) {
        SingleBrandActivity screen = open(page(25, storeId));
        RecyclerView products = screen.findViewById(R.id.rv_product);
        // Waiting on the commission text as well as the products keeps later text checks from
        // running before the page is filled.
        assertTrue(waitFor(() -> products.getAdapter().getItemCount() > 0 && texts(screen).contains("COMMISSION"), 10000));
        return screen;
    }

    @Test
    public void storePageShowsTheStoreItsCodesCouponsAndProducts() {
        HomeJobs.signedIn();
        SingleBrandActivity screen = store("1");
        assertEquals("Valrenor Outlet", ((TextView) screen.findViewById(R.id.tv_store_name)).getText().toString());
        assertEquals("OUTLET5", ((TextView) screen.findViewById(R.id.tv_coupon_code)).getText().toString());
        assertEquals("$5.00", ((TextView) screen.findViewById(R.id.tv_coupon_nub)).getText().toString());
        assertTrue(texts(screen).contains("$3 off over $20"));
        assertEquals(7, ((RecyclerView) screen.findViewById(R.id.rv_product)).getAdapter().getItemCount());
        // Copying places the code on the system clipboard as the first item of the primary clip.
        screen.findViewById(R.id.ll_coupon_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("OUTLET5", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Tapping the store name opens AEGoActivity with the store's link in the promoLink extra.
        screen.findViewById(R.id.tv_store_name).performClick();
        Intent store = next(screen);
        assertEquals(AEGoActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("https://outlet.example/", store.getStringExtra("promoLink"));
    }

    @Test
    public void claimingAStoreCouponPutsItInTheUsersCoupons() {
        // Signs in with a fixed account, whose coupon list is then checked below.
        HomeJobs.signedIn("ana@example.com", "anapass1");
        SingleBrandActivity screen = store("2");
        RecyclerView coupons = screen.findViewById(R.id.rv_ss_coupon);
        assertEquals(2, coupons.getAdapter().getItemCount());
        // Takes the second coupon's holder; it must already be laid out, or
        // findViewHolderForAdapterPosition returns null.
        RecyclerView.ViewHolder second = coupons.findViewHolderForAdapterPosition(1);
        second.itemView.findViewById(R.id.tv_ss_collected).performClick();
        assertTrue(waitFor(() -> "Coupon claimed".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
        // The claimed coupon, id 9002, must then be among the user's coupons with status 0.
        assertTrue(call("self/user/coupon/list", "status", "0").toJSONString().contains("\"couponId\":9002"));
    }

    @Test
    public void signedOutClaimGoesToLogin() {
        HomeJobs.signedOut();
        SingleBrandActivity screen = store("2");
        // Signed out, tapping the first coupon's claim button starts login instead of claiming.
        clickItemChild(screen.findViewById(R.id.rv_ss_coupon));
        assertEquals(com.valrenor.shopsave.activity.login.LoginActivity.class.getName(), next(screen).getComponent().getClassName());
    }

    /**
     * Taps the claim button in the first coupon's row, which must already be laid out.
     */
    private static void clickItemChild(RecyclerView coupons) {
        coupons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_ss_collected).performClick();
    }
}
