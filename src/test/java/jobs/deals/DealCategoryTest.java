/*
 * Opens DealCategoryActivity through jump code "38" with category id "3", then checks that the
 * tabs load and that the pager lands on the asked category. It also checks that this category's
 * list shows only its own deals, with the smallest discount first.
 */
package jobs.deals;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import app.deals.list.DealListFragment;
import com.google.android.material.tabs.TabLayout;
import com.valrenor.shopsave.R;
import com.valrenor.shopsave.activity.deal.DealCategoryActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;

import static jobs.deals.Deals.*;
import static org.junit.Assert.*;

/** The deal categories (DealCategoryActivity): a tab a category, opened on the asked one, each with its deals. */
@RunWith(AppTestRunner.class)
public class DealCategoryTest {

    @Test
    public void opensOnTheAskedCategoryWithItsDealsSmallestDiscountFirst() {
        Intent intent = jump("38", "3");
        assertEquals(DealCategoryActivity.class.getName(), intent.getComponent().getClassName());
        DealCategoryActivity page = start(intent);
        TabLayout tabs = (TabLayout) view(page, R.id.tbl);
        // Tabs arrive asynchronously: four in all, with Home at index 2.
        assertTrue(AppTests.waitFor(() -> tabs.getTabCount() == 4, 8000));
        assertEquals("Home", tabs.getTabAt(2).getText().toString());
        ViewPager pager = (ViewPager) view(page, R.id.vp);
        assertEquals(2, pager.getCurrentItem());
        DealListFragment home = null;
        // The fragment is picked by its "id" argument, because a ViewPager also keeps fragments
        // for neighbouring tabs.
        for (Fragment f : page.getSupportFragmentManager().getFragments())
            if (f instanceof DealListFragment && f.getArguments().getLong("id") == 3L) home = (DealListFragment) f;
        DealListFragment list = home;
        assertNotNull(list);
        assertTrue(AppTests.waitFor(() -> textsOf(list.requireView()).contains("Coffee grinder"), 8000));
        String texts = textsOf(list.requireView());
        assertTrue(texts, texts.indexOf("Coffee grinder") < texts.indexOf("Storage boxes"));   // 26% before 28%
        // Headphones deal belongs to another category, and "Smallest discount" is the sort label
        // shown.
        assertFalse(texts.contains("Headphones deal"));
        assertTrue(texts.contains("Smallest discount"));
    }
}
