package scratch;

import android.app.Activity;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;

@RunWith(AppTestRunner.class)
public class Survey {
    static void run(Class<? extends Activity> c, Intent i) {
        System.out.println("=== " + c.getSimpleName());
        try {
            AppTests.backend();
            AppTests.signIn("demo@example.com", "123456");
            Activity a = Robolectric.buildActivity(c, i.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
            AppTests.settle(3000);
            System.out.println(AppTests.texts(a));
        } catch (Throwable t) {
            t.printStackTrace(System.out);
        }
    }
    @Test public void all() {
        String only = System.getProperty("only", "");
        Object[][] cases = {
            {com.valrenor.shopsave.activity.product.CategoryActivity.class, new Intent()},
            {com.valrenor.shopsave.activity.product.OneCategoryActivity.class, new Intent().putExtra("id", 1L).putExtra("title", "")},
            {com.valrenor.shopsave.activity.product.CommodityPoolActivity.class, new Intent().putExtra("poolId", 1L)},
            {com.valrenor.shopsave.activity.product.CouponActivity.class, new Intent()},
            {com.valrenor.shopsave.activity.product.HotProductActivity.class, new Intent().putExtra("hotSearchType", 0).putExtra("title", "")},
            {com.valrenor.shopsave.activity.product.ProductDetailsActivity.class, new Intent().putExtra("productId", 101L)},
            {com.valrenor.shopsave.activity.product.ProductGiftActivity.class, new Intent().putExtra("productId", 101L)},
            {com.valrenor.shopsave.activity.product.SingleBrandActivity.class, new Intent().putExtra("indexStoreId", 1L)},
            {com.valrenor.shopsave.activity.home.GiftActivity.class, new Intent()},
            {com.valrenor.shopsave.activity.home.RemindActivity.class, new Intent()},
            {com.valrenor.shopsave.activity.home.ScanerActivity.class, new Intent()},
            {com.valrenor.shopsave.activity.home.HomeSearchActivity.class, new Intent().putExtra("searchInfo", "shirt")},
            {com.valrenor.shopsave.activity.mine.CollectActivity.class, new Intent()},
        };
        for (Object[] c : cases) {
            @SuppressWarnings("unchecked") Class<? extends Activity> k = (Class<? extends Activity>) c[0];
            if (only.isEmpty() || only.contains(k.getSimpleName())) run(k, (Intent) c[1]);
        }
    }
}
