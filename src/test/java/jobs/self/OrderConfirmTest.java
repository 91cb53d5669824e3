/*
 * Drives the order-confirmation screen that the cart's checkout opens. Each test builds that
 * intent by putting product 202 in the cart and tapping checkout, then starts the screen itself.
 * The tests check that the policy link leads to the clauses and on to a web page, and that no
 * order is placed without a shipping address. They also check that placing an order creates an
 * unpaid order, empties the cart and opens payment above the order details. Unpaid-order counts
 * taken from the backend before and after the tap show whether an order was created.
 */
package jobs.self;

import android.content.Intent;
import com.alibaba.fastjson.JSONObject;
import com.valrenor.shopsave.R;
import com.valrenor.shopsave.activity.h5.ShowH5Activity;
import com.valrenor.shopsave.activity.self.OrderConfirmActivity;
import com.valrenor.shopsave.activity.self.SelfClauseActivity;
import com.valrenor.shopsave.activity.self.ShoppingCartActivity;
import com.valrenor.shopsave.activity.self.order.PaymentMethodActivity;
import com.valrenor.shopsave.activity.self.order.SelfOrderDetailsActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;

import static jobs.self.SelfShop.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Confirming an order (OrderConfirmActivity) from the cart's checkout: lines, totals, address, placing the order. */
@RunWith(AppTestRunner.class)
public class OrderConfirmTest {

    @Before
    public void setUp() {
        signIn();
    }

    /** The cart's checkout with one Phone Stand: the intent CartFragment builds. */
    private static Intent checkout() {
        // signIn emptied the cart, so this is its only line and the checkout count reads 1.
        addToCart(202, 1);
        ShoppingCartActivity cart = start(jump("43", "", ""));
        assertShows(cart, "Checkout(1)");            // the server's total has come (checkout needs it)
        view(cart, R.id.tv_checkout).performClick();
        // The confirm screen's intent is taken from the application's queue of started activities;
        // each test starts it only when it needs the screen.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void thePolicyLinkOpensTheClauses() {
        OrderConfirmActivity confirm = start(checkout());
        assertShows(confirm, "Demo User");
        android.widget.TextView tips = confirm.findViewById(R.id.tv_tips);
        android.text.Spanned text = (android.text.Spanned) tips.getText();
        // Fires the first clickable span of the tips text directly, because a span has no view of
        // its own that could be clicked.
        text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0].onClick(tips);
        Intent clauseIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SelfClauseActivity.class.getName(), clauseIntent.getComponent().getClassName());
        SelfClauseActivity clause = start(clauseIntent);
        clickText(clause, clause.getString(R.string.dealagreement));
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShowH5Activity.class.getName(), page.getComponent().getClassName());
        // The link extra doubles as the failure message, so a wrong link gets printed.
        assertTrue(page.getStringExtra("link"), page.getStringExtra("link").contains("/h5/dealAagreement"));
    }

    @Test
    public void refusesToPlaceTheOrderWithoutAnAddress() {
        Intent intent = checkout();
        // Deletes every saved address before the confirm screen starts, so the screen loads with
        // none. The finally block adds one back because placeOrder reads the confirmed order's
        // ship address.
        for (JSONObject a : (java.util.List<JSONObject>) call("ship/list", new JSONObject())) call("ship/delete", body("id", a.getLongValue("id")));
        try {
            OrderConfirmActivity confirm = start(intent);
            // The total appearing shows the order data has loaded, so the tap below reaches a
            // filled screen.
            assertShows(confirm, "$11.89");
            AppTests.settle(500);
            int before = ((java.util.List<?>) call("self/order/list", body("status", 0))).size();
            view(confirm, R.id.place_order).performClick();
            // The toast must be the app's no-address text, and the unpaid count must stay the
            // same.
            assertEquals(confirm.getString(R.string.tips28), ShadowToast.getTextOfLatestToast());
            AppTests.settle(500);
            assertEquals(before, ((java.util.List<?>) call("self/order/list", body("status", 0))).size());
        } finally {
            call("ship/add", body("name", "Demo User", "phone", "5550100", "areaCode", "+1", "countryCode", "US", "countryId", 1, "provice", "CA",
                "city", "San Jose", "street", "1st St", "detailAddress", "100 1st St", "cep", "95113", "receiveStatus", true));
        }
    }

    @Test
    public void placesTheOrderAndGoesToPayment() {
        OrderConfirmActivity confirm = start(checkout());
        assertShows(confirm, "Demo User");
        assertShows(confirm, "$11.89");                    // 6.90 + 4.99 shipping, under the free-shipping limit
        int before = ((java.util.List<?>) call("self/order/list", body("status", 0))).size();
        view(confirm, R.id.place_order).performClick();
        // Placing the order answers later, so the test waits until some activity is queued before
        // reading the queue.
        assertTrue(AppTests.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000));
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();       // the payment screen, on top
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();    // the order below it
        assertEquals(PaymentMethodActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(SelfOrderDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(pay.getStringExtra("orderSn"), detail.getStringExtra("orderSn"));
        java.util.List<JSONObject> unpaid = call("self/order/list", body("status", 0));
        assertEquals(before + 1, unpaid.size());
        // The first entry of the unpaid list is taken as the new order, and its number must match
        // the payment screen's.
        assertEquals(pay.getStringExtra("orderSn"), ((JSONObject) unpaid.get(0)).getString("ordernum"));
        // After the order is placed, the cart has no lines left and the confirm screen is
        // finishing.
        assertEquals(0, ((JSONObject) call("cart/item/list", new JSONObject())).getJSONArray("cartItemDtoList").size());
        assertTrue(confirm.isFinishing());
    }
}
