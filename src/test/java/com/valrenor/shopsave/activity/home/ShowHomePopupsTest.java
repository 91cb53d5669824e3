/*
 * Checks the pop-ups MainActivity starts when handed home modules. It fetches a region type's
 * modules from the backend, decodes them with the app's Gson, passes them to onHomeModels and
 * captures the next started activity. The coupon test signs in a fixed account, claims the coupon
 * through the pop-up and finds it on the user's coupon list. The ad test taps the image and
 * follows its jump to a product page.
 */
package com.valrenor.shopsave.activity.home;

import static jobs.home.HomeJobs.call;
import static jobs.home.HomeJobs.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tools.launch.AppTests.texts;
import static tools.launch.AppTests.waitFor;

import android.content.Intent;
import com.google.gson.reflect.TypeToken;
import com.valrenor.shopsave.R;
import com.valrenor.shopsave.activity.MainActivity;
import com.valrenor.shopsave.bean.HomeBean;
import app.network.GsonProvider;
import java.util.List;
import jobs.home.HomeJobs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;

/** The home pop-ups MainActivity opens from the region-5 module: the coupon pop-up (model 6) and the image ad (other models). */
@RunWith(AppTestRunner.class)
public class ShowHomePopupsTest {

    /**
     * Fetches the modules for one region type. The data field holds a JSON string, which is
     * decoded through a TypeToken so the generic list type survives erasure.
     */
    private static List<HomeBean> region(int regionType) {
        String data = call("homePage/getModelVo_V2_0", "regionType", String.valueOf(regionType)).getString("data");
        return GsonProvider.Companion.getINSTANCE().fromJson(data, new TypeToken<List<HomeBean>>() {}.getType());
    }

    private static Intent popupFor(List<HomeBean> modules) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTests.settle(500);
        // Drains every activity the main screen's own start queued, so the intent returned below
        // is only the one onHomeModels starts.
        while (next(main) != null) { }   // what the start opened
        // Always labels the list as region 5, so a list fetched for region 3 still reaches the
        // pop-up code.
        main.onHomeModels(modules, 5, true);
        return next(main);
    }

    @Test
    public void couponPopupShowsTheCouponAndClaimsIt() {
        HomeJobs.signedIn("ana@example.com", "anapass1");
        Intent intent = popupFor(region(5));
        assertEquals(ShowHomeCouponActivity.class.getName(), intent.getComponent().getClassName());
        ShowHomeCouponActivity popup = Robolectric.buildActivity(ShowHomeCouponActivity.class, intent).setup().get();
        String shown = texts(popup);
        assertTrue(shown, shown.contains("10%  COMMISSION") && shown.contains("10% off audio") && shown.contains("Any order"));
        popup.findViewById(R.id.tv_go).performClick();
        assertTrue(waitFor(popup::isFinishing, 10000));
        assertEquals("Coupon claimed", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // Status 0 lists the user's coupons, and the claimed coupon must appear there by its id.
        assertTrue(call("self/user/coupon/list", "status", "0").toJSONString().contains("\"couponId\":9002"));
    }

    @Test
    public void adPopupShowsTheImageAndFollowsItsJump() {
        HomeJobs.signedIn();
        Intent intent = popupFor(region(3));
        assertEquals(ShowHomeAdActivity.class.getName(), intent.getComponent().getClassName());
        ShowHomeAdActivity popup = Robolectric.buildActivity(ShowHomeAdActivity.class, intent).setup().get();
        popup.findViewById(R.id.iv_ad).performClick();
        Intent target = next(popup);
        assertEquals(com.valrenor.shopsave.activity.self.product2.SelfProductDetailsActivity.class.getName(), target.getComponent().getClassName());
        assertEquals(103L, target.getLongExtra("productId", 0));
        // The ad pop-up closes itself once it has started the jump.
        assertTrue(popup.isFinishing());
    }
}
