/*
 * Opens the flash sale and the new-user offers by their page numbers after signing in, and checks
 * what each lists. The flash sale test taps a product and reads the Intent it started, without
 * launching it, to check the target screen and the product id. The new-user test places an order
 * first, so the account already counts as an old customer.
 */
package jobs.self;

import android.content.Intent;
import com.valrenor.shopsave.activity.self.FlashSaleActivity;
import com.valrenor.shopsave.activity.self.NewUserActivity;
import com.valrenor.shopsave.activity.self.product2.SelfProductDetailsActivity;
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

/** The own shop's areas: the flash sale (FlashSaleActivity) and the new-user offers (NewUserActivity). */
@RunWith(AppTestRunner.class)
public class AreaTest {

    @Before
    public void setUp() {
        signIn();
    }

    @Test
    public void flashSaleListsItsProductsAndOpensOne() {
        FlashSaleActivity sale = start(jump("58", "", ""));
        assertShows(sale, "Wireless Earbuds");
        assertShows(sale, "Ceramic Vase");
        assertFalse(AppTests.texts(sale).contains("Cotton T-Shirt"));    // not in the sale
        clickText(sale, "Wireless Earbuds");
        // The started Intent is only inspected here, never launched.
        Intent product = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SelfProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        // The default of 0 is returned when the extra is missing, so a missing id fails as a
        // mismatch against 203.
        assertEquals(203, product.getLongExtra("productId", 0));
    }

    @Test
    public void newUserOffersTellAnOldCustomerTheyAreForNewUsers() {
        placeOrder(202, 1);                                                // the user has ordered before
        NewUserActivity offers = start(jump("59", "", ""));
        assertShows(offers, "Silicone Spatula Set");
        // The expected toast is an app string read by its id and compared with the most recent
        // toast.
        assertEquals(offers.getString(2131821616), ShadowToast.getTextOfLatestToast());
    }
}
