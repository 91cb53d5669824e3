/*
 * Exercises the own shop's order screens on orders created straight through the backend. The tests
 * cover listing and paying from the unpaid tab, switching tabs after an empty one, cancelling with
 * a reason, and tracking and receiving a shipped order. Status changes that would come from the
 * payment provider or the shop are written into the backend's order record by providerPaid and
 * shopShips before the screen opens. Outcomes are checked by polling the backend record's status
 * and then on screen.
 */
package jobs.self;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import backend.Shop;
import com.valrenor.shopsave.R;
import com.valrenor.shopsave.activity.h5.ShowH5Activity;
import com.valrenor.shopsave.activity.self.order.PaymentMethodActivity;
import com.valrenor.shopsave.activity.self.order.SelfOrderDetailsActivity;
import com.valrenor.shopsave.activity.self.order.SelfOrderListActivity;
import com.google.android.material.tabs.TabLayout;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;

import static jobs.self.SelfShop.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The own shop's orders: the list by status (SelfOrderListActivity) and one order (SelfOrderDetailsActivity): cancelling, tracking, receiving. */
@RunWith(AppTestRunner.class)
public class OrderTest {

    @Before
    public void setUp() {
        signIn();
    }

    private static Intent nextStarted() {
        // Waits up to five seconds for any started activity. If none comes, the get returns null
        // and the caller fails on a null intent.
        AppTests.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void listsTheUnpaidOrdersAndPaysOne() {
        String orderSn = placeOrder(202, 1);
        SelfOrderListActivity list = start(jump("44", "0", ""));     // the unpaid tab
        assertShows(list, orderSn);
        assertShows(list, "Phone Stand");
        // The order number picks out the card. Climbing to the direct child of the list gives the
        // whole row, and the row's button is the pay action the test taps.
        View card = viewIn(list.findViewById(R.id.rv), R.id.tv_company, orderSn);
        while (card.getParent() != list.findViewById(R.id.rv)) card = (View) card.getParent();
        viewIn(card, R.id.button, null).performClick();
        Intent pay = nextStarted();
        assertEquals(PaymentMethodActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(orderSn, pay.getStringExtra("orderSn"));
    }

    @Test
    public void aTabAfterAnEmptyOneCanLoadMore() {
        String orderSn = placeOrder(202, 1);
        SelfOrderListActivity list = start(jump("44", "4", ""));     // the closed tab, with no orders
        View srfl = list.findViewById(R.id.srfl);
        // The refresh layout's private load-more flag is read by reflection. On the empty closed
        // tab it turns off, because there is no next page.
        assertTrue(AppTests.waitFor(() -> !ReflectionHelpers.<Boolean>getField(srfl, "mEnableLoadMore"), 8000));   // no next page
        ((TabLayout) list.findViewById(R.id.tbl)).getTabAt(1).select();
        assertShows(list, orderSn);
        assertTrue(ReflectionHelpers.<Boolean>getField(srfl, "mEnableLoadMore"));   // its next page can come
    }

    private static SelfOrderDetailsActivity details(String orderSn) {
        Intent intent = jump("45", orderSn, "");
        // Checks that the jump resolves to the details screen before starting it, so a wrong
        // mapping fails with a plain assertion instead of a cast error.
        assertEquals(SelfOrderDetailsActivity.class.getName(), intent.getComponent().getClassName());
        SelfOrderDetailsActivity details = start(intent);
        assertShows(details, orderSn);
        return details;
    }

    @Test
    public void cancelsAnUnpaidOrderWithAReason() {
        String orderSn = placeOrder(202, 1);
        SelfOrderDetailsActivity details = details(orderSn);
        assertShows(details, "Unpaid");
        view(details, R.id.popup_trigger).performClick();
        // The cancel sheet is reached through the activity's field, since a popup window is
        // outside the activity's view tree.
        PopupWindow reasons = details.mCancelOrderPop.getPopupWindow();
        assertTrue(reasons.isShowing());
        // Picks the reason in ll_2 and then confirms. The backend's status is polled until it is
        // CANCELLED, and the screen must then show Closed.
        reasons.getContentView().findViewById(R.id.ll_2).performClick();
        reasons.getContentView().findViewById(R.id.tv_ok).performClick();
        assertTrue(AppTests.waitFor(() -> order(orderSn).getIntValue("status") == Shop.CANCELLED, 5000));
        assertShows(details, "Closed");
    }

    @Test
    public void tracksAndReceivesAShippedOrder() {
        String orderSn = placeOrder(202, 1);
        providerPaid(orderSn);
        shopShips(orderSn);
        SelfOrderDetailsActivity details = details(orderSn);
        assertShows(details, "Shipped");
        ((android.view.ViewGroup) view(details, R.id.ll_logistics)).getChildAt(0).performClick();
        Intent tracking = nextStarted();
        assertEquals(ShowH5Activity.class.getName(), tracking.getComponent().getClassName());
        assertTrue(tracking.getStringExtra("link"), tracking.getStringExtra("link").endsWith("/h5/logistics?orderSn=" + orderSn));

        view(details, R.id.tv_comfirm_delivery).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppTests.waitFor(() -> order(orderSn).getIntValue("status") == Shop.COMPLETED, 5000));
        assertShows(details, "Completed");
    }
}
