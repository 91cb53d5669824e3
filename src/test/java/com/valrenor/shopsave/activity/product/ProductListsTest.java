/*
 * Checks three list screens opened through HomeJobs: a category's products from a type-3 Jump,
 * coupon products as page 18 and hot products as page 17, all signed in by the @Before step.
 * titles waits for a list to reach an exact item count and reads one TextView column through
 * HomeJobs.column. The sort tests then tap a sort control and poll until the first rows match the
 * expected order.
 */
package com.valrenor.shopsave.activity.product;

import static jobs.home.HomeJobs.clickItem;
import static jobs.home.HomeJobs.column;
import static jobs.home.HomeJobs.jump;
import static jobs.home.HomeJobs.next;
import static jobs.home.HomeJobs.open;
import static jobs.home.HomeJobs.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tools.launch.AppTests.texts;
import static tools.launch.AppTests.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.valrenor.shopsave.R;
import com.valrenor.shopsave.bean.Jump;
import java.util.Arrays;
import java.util.List;
import jobs.home.HomeJobs;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import tools.launch.AppTestRunner;

/** The product list screens JumpHelper opens: a category's products, coupon products, hot products. */
@RunWith(AppTestRunner.class)
public class ProductListsTest {

    @Before
    public void user() {
        HomeJobs.signedIn();
    }

    /**
     * Uses the tv_product_title view id for the category and coupon lists; the hot list passes its
     * own id.
     */
    private static List<String> titles(Activity screen, int expected) {
        return titles(screen, expected, R.id.tv_product_title);
    }

    private static List<String> titles(Activity screen, int expected, int titleId) {
        RecyclerView list = screen.findViewById(R.id.rv);
        // Waits for an exact count, so a partly loaded list or one with extra items fails instead
        // of returning its titles early.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == expected, 10000));
        return column(list, titleId);
    }

    @Test
    public void categoryJumpListsTheCategorysProductsAndOpensOne() {
        // A type-3 Jump with 2 in its sixth field opens category 2.
        Intent intent = jump(new Jump(null, 3, "", "", "", "2", "", "", false, "", "", 0, 0));
        OneCategoryActivity screen = open(intent);
        // The sixth field reaches the screen as the long extra id.
        assertEquals(2L, intent.getLongExtra("id", 0));
        assertEquals(Arrays.asList("USB-C Cable 2m", "Phone Stand", "Wireless Earbuds", "Bluetooth Speaker"), titles(screen, 4));
        assertTrue(texts(screen).contains("$7.99"));   // the cable's price before the discount
        // Position 2 in the default order is Wireless Earbuds, whose product id is 203.
        clickItem(screen.findViewById(R.id.rv), 2);
        Intent product = next(screen);
        assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(203L, product.getLongExtra("productId", 0));
    }

    @Test
    public void salesSortAsksTheBackendForTheBestSellersFirst() {
        OneCategoryActivity screen = open(jump(new Jump(null, 3, "", "", "", "2", "", "", false, "", "", 0, 0)));
        titles(screen, 4);
        screen.findViewById(R.id.tv_soft_sales).performClick();
        // Only the first two rows are checked: after the sales sort the cable comes first and the
        // earbuds second.
        assertTrue(waitFor(() -> column(screen.findViewById(R.id.rv), R.id.tv_product_title).get(0).equals("USB-C Cable 2m")
                && column(screen.findViewById(R.id.rv), R.id.tv_product_title).get(1).equals("Wireless Earbuds"), 10000));
    }

    @Test
    public void couponProductsPageListsTheProductsWithCoupons() {
        Intent intent = page(18, "");
        CouponActivity screen = open(intent);
        assertEquals("Coupon products", ((TextView) screen.findViewById(R.id.tv_back)).getText().toString());
        // Waits for all twelve coupon products before sorting, so the sorted order is not mixed up
        // with the first load.
        titles(screen, 12);
        screen.findViewById(R.id.tv_soft_choice).performClick();
        screen.findViewById(R.id.tv_3).performClick();   // price, highest first
        assertTrue(waitFor(() -> column(screen.findViewById(R.id.rv), R.id.tv_product_title).get(0).equals("Running Sneakers"), 10000));
    }

    @Test
    public void hotProductsPageListsBySalesAndSortsByPrice() {
        HotProductActivity screen = open(page(17, ""));
        // The hot list's titles use tv_title and come in sales order; only the first four of
        // twelve are pinned.
        assertEquals(Arrays.asList("USB-C Cable 2m", "Wireless Earbuds", "Running Sneakers", "LED String Lights"), titles(screen, 12, R.id.tv_title).subList(0, 4));
        screen.findViewById(R.id.tv_soft_choice).performClick();
        screen.findViewById(R.id.tv_4).performClick();   // price, lowest first
        // After the lowest-price sort, row 1 must be Phone Stand; row 0 is left unchecked.
        assertTrue(waitFor(() -> column(screen.findViewById(R.id.rv), R.id.tv_title).get(1).equals("Phone Stand"), 10000));
    }
}
