/*
 * Starts the app the way a phone does, through WelcomeActivity's first run into MainActivity, then
 * checks the Home tab's tab strip and its For-you page against what the test backend serves. Each
 * test starts the app anew through HomeScreens and waits in list() until the product feed's rows
 * (view type 64) exist, so the modules above them are loaded before anything is read. Rows, texts
 * and clicks go through HomeScreens, and started intents are read from the application's shadow.
 * The outage test changes a system property and a cached service, and it restores both in a
 * finally block before its retry part runs.
 */
package jobs.home;

import static jobs.home.HomeScreens.page;
import static jobs.home.HomeScreens.row;
import static jobs.home.HomeScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.config.HomeDataCache;
import app.event.IntTag;
import app.home.HomeTabFragment;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.valrenor.shopsave.R;
import com.valrenor.shopsave.activity.MainActivity;
import com.valrenor.shopsave.activity.home.HomeSearchActivity;
import com.valrenor.shopsave.activity.product.ProductDetailsActivity;
import com.valrenor.shopsave.activity.self.product2.SelfProductDetailsActivity;
import home.HomeAllFragment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;

/** The Home tab (HomeTabFragment) and its first page, the home modules (home.HomeAllFragment), from the app's start. */
@RunWith(AppTestRunner.class)
public class HomeTabTest {
    /**
     * Every started intent below is read from this application's shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Waiting for a feed row means the first load has reached the list, so counts and row lookups
     * see every module. The assertion fails if no such row appears within 15 seconds.
     */
    private static RecyclerView list(HomeAllFragment page) {
        RecyclerView rv = page.requireView().findViewById(R.id.rv);
        HomeScreens.waitForRowType(rv, 64);  // the product feed comes after the modules
        return rv;
    }

    @Test
    public void homeTabShowsTheTabsAndEveryModuleTheBackendComputed() {
        MainActivity main = HomeScreens.startApp().get();
        HomeTabFragment tab = HomeScreens.homeTab(main);
        HomeAllFragment forYou = page(tab, HomeAllFragment.class);
        RecyclerView rv = list(forYou);

        TabLayout tabs = tab.requireView().findViewById(R.id.tbl);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) names.add(String.valueOf(tabs.getTabAt(i).getText()));
        assertEquals(Arrays.asList("For you", "Fashion", "Electronics", "Home"), names);
        assertTrue("the floating image", forYou.requireView().findViewById(R.id.rl_suspension).getVisibility() == View.VISIBLE);

        // rows() scrolls to each position before reading it, so rows below the screen get a bound
        // holder too. Without that, their holders would be null and the assertion in rows() would
        // fail.
        List<HomeScreens.Row> rows = rows(rv);
        List<String> kinds = new ArrayList<>();
        for (HomeScreens.Row row : rows) kinds.add(row.kind());
        // The order is checked exactly, including the repeated SelfProductSearchHolder entries.
        // One changed module type or one missing feed product breaks this list.
        assertEquals(Arrays.asList("HomeBannerHolder", "BroadcastHolder", "HomeCarouselHolder", "BannerHolder", "ModelGridHolder",
                "HomeSingleImageHolder", "StoreViewHolder", "StoreSectionHolder", "SectionViewHolder", "HomeModel11ViewHolder",
                "ProductGridHolder", "ImageTitleHolder", "BannerHolder2", "ModuleListHolder", "HomeDealsHolder", "DealsViewHolder",
                "ContentListViewHolder", "Model26ViewHolder", "ProductCardHolder", "ProductCardViewHolder", "ProductSectionHolder",
                "ProductGroupHolder", "ContentGridHolder", "HomeProductListHolder", "FlashSaleHolder",
                // the feed: its title, then the products of the first page, an image module before the second product
                "EmptyHolder", "SelfProductSearchHolder", "SingleImageHolder", "SelfProductSearchHolder", "SelfProductSearchHolder",
                "SelfProductSearchHolder", "SelfProductSearchHolder", "SelfProductSearchHolder"), kinds);

