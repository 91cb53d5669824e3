/*
 * Checks the own shop's coupons, opened from page "49" after signing in. The list must show the
 * user's coupon, and tapping its row must start the covered-products screen with that coupon's id.
 * The used tab must show the empty-list text. The products screen is launched from the captured
 * Intent, so the id it reads is exactly the one the list sent.
 */
package jobs.self;

import android.content.Intent;
import com.valrenor.shopsave.R;
import com.valrenor.shopsave.activity.self.mine.SelfCouponActivity;
import com.valrenor.shopsave.activity.self.mine.SelfProListByCouponActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import tools.launch.AppTestRunner;

import static jobs.self.SelfShop.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The user's own-shop coupons (SelfCouponActivity) and the products a coupon covers (SelfProListByCouponActivity). */
@RunWith(AppTestRunner.class)
public class CouponTest {

    @Before
    public void setUp() {
        signIn();
    }

    @Test
    public void listsTheUsersCouponsAndOpensTheProductsOfOne() {
        SelfCouponActivity coupons = start(jump("49", "", ""));
        assertShows(coupons, "For orders over $20.00");
        android.view.ViewGroup rv = coupons.findViewById(R.id.rv);
        // The first row is expected to be the coupon whose id is 9001.
        rv.getChildAt(0).performClick();
        Intent products = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SelfProListByCouponActivity.class.getName(), products.getComponent().getClassName());
        assertEquals(9001, products.getLongExtra("couponId", 0));

        SelfProListByCouponActivity list = start(products);
        assertShows(list, "$3.00");
        assertShows(list, "9.90");                // Cotton T-Shirt, a product the coupon covers
    }

    @Test
    public void theUsedTabListsNoCouponYet() {
        SelfCouponActivity coupons = start(jump("49", "", ""));
        assertShows(coupons, "For orders over $20.00");
        ((com.google.android.material.tabs.TabLayout) coupons.findViewById(R.id.tbl)).getTabAt(1).select();
        // The empty-list text is read from app resources, so the check follows that string.
        assertShows(coupons, coupons.getString(R.string.no_coupons));
    }
}
