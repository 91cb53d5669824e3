/*
 * Tests adding products to the cart from the product page. A product with colour and size options
 * is added once both are chosen. Without a full choice the options sheet opens and nothing reaches
 * the cart. A single-SKU product is added straight away. Each result is confirmed by reading the
 * cart back from the backend.
 */
package jobs.self;

import android.view.View;
import android.view.ViewGroup;
import com.alibaba.fastjson.JSONObject;
import com.valrenor.shopsave.R;
import com.valrenor.shopsave.activity.self.product2.SelfProductDetailsActivity;
import com.valrenor.shopsave.bean.SkuSelect;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;

import static jobs.self.SelfShop.*;
import static org.junit.Assert.*;

/** The own shop's product page (SelfProductDetailsActivity): price, the SKU choice, adding to the cart. */
@RunWith(AppTestRunner.class)
public class ProductTest {

    @Before
    public void setUp() {
        signIn();
    }

    private static List<JSONObject> cartLines() {
        // Reads the cart through the backend as plain JSON objects, one per line. signIn leaves
        // the cart empty at the start of each test.
        return ((JSONObject) call("cart/item/list", new JSONObject())).getJSONArray("cartItemDtoList").toJavaList(JSONObject.class);
    }

    private static SelfProductDetailsActivity product(long id, String title) {
        SelfProductDetailsActivity page = start(jump("40", String.valueOf(id), ""));
        assertShows(page, title);
        return page;
    }

    /** Clicks the option chip with this code in the page's SKU rows (colours, then sizes). */
    private static void choose(SelfProductDetailsActivity page, int rowId, String code) {
        // Each chip in the row carries its SkuSelect as its tag. The loop clicks the first chip
        // whose code matches and fails the test if none does.
        ViewGroup row = page.findViewById(R.id.ll_sku).findViewById(rowId);
        for (int i = 0; i < row.getChildCount(); i++) {
            View chip = row.getChildAt(i);
            if (code.equals(((SkuSelect) chip.getTag()).getCode())) {
                chip.performClick();
                // Settles after the click so the page takes the choice before the next step.
                AppTests.settle(600);
                return;
            }
        }
        fail("no option " + code);
    }

    @Test
    public void addsTheChosenColourAndSizeToTheCart() {
        SelfProductDetailsActivity page = product(101, "Cotton T-Shirt");
        assertShows(page, "9.90");
        choose(page, R.id.flex_color, "Black");
        choose(page, R.id.flex_size, "M");
        page.findViewById(R.id.tv_add_card).performClick();
        assertTrue(AppTests.waitFor(() -> !cartLines().isEmpty(), 5000));
        JSONObject line = cartLines().get(0);
        assertEquals(101, line.getLongValue("productId"));
        // The cart line's norms text joins colour and size with a slash.
        assertEquals("Black / M", line.getString("showNorms"));
    }

    @Test
    public void withoutAFullChoiceOpensTheOptionsSheet() {
        SelfProductDetailsActivity page = product(101, "Cotton T-Shirt");
        // The settle lets the page finish loading, so the tap meets a ready page.
        AppTests.settle(600);
        page.findViewById(R.id.tv_add_card).performClick();
        AppTests.settle(300);
        // The options sheet is reached through the activity's field, since it lives in a popup
        // window.
        assertTrue(page.mAddToCartPop.getPopupWindow().isShowing());
        assertTrue(cartLines().isEmpty());
    }

    @Test
    public void addsASingleSkuProductAtOnce() {
        SelfProductDetailsActivity page = product(202, "Phone Stand");
        AppTests.settle(600);
        page.findViewById(R.id.tv_add_card).performClick();
        assertTrue(AppTests.waitFor(() -> !cartLines().isEmpty(), 5000));
        assertEquals(202, cartLines().get(0).getLongValue("productId"));
    }
}
