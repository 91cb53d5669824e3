/*
 * Drives the deals home screen under Robolectric. Each test reaches it through the app's own jump
 * and start helpers and waits for the first deal to show. It then clicks views found by id or by
 * text and checks what the list shows or which activity the app starts next. The list fragment is
 * reached through two fragment managers, so tests can read its page counter and adapter records
 * directly. Timing rests on AppTests.waitFor polling with an 8000 ms limit, and on settle pauses
 * where an animation must end first.
 */
package jobs.deals;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import app.deals.list.DealListFragment;
import app.popup.GoodsFilterPopup;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.valrenor.shopsave.R;
import com.valrenor.shopsave.activity.deal.DealDetailsActivity;
import com.valrenor.shopsave.activity.deal.DealHomeActivity;
import com.valrenor.shopsave.activity.deal.DealSearchActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;

import static jobs.deals.Deals.*;
import static org.junit.Assert.*;

/** The deals home (DealHomeActivity with app.deals.list.HomeFragment and its DealListFragment): list, sort, filter, paging. */
@RunWith(AppTestRunner.class)
public class DealHomeTest {

    /**
     * Checks that the jump intent targets DealHomeActivity before starting it, so a routing change
     * fails here rather than as a missing view later; waiting for the headphones deal means the
     * first page has loaded before any test acts.
     */
    private static DealHomeActivity open() {
        Intent intent = jump("34", "");
        assertEquals(DealHomeActivity.class.getName(), intent.getComponent().getClassName());
        DealHomeActivity home = start(intent);
        assertShows(home, "Headphones deal");
        return home;
    }

    private static DealListFragment list(DealHomeActivity home) {
        // Takes the activity's first fragment and then that fragment's first child; a different
        // fragment order here makes the cast or the get(0) throw instead of returning the list.
        return (DealListFragment) home.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(0);
    }

    @Test
    public void opensWithTheBiggestDiscountsFirst() {
        DealHomeActivity home = open();
        // assertBefore compares positions in the collected texts, which follow the view tree's
        // child order, so on a vertical list this is screen order.
        assertBefore(home, "Headphones deal", "Bluetooth speaker");   // 60% off before 58% off
        assertShows(home, "$4.40");
        assertShows(home, "-60%");
        assertEquals("Biggest discount", text(home, R.id.tv_soft_choice));
        // The click goes to the cl_item view inside the row holding the title, and the started
        // intent must carry that deal's id, 505, as the long extra "id".
        viewIn(itemOf(view(home, R.id.rv), "Headphones deal"), R.id.cl_item, null).performClick();
        Intent deal = nextStarted();
        assertEquals(DealDetailsActivity.class.getName(), deal.getComponent().getClassName());
        assertEquals(505L, deal.getLongExtra("id", 0));
    }

    @Test
    public void sortStripAsksForTheNewestFirst() {
        DealHomeActivity home = open();
        // Opening the sort strip must show ll_more before a sort option can be picked.
        view(home, R.id.tv_soft_choice).performClick();
        assertEquals(View.VISIBLE, view(home, R.id.ll_more).getVisibility());
        view(home, R.id.tv_4).performClick();
        // The wait needs both the new label and a page counter of 2: after a reload of the first
        // page the counter points at the next page to fetch.
        assertTrue(AppTests.waitFor(() -> AppTests.texts(home).contains("Newest") && list(home).getPageNum() == 2, 8000));
        assertBefore(home, "Power bank", "Coffee grinder");             // 20 Dec before 19 Dec
    }

    @Test
    public void filterByCategoryShowsOnlyThatCategory() {
        DealHomeActivity home = open();
        view(home, R.id.tv_filter).performClick();
        // The list holds a filter wrapper whose own getFilterPopup gives the GoodsFilterPopup that
        // owns the PopupWindow.
        GoodsFilterPopup filter = list(home).getFilterPopup().getFilterPopup();
        PopupWindow window = filter.getPopupWindow();
        assertTrue(window.isShowing());
        View content = window.getContentView();
        // Category rows arrive after the popup opens, so the Home row is waited for before it is
        // clicked.
        assertTrue(AppTests.waitFor(() -> rowOf(content, "Home") != null, 8000));
        rowOf(content, "Home").performClick();
        // The row is looked up again after the click, and its tv_tag_checkbox must now be checked.
        assertTrue(((CheckBox) viewIn(rowOf(content, "Home"), R.id.tv_tag_checkbox, null)).isChecked());
        viewIn(content, R.id.tv_done, null).performClick();
        assertFalse(window.isShowing());
        // Waits for the headphones deal to leave the list, so the old unfiltered list cannot
        // satisfy the checks that follow.
        assertTrue(AppTests.waitFor(() -> !AppTests.texts(home).contains("Headphones deal"), 8000));
        assertShows(home, "Kitchen week");
        assertShows(home, "Bed linen sale");
    }

    @Test
    public void loadingMoreAppendsTheNextPageUntilNoneIsLeft() {
        DealHomeActivity home = open();
        DealListFragment list = list(home);
        // The first page holds 20 records; one load-more adds the remaining 4, giving 24, and
        // moves the counter to 3.
        assertEquals(20, list.getMDealRvAdapter().getRecords().size());
        SmartRefreshLayout refresh = (SmartRefreshLayout) view(home, R.id.srfl);
        refresh.autoLoadMore();
        assertTrue(AppTests.waitFor(() -> list.getMDealRvAdapter().getRecords().size() == 24, 8000));
        assertEquals(3, list.getPageNum());
        // Index 23 is the last record, so with the biggest discounts first it has the smallest
        // discount.
        assertEquals("Power bank", list.getMDealRvAdapter().getRecords().get(23).getDeal().getDealTitle());   // 13% off, the smallest
        AppTests.settle(1000);   // the load-more's closing animation ends first (autoRefresh is ignored while it runs)
        refresh.autoRefresh();
        // A refresh starts again from the first page: back to 20 records and a counter of 2.
        assertTrue(AppTests.waitFor(() -> list.getPageNum() == 2 && list.getMDealRvAdapter().getRecords().size() == 20, 8000));
    }

    @Test
    public void searchBarOpensTheDealSearch() {
        DealHomeActivity home = open();
        // tv_back is the search bar on this screen; it starts DealSearchActivity with an empty
        // searchText extra.
        view(home, R.id.tv_back).performClick();
        Intent next = nextStarted();
        assertEquals(DealSearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", next.getStringExtra("searchText"));
    }
}
