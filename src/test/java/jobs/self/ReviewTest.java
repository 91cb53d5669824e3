/*
 * Tests writing and reading product reviews against the backend. receivedOrder takes an order all
 * the way to received through backend calls and direct status changes, so the review screen sees
 * an order that can be reviewed. A merely placed order is used to show that a review is refused.
 * Review counts read from the backend before and after submitting prove that a review was stored.
 */
package jobs.self;

import android.content.Intent;
import android.widget.EditText;
import com.alibaba.fastjson.JSONObject;
import com.valrenor.shopsave.R;
import com.valrenor.shopsave.activity.self.product2.AddReviewsActivity;
import com.valrenor.shopsave.activity.self.product2.ReviewsListActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import per.wsj.library.AndRatingBar;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;

import static jobs.self.SelfShop.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Reviews of the own shop's products: writing one for a received order (AddReviewsActivity), reading them (ReviewsListActivity). */
@RunWith(AppTestRunner.class)
public class ReviewTest {

    @Before
    public void setUp() {
        signIn();
    }

    /** An order of the product that the user has received; answers its id. */
    private static long receivedOrder(long productId) {
        // The order is placed, then marked paid and shipped on the backend record, then confirmed
        // received through the user's own call.
        String orderSn = placeOrder(productId, 1);
        providerPaid(orderSn);
        shopShips(orderSn);
        call("self/order/confirm/receipt", body("orderSn", orderSn));
        return order(orderSn).getLongValue("orderId");
    }

    private static int reviewsOf(long productId) {
        JSONObject page = call("evaluate/query", body("productId", productId, "pageSize", 100));
        // The total in evaluateList counts every review, not just the page of up to 100.
        return page.getJSONObject("evaluateList").getIntValue("total");
    }

    @Test
    public void writesAReviewForAReceivedOrderAndListsIt() {
        long orderId = receivedOrder(302);
        int before = reviewsOf(302);
        // The jump carries the product id and the order id as its two parameters.
        AddReviewsActivity add = start(jump("42", "302", String.valueOf(orderId)));
        AppTests.settle(1000);                                   // the order's review state answers
        ((EditText) add.findViewById(R.id.et_content)).setText("Sturdy spatulas, easy to clean.");
        ((AndRatingBar) add.findViewById(R.id.rb)).setRating(4f);
        add.findViewById(R.id.tv_add).performClick();
        // Submitting finishes the screen, the backend count must grow by exactly one, and the list
        // page must then show the text.
        assertTrue(AppTests.waitFor(add::isFinishing, 5000));
        assertEquals(before + 1, reviewsOf(302));

        ReviewsListActivity list = start(jump("41", "302", ""));
        assertShows(list, "Sturdy spatulas, easy to clean.");
    }

    @Test
    public void refusesAReviewBeforeTheOrderIsReceived() {
        String orderSn = placeOrder(302, 1);
        // Same screen as before, but the order is only placed, not received.
        AddReviewsActivity add = start(jump("42", "302", String.valueOf(order(orderSn).getLongValue("orderId"))));
        AppTests.settle(1000);
        ((EditText) add.findViewById(R.id.et_content)).setText("Not here yet");
        add.findViewById(R.id.tv_add).performClick();
        // The app answers with its comment-disabled toast and the screen stays open.
        assertEquals(add.getString(R.string.shop_comment_disabled), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void writeAReviewOpensTheReceivedOrder() {
        long orderId = receivedOrder(303);
        ReviewsListActivity list = start(jump("41", "303", ""));
        AppTests.settle(1000);
        // With a received order for 303, the write-review button opens the review screen for that
        // order and that product.
        list.findViewById(R.id.tv_add).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddReviewsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(orderId, next.getLongExtra("orderId", 0));
        assertEquals(303, next.getLongExtra("productId", 0));
    }
}
