/*
 * Opens the partner store list through a jump, waits for its category tabs, and reads each
 * category's AlderelStoreFragment from the activity's fragments. shown waits for a text inside one
 * fragment and returns all of that fragment's texts, so tests can check order, presence and
 * absence in a single string. The tests cover the cashback list, re-sorting, switching category,
 * the coupon list with its login rule, and the search bar's hand-off.
 */
package jobs.deals;

import android.content.Intent;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import app.store.AlderelStoreFragment;
import com.google.android.material.tabs.TabLayout;
import com.valrenor.shopsave.R;
import com.valrenor.shopsave.activity.login.LoginActivity;
import com.valrenor.shopsave.activity.store.AlderelSearchActivity;
import com.valrenor.shopsave.activity.store.AlderelStoreActivity;
import com.valrenor.shopsave.activity.store.AlderelStoreDetailsActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;

import static jobs.deals.Deals.*;
import static org.junit.Assert.*;

/** The partner stores (AlderelStoreActivity with a tab a store category, each an AlderelStoreFragment): lists, sorting, coupons. */
@RunWith(AppTestRunner.class)
public class StoreListTest {

    private static AlderelStoreActivity open(String pageId) {
        Intent intent = jump(pageId, "");
        assertEquals(AlderelStoreActivity.class.getName(), intent.getComponent().getClassName());
        AlderelStoreActivity page = start(intent);
        TabLayout tabs = (TabLayout) view(page, R.id.tbl);
        // The tabs are filled after the categories load, so open waits until four tabs exist
        // before returning.
        assertTrue(AppTests.waitFor(() -> tabs.getTabCount() == 4, 8000));
        return page;
    }

    /** The page the pager shows: the fragment for that category id (-1 for "All"). */
    static AlderelStoreFragment page(FragmentActivity activity, long categoryId) {
        // Scans the activity's fragments for the one whose "id" argument equals the category; a
        // page the pager has not created yet ends in the AssertionError below.
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof AlderelStoreFragment && f.getArguments().getLong("id") == categoryId) return (AlderelStoreFragment) f;
        throw new AssertionError("no store page " + categoryId);
    }

    static String shown(AlderelStoreFragment page, String text) {
        // Waits up to 8000 ms for the text, then returns the fragment's texts as they are after
        // the wait.
        assertTrue(AppTests.waitFor(() -> textsOf(page.requireView()).contains(text), 8000));
        return textsOf(page.requireView());
    }

    @Test
    public void opensWithCategoryTabsAndTheCashbackStoresNewestFirst() {
        AlderelStoreActivity activity = open("31");
        TabLayout tabs = (TabLayout) view(activity, R.id.tbl);
        assertEquals("All", tabs.getTabAt(0).getText().toString());
        assertEquals("Electronics", tabs.getTabAt(2).getText().toString());
        AlderelStoreFragment all = page(activity, -1);
        String texts = shown(all, "StyleHub");
        assertTrue(texts, texts.indexOf("GadgetWorld") < texts.indexOf("StyleHub"));   // 804 before 801
        assertTrue(texts.contains("Save up to 8.5%"));
        assertFalse(texts.contains("ShoeBox"));                                         // no cashback
        // A store row opens AlderelStoreDetailsActivity with that store's id, 802, as a long
        // extra.
        itemOf(all.requireView(), "TechPoint").performClick();
        Intent details = nextStarted();
        assertEquals(AlderelStoreDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(802L, details.getLongExtra("", 0));
    }

    @Test
    public void sortPanelAndCategoryTabChangeTheList() {
        AlderelStoreActivity activity = open("31");
        AlderelStoreFragment all = page(activity, -1);
        shown(all, "StyleHub");
        viewIn(all.requireView(), R.id.tv_soft_choice, null).performClick();
        viewIn(all.requireView(), R.id.tv_2, null).performClick();                     // the stores' own order
        // Needs both the "Default" label and the reversed order, so a label change alone does not
        // pass.
        assertTrue(AppTests.waitFor(() -> { String t = textsOf(all.requireView()); return t.contains("Default") && t.indexOf("StyleHub") < t.indexOf("GadgetWorld"); }, 8000));
        ((ViewPager) view(activity, R.id.vp)).setCurrentItem(2);
        // Pager item 2 is the Electronics tab checked in the first test, and its fragment carries
        // category id 2.
        String electronics = shown(page(activity, 2), "TechPoint");
        assertTrue(electronics.contains("GadgetWorld"));
        assertFalse(electronics.contains("StyleHub"));
    }

    @Test
    public void couponStoresShowTheirCodesAndNeedALoginToUseThem() {
        // Signed out, tapping a coupon store must lead to LoginActivity.
        signOut();
        AlderelStoreActivity activity = open("32");
        AlderelStoreFragment all = page(activity, -1);
        String texts = shown(all, "Coupon: STYLE10");
        // A coupon store row shows its validity dates as one range.
        assertTrue(texts.contains("2026-12-01 — 2027-01-31"));
        assertTrue(texts.contains("Get discount"));          // TechPoint's coupon has no code
        assertTrue(texts.contains("ShoeBox"));
        assertFalse(texts.contains("TravelNow"));            // no coupon
        itemOf(all.requireView(), "StyleHub").performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void searchBarOpensTheStoreSearch() {
        AlderelStoreActivity activity = open("32");
        view(activity, R.id.tv_back).performClick();
        Intent next = nextStarted();
        assertEquals(AlderelSearchActivity.class.getName(), next.getComponent().getClassName());
        // The coupon list's search bar passes hasCouponType 2 to the store search.
        assertEquals(2, next.getIntExtra("hasCouponType", 0));
    }
}
