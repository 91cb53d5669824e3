/*
 * Opens DealMiddlePageActivity through a jump that carries a page id and a code in gp1, and checks
 * a store page, a custom page and a code that matches nothing. The page data arrives after start,
 * so tests wait for the title in tv_store_name before checking which deals, partner stores and
 * banners appear. Taps are checked by the intent they start, read with nextStarted.
 */
package jobs.deals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewpager.widget.ViewPager;
import com.valrenor.shopsave.R;
import com.valrenor.shopsave.activity.deal.DealDetailsActivity;
import com.valrenor.shopsave.activity.deal.DealHomeActivity;
import com.valrenor.shopsave.activity.deal.DealMiddlePageActivity;
import com.valrenor.shopsave.activity.store.AlderelStoreDetailsActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;

import static jobs.deals.Deals.*;
import static org.junit.Assert.*;

/** The deal middle pages (DealMiddlePageActivity): a deal store's page (type 0) and a custom page (type 1). */
@RunWith(AppTestRunner.class)
public class DealMiddlePageTest {

    /**
     * Waits for nothing after start; each test waits for its own marker, because an unknown code
     * must be able to close the page.
     */
    private static DealMiddlePageActivity open(String pageId, String code) {
        Intent intent = jump(pageId, code);
        assertEquals(DealMiddlePageActivity.class.getName(), intent.getComponent().getClassName());
        return start(intent);
    }

    @Test
    public void aStorePageShowsTheStoreItsDealsAndPartnerStores() {
        DealMiddlePageActivity page = open("36", "gadget");
        assertTrue(AppTests.waitFor(() -> "Gadget Corner".equals(text(page, R.id.tv_store_name)), 8000));
        assertBefore(page, "Power bank", "Car holder");      // the smallest discount first: 13%, 15%
        // The store page lists only that store's deals, so a deal of another store must be absent.
        assertFalse(AppTests.texts(page).contains("Winter jackets"));   // another store's deal
        assertShows(page, "TechPoint");
        // The store page hides its banner group, while the custom page below shows it.
        assertEquals(View.GONE, page.findViewById(R.id.fvg_banner).getVisibility());
        // Tapping a partner store row starts AlderelStoreDetailsActivity with that store's id,
        // 802, as a long extra.
        itemOf(view(page, R.id.rv_store), "TechPoint").performClick();
        Intent store = nextStarted();
        assertEquals(AlderelStoreDetailsActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(802L, store.getLongExtra("", 0));
    }

    @Test
    public void aCustomPageShowsItsNameBannersAndDealsAndGoesBackToTheDealsHome() {
        DealMiddlePageActivity page = open("37", "blackfriday");
        assertTrue(AppTests.waitFor(() -> "Black Friday picks".equals(text(page, R.id.tv_store_name)), 8000));
        assertShows(page, "Earbuds at half price");
        assertShows(page, "Running shoes");
        assertFalse(AppTests.texts(page).contains("Power bank"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.fvg_banner).getVisibility());
        // The banner widget may wrap its ViewPager deeper in its own layout, so firstPager
        // searches below it.
        ViewPager pager = firstPager(page.findViewById(R.id.banner));
        ((ViewGroup) pager).getChildAt(0).performClick();
        Intent deal = nextStarted();
        assertEquals(DealDetailsActivity.class.getName(), deal.getComponent().getClassName());
        // Back both finishes the page and starts DealHomeActivity, so it leads to the deals home
        // and not only to the previous screen.
        view(page, R.id.iv_back).performClick();
        assertTrue(page.isFinishing());
        assertEquals(DealHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void anUnknownCodeClosesThePage() {
        DealMiddlePageActivity page = open("36", "nowhere");
        // The page closes itself once the code finds nothing, so the test waits for isFinishing
        // instead of checking it at once.
        assertTrue(AppTests.waitFor(page::isFinishing, 8000));
    }

    /**
     * Depth-first search in child order that returns the first ViewPager found, or null when the
     * tree has none or the root is a plain view.
     */
    private static ViewPager firstPager(View root) {
        if (root instanceof ViewPager) return (ViewPager) root;
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            ViewPager found = firstPager(((ViewGroup) root).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
