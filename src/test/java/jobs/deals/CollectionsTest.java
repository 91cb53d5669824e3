/*
 * Seeds a liked store and a collected deal through backend calls, then reaches CollectActivity
 * through jump code "12" and checks both of its pager pages. Deleting the deal is checked twice,
 * on the backend list and in the shown list. The like on store 804 is undone at the end with type
 * 0.
 */
package jobs.deals;

import android.content.Intent;
import android.view.View;
import androidx.viewpager.widget.ViewPager;
import app.deals.list.DealListFragment;
import androidx.fragment.app.Fragment;
import com.alibaba.fastjson.JSONObject;
import com.valrenor.shopsave.R;
import com.valrenor.shopsave.activity.mine.CollectActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;

import static jobs.deals.Deals.*;
import static org.junit.Assert.*;

/** The user's liked stores and collected deals (the store and deal pages of CollectActivity, its jump from the Mine tab). */
@RunWith(AppTestRunner.class)
public class CollectionsTest {

    /**
     * Reads the records of the first backend page of up to 20 collected deals.
     */
    private static List<Object> collected() {
        return ((JSONObject) call("deal/collection/getList", "pageNum", 1, "pageSize", 20)).getJSONArray("records");
    }

    @Test
    public void listsTheLikedStoresAndCollectedDealsAndDeletesADeal() {
        signIn();
        call("nations/likeCampaign", "id", 804, "type", 1);
        call("deal/collection/editstatus", "dealid", 511, "collectionStatus", 1);
        Intent intent = jump("12", "");
        assertEquals(CollectActivity.class.getName(), intent.getComponent().getClassName());
        CollectActivity page = start(intent);
        ViewPager pager = (ViewPager) view(page, R.id.vp);
        // Page 1 holds the liked stores and page 2 the collected deals.
        pager.setCurrentItem(1);
        StoreListTest.shown(StoreListTest.page(page, -1), "GadgetWorld");
        pager.setCurrentItem(2);
        DealListFragment deals = null;
        // Finds the deal list by scanning the fragment manager; if there were several
        // DealListFragments, the last one would win.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) if (f instanceof DealListFragment) deals = (DealListFragment) f;
        DealListFragment list = deals;
        assertTrue(AppTests.waitFor(() -> textsOf(list.requireView()).contains("Bed linen sale"), 8000));
        // The item's right menu button removes deal 511 from the collection.
        itemOf(list.requireView(), "Bed linen sale").findViewById(R.id.ivRightMenu).performClick();
        assertTrue(AppTests.waitFor(() -> collected().stream().noneMatch(d -> ((JSONObject) d).getLongValue("id") == 511), 8000));
        assertTrue(AppTests.waitFor(() -> !textsOf(list.requireView()).contains("Bed linen sale"), 8000));
        call("nations/likeCampaign", "id", 804, "type", 0);
    }
}
