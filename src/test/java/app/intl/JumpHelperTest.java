/*
 * Drives JumpHelper.INSTANCE.jump with Jump beans parsed from JSON and reads Robolectric's record
 * of started activities to see which screen each jump type and page id opens. The follow helper is
 * the common path: it parses the JSON, asserts the jump returned true, then takes the next started
 * Intent. Jumps that return false must start nothing at all. Tab page ids start MainActivity when
 * none exists yet; once one has been built, the same kind of jump must move that activity's
 * ViewPager.
 */
package app.intl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import androidx.viewpager.widget.ViewPager;
import app.network.GsonProvider;
import com.valrenor.shopsave.R;
import com.valrenor.shopsave.activity.MainActivity;
import com.valrenor.shopsave.activity.h5.ShowH5Activity;
import com.valrenor.shopsave.activity.home.HomeSearchActivity;
import com.valrenor.shopsave.activity.message.MsgActivity;
import com.valrenor.shopsave.activity.message.MsgIncomeActivity;
import com.valrenor.shopsave.activity.message.MsgPromotionalActivity;
import com.valrenor.shopsave.activity.product.OneCategoryActivity;
import com.valrenor.shopsave.activity.product.ProductDetailsActivity;
import com.valrenor.shopsave.activity.util.AEGoActivity;
import com.valrenor.shopsave.bean.Jump;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;

/** JumpHelper's routing: the jump types and page ids the backend hands out, each to its screen. */
@RunWith(AppTestRunner.class)
public class JumpHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Parses with the shared Gson that GsonProvider holds rather than a fresh one, so the Jump
     * bean is filled by the instance the app provides.
     */
    private static Jump jump(String json) {
        return GsonProvider.Companion.getINSTANCE().fromJson(json, Jump.class);
    }

    private Intent follow(Activity from, String json) {
        // The JSON doubles as the assertion message, so a failing case names itself; every case
        // here passes the same empty strings, null and false for the other jump arguments.
        assertTrue(json, JumpHelper.INSTANCE.jump(jump(json), from, "", null, false, ""));
        // getNextStartedActivity removes the Intent it returns from the queue, so each follow call
        // sees only the start its own jump made.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachJumpOpensItsScreen() {
        // A bare, fully set-up Activity is the origin, so every jump starts from an ordinary
        // context and not from an app screen.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Type 1 is a product: the string productId "201" must arrive in the Intent as the long
        // extra 201.
        Intent product = follow(from, "{\"jumpType\":1,\"productId\":\"201\"}");
        assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(201L, product.getLongExtra("productId", -1));
        // Type 2 with an ordinary https link opens the in-app web page and passes the link
        // unchanged.
        Intent page = follow(from, "{\"jumpType\":2,\"link\":\"https://www.shop.example/h5/help\"}");
        assertEquals(ShowH5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.shop.example/h5/help", page.getStringExtra("link"));
        // Type 2 also branches on the link itself: a link on the marketplace's mobile host goes to
        // AEGoActivity instead of the web page.
        assertEquals(AEGoActivity.class.getName(), follow(from, "{\"jumpType\":2,\"link\":\"https://m.aliexpress.com/item/1.html\"}").getComponent().getClassName());
        // Type 3 reads the plural key productsId and hands it on as the category screen's long
        // "id" extra, 21 here.
        Intent category = follow(from, "{\"jumpType\":3,\"productsId\":\"21\"}");
        assertEquals(OneCategoryActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(21L, category.getLongExtra("id", -1));
        // Type 4 carries a page id; id 21 together with a gp1 term leads to the search screen.
        Intent search = follow(from, "{\"jumpType\":4,\"pageId\":\"21\",\"gp1\":\"shoes\"}");
        assertEquals(HomeSearchActivity.class.getName(), search.getComponent().getClassName());
        // Page ids 1, 2 and 5 each open a different one of the three message screens.
        assertEquals(MsgActivity.class.getName(), follow(from, "{\"jumpType\":4,\"pageId\":\"1\"}").getComponent().getClassName());
        assertEquals(MsgIncomeActivity.class.getName(), follow(from, "{\"jumpType\":4,\"pageId\":\"2\"}").getComponent().getClassName());
        assertEquals(MsgPromotionalActivity.class.getName(), follow(from, "{\"jumpType\":4,\"pageId\":\"5\"}").getComponent().getClassName());
    }

    @Test
    public void jumpsThatLeadNowhereAnswerFalse() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // A null jump, an empty link, an unknown type and a page id that is not a number must each
        // return false rather than throw.
        assertFalse(JumpHelper.INSTANCE.jump(null, from, "", null, false, ""));
        assertFalse(JumpHelper.INSTANCE.jump(jump("{\"jumpType\":2,\"link\":\"\"}"), from, "", null, false, ""));
        assertFalse(JumpHelper.INSTANCE.jump(jump("{\"jumpType\":9}"), from, "", null, false, ""));
        assertFalse(JumpHelper.INSTANCE.jump(jump("{\"jumpType\":4,\"pageId\":\"deals\"}"), from, "", null, false, ""));
        // None of the four refused jumps may have started an activity on the way.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void tabPagesBringTheMainScreenToTheirTab() {
        // AppTests.backend is called before MainActivity is built below, so its set-up is in place
        // for the screen.
        AppTests.backend();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Intent started = follow(from, "{\"jumpType\":4,\"pageId\":\"9\"}");    // no main screen yet: the one started takes tab 2
        // Building MainActivity from the captured Intent is what makes the page id carried in that
        // Intent take effect on the pager.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        ViewPager vp = main.findViewById(R.id.vp);
        // AppTests.settle(200) lets pending work run before the pager's position is read.
        AppTests.settle(200);
        assertEquals(2, vp.getCurrentItem());

        // With a MainActivity already built, page id 10 still yields a MainActivity Intent, yet
        // the assertion below is on the existing activity's pager, which must reach tab 3.
        Intent home = follow(main, "{\"jumpType\":4,\"pageId\":\"10\"}");
        AppTests.settle(200);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(3, vp.getCurrentItem());
        // Page id 8 moves the same pager to tab 1; the returned Intent is not needed here.
        follow(main, "{\"jumpType\":4,\"pageId\":\"8\"}");
        AppTests.settle(200);
        assertEquals(1, vp.getCurrentItem());
    }
}
