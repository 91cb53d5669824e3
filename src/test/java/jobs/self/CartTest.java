/*
 * Tests the own shop's cart after signing in. Lines are put in through addToCart, and the cart
 * screen is opened either from page "43" or from the main screen's tab. Each action is then
 * checked against the backend's cart/item/list through line(). The totals and counts shown on
 * screen are priced by the backend, not computed in the test.
 */
package jobs.self;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import app.cart2.CartFragment;
import com.alibaba.fastjson.JSONObject;
import com.valrenor.shopsave.R;
import com.valrenor.shopsave.activity.MainActivity;
import com.valrenor.shopsave.activity.self.OrderConfirmActivity;
import com.valrenor.shopsave.activity.self.ShoppingCartActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;

import static jobs.self.SelfShop.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The own shop's cart (ShoppingCartActivity with its CartFragment): lines, totals, counts, deleting, checking out. */
@RunWith(AppTestRunner.class)
public class CartTest {

    @Before
    public void setUp() {
        signIn();
    }

    /**
     * openCart waits for Phone Stand, so each caller must first put product 202 in the cart.
     * Checking the Intent's class before starting it makes a wrong page mapping fail before
     * anything launches.
     */
    private ShoppingCartActivity openCart() {
        Intent intent = jump("43", "", "");
        assertEquals(ShoppingCartActivity.class.getName(), intent.getComponent().getClassName());
        ShoppingCartActivity cart = start(intent);
        assertShows(cart, "Phone Stand");
        return cart;
    }

    private static CartFragment fragment(FragmentActivity activity) {
        // Takes the first attached fragment as the cart; any other fragment added ahead of it
        // would make the cast fail.
        return (CartFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * Returns the backend's cart line for productId, or null when no line has it, which is the
     * state the delete test waits for.
     */
    private static JSONObject line(long productId) {
        JSONObject cart = call("cart/item/list", new JSONObject());
        return cart.getJSONArray("cartItemDtoList").stream().map(o -> (JSONObject) o)
            .filter(o -> o.getLongValue("productId") == productId).findFirst().orElse(null);
    }

    @Test
    public void showsLinesAndTotalAndChangesCount() {
        addToCart(101, 1);
        addToCart(202, 2);
        ShoppingCartActivity cart = openCart();
        assertShows(cart, "$23.70");           // 9.90 + 2 × 6.90, priced by the backend
        // The checkout count is the total quantity, here 1 + 2 = 3.
        assertEquals("Checkout(3)", ((TextView) view(cart, R.id.tv_checkout)).getText().toString());

        View row = viewIn(cart.getWindow().getDecorView(), R.id.cl_root, "Phone Stand");   // newest line first
        viewIn(row, R.id.addButton, null).performClick();
        // Tapping plus raises the Phone Stand line from 2 to 3. The total then becomes 9.90 + 3 ×
        // 6.90 = 30.60, and the count becomes 4.
        assertTrue(AppTests.waitFor(() -> line(202).getIntValue("quantity") == 3, 5000));
        assertShows(cart, "$30.60");
        assertEquals("Checkout(4)", ((TextView) view(cart, R.id.tv_checkout)).getText().toString());
    }

    @Test
    public void theCartTabShowsTheLines() {
        addToCart(203, 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        view(main, R.id.ll_tab_3).performClick();
        assertShows(main, "Wireless Earbuds");
        assertShows(main, "Checkout(2)");
    }

    @Test
    public void deletesSelectedLinesAfterConfirming() {
        addToCart(101, 1);
        addToCart(202, 1);
        ShoppingCartActivity cart = openCart();
        view(cart, R.id.iv_fun1).performClick();          // edit mode
        view(cart, R.id.tv_select_all).performClick();
        view(cart, R.id.tv_cart_delete).performClick();
        CartFragment fragment = fragment(cart);
        // The delete goes through a confirmation popup owned by the fragment, and only confirming
        // it sends the removal.
        assertTrue(fragment.questionPop.getPopupWindow().isShowing());
        fragment.questionPop.getConfirmText().performClick();
        assertTrue(AppTests.waitFor(() -> line(101) == null && line(202) == null, 5000));
        assertTrue(AppTests.waitFor(() -> !AppTests.texts(cart).contains("Phone Stand"), 5000));
    }

    @Test
    public void checkoutOpensOrderConfirmationWithTheLines() {
        long cartId = addToCart(202, 1);
        ShoppingCartActivity cart = openCart();
        assertShows(cart, "Checkout(1)");            // the server's total has come (checkout needs it)
        view(cart, R.id.tv_checkout).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), next.getComponent().getClassName());
        // The Intent carries type 1 and the lines as a string, which must contain the cart id that
        // addToCart returned.
        assertEquals(1, next.getIntExtra("type", 0));
        assertTrue(next.getStringExtra("dataString").contains(String.valueOf(cartId)));
    }
}
