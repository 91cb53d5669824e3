/*
 * Opens the category screen as HomeJobs page 16 while signed out. It checks the parent-category
 * tabs, the paged content and the search entry point.
 */
package com.valrenor.shopsave.activity.product;

import static jobs.home.HomeJobs.clickItem;
import static jobs.home.HomeJobs.next;
import static jobs.home.HomeJobs.open;
import static jobs.home.HomeJobs.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tools.launch.AppTests.waitFor;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.valrenor.shopsave.R;
import com.valrenor.shopsave.activity.home.HomeSearchActivity;
import jobs.home.HomeJobs;
import org.junit.Test;
import org.junit.runner.RunWith;
import tools.launch.AppTestRunner;

@RunWith(AppTestRunner.class)
public class CategoryActivityTest {

    @Test
    public void categoriesPageShowsTheParentsAndSwitchesPagesByTab() {
        HomeJobs.signedOut();
        CategoryActivity screen = open(page(16, ""));
        RecyclerView tabs = screen.findViewById(R.id.rv_tab);
        ViewPager2 pages = screen.findViewById(R.id.vp2);
        // The tab adapter and the pager adapter both arrive after loading, so the wait covers
        // both; three parent categories give three tabs and three pages.
        assertTrue(waitFor(() -> tabs.getAdapter().getItemCount() == 3 && pages.getAdapter() != null, 10000));
        assertEquals(3, pages.getAdapter().getItemCount());
        // Tapping the third tab must move the pager to index 2.
        clickItem(tabs, 2);
        assertEquals(2, pages.getCurrentItem());
    }

    @Test
    public void searchBoxOpensTheSearchOverAllCategories() {
        HomeJobs.signedOut();
        CategoryActivity screen = open(page(16, ""));
        screen.findViewById(R.id.tv_search).performClick();
        Intent search = next(screen);
        assertEquals(HomeSearchActivity.class.getName(), search.getComponent().getClassName());
        // The search opens with searchType 2, the value the test name ties to searching over all
        // categories.
        assertEquals(2, search.getIntExtra("searchType", 0));
    }
}