        // Each pair is a holder's simple name and a piece of the " | "-joined visible texts it
        // must contain. row() returns the first row of a kind, so both ModuleListHolder pairs test
        // the same first row, and so do both FlashSaleHolder pairs. That row must therefore show
        // both coupons, or both sale blocks. A price split over two TextViews reads as "$ | 9.90".
        String[][] shown = {
                {"BroadcastHolder", "Free shipping on orders over $49"},
                {"HomeCarouselHolder", "Fashion | Electronics | Home | Earbuds | Sneakers"},
                {"BannerHolder", "Brand days"},
                {"ModelGridHolder", "Top categories"},
                // a partner store with its offers: sale price, struck price, commission
                {"StoreViewHolder", "Valrenor Outlet | Everyday fashion and home goods | $ | 9.90 | $14.90 | $0.79"},
                {"StoreSectionHolder", "Gadget Corner best sellers | USB-C Cable 2m | $0.36"},
                {"SectionViewHolder", "Partner picks | Valrenor Outlet | Everyday fashion"},
                {"HomeModel11ViewHolder", "Weekly picks | Six picks, two pages | -33% | Cotton T-Shirt | $9.90 | $0.79"},
                {"ProductGridHolder", "Weekly picks | Refreshed weekly | Under $10"},
                {"ImageTitleHolder", "Winter collection | Shop now"},
                {"BannerHolder2", "Picked for you | See all | Chef Knife | Spatulas"},
                // coupons: a fixed amount in the user's currency, a percentage
                {"ModuleListHolder", "$3.00 | COMMISSION | $3 off over $20 | For every order"},
                {"ModuleListHolder", "10% | COMMISSION | 10% off audio"},
                {"HomeDealsHolder", "Earbuds at half price | $24.90 | $49.90"},
                {"DealsViewHolder", "Deals of the day | -34% | $39.00 | $59.00"},
                {"ContentListViewHolder", "Gift guides"},
                {"Model26ViewHolder", "Wireless Earbuds | $ | 24.90 | -50% | $49.90 | $3.00 | 1500 sold"},
                {"ProductCardHolder", "Editor's choice | Running Sneakers | $39.00 | $59.00"},
                {"ProductCardViewHolder", "LED String Lights | $11.00 | $16.00"},
                {"ProductSectionHolder", "Best sellers | View more> | 44% OFF | $4.50 | 50% OFF | $24.90"},
                {"ProductGroupHolder", "Kitchen picks | -27% | Chef Knife | $17.50 | $24.00"},
                {"ContentGridHolder", "Quick links | NEW | More | Fashion | Electronics | Home | Best deal"},
                {"HomeProductListHolder", "New in | Fresh this week | $21.00 | $6.90 | $15.50"},
                {"FlashSaleHolder", "Flash sale"},
                {"FlashSaleHolder", "-50% | $24.90 | $49.90 | -44% | $4.50 | $7.99"},
                {"SelfProductSearchHolder", "$ | 9.90"},
        };
        for (String[] expected : shown) {
            String texts = row(rows, expected[0]).texts;
            assertTrue(expected[0] + " shows: " + texts, texts.contains(expected[1]));
        }
        // The store section holds its own nested list. The item at position 1, the second best
        // seller, must carry the icon_top2 drawable, and the drawable's shadow shows which
        // resource it was created from.
        RecyclerView ranked = row(rows, "StoreSectionHolder").holder.itemView.findViewById(R.id.rv_recycler_view);
        ImageView second = ranked.getLayoutManager().findViewByPosition(1).findViewById(R.id.image_badge);
        assertEquals(R.mipmap.icon_top2, shadowOf(second.getDrawable()).getCreatedFromResId());   // the best seller's rank
    }

    @Test
    public void feedLoadsMorePagesUntilTheProductsEnd() {
        MainActivity main = HomeScreens.startApp().get();
        HomeAllFragment forYou = page(HomeScreens.homeTab(main), HomeAllFragment.class);
        RecyclerView rv = list(forYou);
        SmartRefreshLayout srfl = forYou.requireView().findViewById(R.id.srfl);
        // A count over all adapter positions, bound or not.
        assertEquals(6, count(rv, 64));  // the first page: three blocks of two products

        // autoLoadMore returns true here because it starts a load. The second page brings the feed
        // to twelve products.
        assertTrue(srfl.autoLoadMore());
        assertTrue(AppTests.waitFor(() -> count(rv, 64) == 12, 10000));  // the seed's twelve products
        // Lets the finished load settle before the next load-more call.
        AppTests.settle(1500);
        // A third page is still requested. It comes back empty, so the following call returns
        // false and the count stays at twelve.
        assertTrue(srfl.autoLoadMore());
        AppTests.settle(1500);
        assertFalse("an empty page ends the feed", srfl.autoLoadMore());
        assertEquals(12, count(rv, 64));
    }

    @Test
    public void aUserInfoUpdateReloadsTheWholeFeedOnResumeWithoutRepeatingIt() {
        ActivityController<MainActivity> controller = HomeScreens.startApp();
        RecyclerView rv = list(page(HomeScreens.homeTab(controller.get()), HomeAllFragment.class));
        int rows = rv.getAdapter().getItemCount();

        // The event is IntTag 7001, the user-info update this test is named for. The pause and
        // resume then let the page act on it.
        EventBus.getDefault().post(new IntTag(7001));
        controller.pause().resume();
        AppTests.settle(3000);
        // Six feed rows and the same total as before show that the feed was reloaded from its
        // first page, with rows replaced and not appended.
        assertEquals(6, count(rv, 64));
        assertEquals(rows, rv.getAdapter().getItemCount());
    }

    /**
     * Counts adapter positions of the type whether or not their views are attached, so the result
     * doesn't depend on the scroll position.
     */
    private static int count(RecyclerView rv, int viewType) {
        int n = 0;
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            if (rv.getAdapter().getItemViewType(i) == viewType) n++;
        }
        return n;
    }

    @Test
    public void clicksOpenWhatTheModulesPointTo() {
        MainActivity main = HomeScreens.startApp().get();
        HomeTabFragment tab = HomeScreens.homeTab(main);
        HomeAllFragment forYou = page(tab, HomeAllFragment.class);
        List<HomeScreens.Row> rows = rows(list(forYou));
        // Drops the starts recorded while the app started, so each getNextStartedActivity below
        // returns what the click just opened.
        shadowOf(app).clearNextStartedActivities();

        // a store offer opens the offer's page, an own-shop product its own page
        row(rows, "StoreViewHolder").holder.itemView.findViewById(R.id.divider_1).performClick();
        Intent offer = shadowOf(app).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), offer.getComponent().getClassName());
        // getLongExtra defaults to 0, so a missing productId fails the equality rather than
        // throwing.
        assertEquals(101L, offer.getLongExtra("productId", 0));
        // The own-shop product opens SelfProductDetailsActivity, while the store offer above
        // opened ProductDetailsActivity.
        row(rows, "Model26ViewHolder").holder.itemView.performClick();
        Intent product = shadowOf(app).getNextStartedActivity();
        assertEquals(SelfProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(203L, product.getLongExtra("productId", 0));

        // the floating image opens its product; its close button hides it
        forYou.requireView().findViewById(R.id.iv_suspension).performClick();
        // The floating image's product id.
        assertEquals(303L, shadowOf(app).getNextStartedActivity().getLongExtra("productId", 0));
        // The close button hides the whole floating layout, not only the image.
        forYou.requireView().findViewById(R.id.iv_suspension_close).performClick();
        assertEquals(View.GONE, forYou.requireView().findViewById(R.id.rl_suspension).getVisibility());

        tab.requireView().findViewById(R.id.iv_search).performClick();
        assertEquals(HomeSearchActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabsThatFailToLoadShowTheNetworkErrorAndItsRetryLoadsThem() {
        // welcome() returns the intent for MainActivity without starting it. That gives the test
        // room to break the network before the Home tab loads.
        Intent start = HomeScreens.welcome();
        AppTests.settle(1000);  // the start screen's early loads answer first
        // With the cache cleared, the Home tab can't reuse tabs from the start screen and has to
        // request them over the network.
        HomeDataCache.Companion.getInstance().clear(app);  // the start screen's early load of the tabs didn't get through
        // The next service is built on a closed local port, so the tab request fails.
        HomeScreens.offline();
        MainActivity main;
        // The base URL property and the service singleton outlive this test, so online() runs in
        // finally even when an assertion fails.
        try {
            main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
            HomeTabFragment tab = HomeScreens.homeTab(main);
            View error = tab.requireView().findViewById(R.id.networkRetryLayout);
            assertTrue("the network error page", AppTests.waitFor(error::isShown, 15000));
            TabLayout tabs = tab.requireView().findViewById(R.id.tbl);
            // No tabs are shown while the error page is up.
            assertEquals(0, tabs.getTabCount());
        } finally {
            HomeScreens.online();
        }
        // The retry click below goes through the restored service, because online() dropped the
        // failing one.
        HomeTabFragment tab = HomeScreens.homeTab(main);
        tab.requireView().findViewById(R.id.networkRetryLayout).performClick();
        TabLayout tabs = tab.requireView().findViewById(R.id.tbl);
        // Four tabs appear after the retry, and the lfl view is no longer shown.
        assertTrue(AppTests.waitFor(() -> tabs.getTabCount() == 4, 15000));
        assertFalse(tab.requireView().findViewById(R.id.lfl).isShown());
        HomeAllFragment forYou = page(tab, HomeAllFragment.class);
        list(forYou);
        assertTrue(HomeScreens.texts(forYou.requireView()).contains("Free shipping on orders over $49"));
    }

    @Test
    public void tappingTheHomeTabAgainGoesBackToTheFirstPageThenToTheTopOfItsList() {
        MainActivity main = HomeScreens.startApp().get();
        HomeTabFragment tab = HomeScreens.homeTab(main);
        RecyclerView rv = list(page(tab, HomeAllFragment.class));
        ViewPager vp = tab.requireView().findViewById(R.id.vp);
        // Moves the pager to its third page. The first tap of ll_tab_1 must return it to page 0.
        vp.setCurrentItem(2);
        AppTests.settle(500);

        main.findViewById(R.id.ll_tab_1).performClick();
        AppTests.settle(500);
        assertEquals(0, vp.getCurrentItem());

        // far down the list (more than a screen), the same tap brings the list back to its top
        rv.scrollBy(0, 4 * main.getResources().getDisplayMetrics().heightPixels);
        AppTests.settle(500);
        assertTrue(firstShown(rv) > 0);
        main.findViewById(R.id.ll_tab_1).performClick();
        AppTests.settle(1000);
        assertEquals(0, firstShown(rv));
    }

    /**
     * Returns the smallest adapter position among attached children, or Integer.MAX_VALUE when
     * none are attached. A child without a position yields RecyclerView.NO_POSITION (-1), which
     * would win the min.
     */
    private static int firstShown(RecyclerView rv) {
        int first = Integer.MAX_VALUE;
        for (int i = 0; i < rv.getChildCount(); i++) first = Math.min(first, rv.getChildAdapterPosition(rv.getChildAt(i)));
        return first;
    }
}
