/*
 * Covers choosing a payment method for an order and the status screen shown after paying. Orders
 * come from placeOrder. The payment and status screens are built directly from intents that carry
 * the order number, not through the jump helper. Payment is followed as far as the provider's web
 * page. The order is then marked paid or cancelled on the backend to see how the status screen
 * reacts.
 */
package jobs.self;

import android.content.Intent;
import android.view.View;
import com.valrenor.shopsave.R;
import com.valrenor.shopsave.activity.h5.PayH5Activity;
import com.valrenor.shopsave.activity.self.order.PayStatusActivity;
import com.valrenor.shopsave.activity.self.order.PaymentMethodActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;

import static jobs.self.SelfShop.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Paying an order (PaymentMethodActivity → the provider's page) and its outcome (PayStatusActivity). */
@RunWith(AppTestRunner.class)
public class PaymentTest {

    @Before
    public void setUp() {
        signIn();
    }

    private static PaymentMethodActivity paymentFor(String orderSn) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentMethodActivity.class).putExtra("orderSn", orderSn);
        PaymentMethodActivity pay = Robolectric.buildActivity(PaymentMethodActivity.class, intent).setup().get();
        // The card option appearing means the method list has loaded.
        assertShows(pay, "Credit or debit card");
        return pay;
    }

    @Test
    public void paysAtTheProvidersPage() {
        String orderSn = placeOrder(202, 1);
        PaymentMethodActivity pay = paymentFor(orderSn);
        assertShows(pay, "PayPal");                                   // offered in the US
        assertFalse(AppTests.texts(pay).contains("Boleto"));          // Brazil only
        viewIn(pay.getWindow().getDecorView(), R.id.payment_method_name, "Credit or debit card");
        // Starting from the method's name view, the test climbs through its parent and further
        // ancestors up to the direct child of the list, which gives the option row that takes the
        // click.
        View card = ((View) viewIn(pay.getWindow().getDecorView(), R.id.payment_method_name, "Credit or debit card").getParent());
        while (card.getParent() != pay.findViewById(R.id.rv)) card = (View) card.getParent();
        card.performClick();
        // A short settle lets the choice register before Place order is tapped.
        AppTests.settle(200);
        view(pay, R.id.place_order).performClick();
        assertTrue(AppTests.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000));
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PayH5Activity.class.getName(), page.getComponent().getClassName());
        // The link must start with the provider's card checkout for this order. The order number
        // also travels as its own extra.
        assertTrue(page.getStringExtra("link"), page.getStringExtra("link").startsWith("https://pay.provider.example/checkout/card?orderSn=" + orderSn));
        assertEquals(orderSn, page.getStringExtra("orderSn"));
        // The payment screen closes itself once the provider's page is started.
        assertTrue(pay.isFinishing());
    }

    @Test
    public void refusesToPayWithoutAMethod() {
        PaymentMethodActivity pay = paymentFor(placeOrder(202, 1));
        view(pay, R.id.place_order).performClick();
        // With no method chosen, the tap only shows a toast and starts no activity.
        assertEquals(pay.getString(2131821285), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    private static PayStatusActivity status(String orderSn) {
        // The status screen is built from the order number and a showStatus of 0, then fully set
        // up.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayStatusActivity.class).putExtra("orderSn", orderSn).putExtra("showStatus", 0);
        return Robolectric.buildActivity(PayStatusActivity.class, intent).setup().get();
    }

    @Test
    public void showsThePaidOrderOnceTheProviderReportsIt() {
        String orderSn = placeOrder(202, 1);
        PayStatusActivity status = status(orderSn);
        AppTests.settle(500);
        // Half a second in, the unpaid order still shows the loading view. Marking the order paid
        // on the backend must switch the screen to the ok view within eight seconds.
        assertTrue(status.findViewById(R.id.ll_loading).isShown());    // still waiting for the provider
        providerPaid(orderSn);
        assertTrue(AppTests.waitFor(() -> status.findViewById(R.id.ll_ok).isShown(), 8000));
        assertFalse(status.findViewById(R.id.ll_loading).isShown());
    }

    @Test
    public void showsTheFailureOfACancelledOrder() {
        String orderSn = placeOrder(202, 1);
        // Cancels through the backend before the screen opens, so the screen finds a cancelled
        // order from the start.
        call("self/order/cancel/order", body("orderSn", orderSn));
        PayStatusActivity status = status(orderSn);
        assertShows(status, "The order was cancelled.");
        assertTrue(status.findViewById(R.id.ll_fail).isShown());
    }
}
