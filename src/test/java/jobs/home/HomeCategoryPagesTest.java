/*
 * Drives the Home tab of MainActivity and the category screen through the HomeScreens helpers,
 * reading RecyclerView rows as holder kinds and " | "-joined texts. Pages are found in a fragment
 * manager after the ViewPager moves, with waits of up to 15000 ms because pages and data arrive
 * after start. Started intents are read from the application's shadow, whose queue is cleared
 * before a tap so an earlier intent cannot be read by mistake. The tests check subcategories,
 * sorting, module order, paging, refresh and the intents that taps start.
 */
package jobs.home;

import static jobs.home.HomeScreens.page;
import static jobs.home.HomeScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.category.ProductCategoryFragment;
import app.category.SubCategoryFragment;
import app.home.HomeTabFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.valrenor.shopsave.R;
import com.valrenor.shopsave.activity.MainActivity;
import com.valrenor.shopsave.activity.product.CategoryActivity;
import com.valrenor.shopsave.activity.product.OneCategoryActivity;
import com.valrenor.shopsave.activity.product.ProductDetailsActivity;
import com.valrenor.shopsave.activity.self.product2.SelfProductDetailsActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;

/**
 * The Home tab's category pages: a category's products with its subcategories (ProductCategoryFragment), a category's own
 * home page (app.cart2.HomeAllFragment); and the subcategory grids of the category screen (SubCategoryFragment).
 */
@RunWith(AppTestRunner.class)
public class HomeCategoryPagesTest {
    /**
     * The application whose shadow records every activity the tests' taps start.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Moves the pager and pauses 500 ms, then looks the fragment up by type; unlike category, it
     * does not wait for the view to exist.
     */
    private static <T extends androidx.fragment.app.Fragment> T open(HomeTabFragment tab, int index, Class<T> type) {
        ViewPager vp = tab.requireView().findViewById(R.id.vp);
        vp.setCurrentItem(index);
        AppTests.settle(500);
        return page(tab, type);
    }

    /** The category page of that category (the tab makes all its pages at once). */
    private static ProductCategoryFragment category(HomeTabFragment tab, int index, long categoryId) {
        // Several category pages exist at once, so the match needs both the category id and a
        // created view; the list carries the result out of the lambda.
        ViewPager vp = tab.requireView().findViewById(R.id.vp);
        vp.setCurrentItem(index);
        List<ProductCategoryFragment> found = new ArrayList<>();
        assertTrue(AppTests.waitFor(() -> {
            for (androidx.fragment.app.Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (f instanceof ProductCategoryFragment && ((ProductCategoryFragment) f).getCategoryId() == categoryId && f.getView() != null) {
                    found.add((ProductCategoryFragment) f);
                    return true;
                }
            }
            return false;
        }, 15000));
        return found.get(0);
    }

    /**
     * Waits until an adapter is set and holds exactly the given number of items, not merely at
     * least that many.
     */
    private static RecyclerView filled(View root, int id, int items) {
        RecyclerView rv = root.findViewById(id);
        assertTrue(AppTests.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == items, 15000));
        return rv;
    }

    /**
     * One string per row: each row's texts joined as HomeScreens gives them.
     */
    private static List<String> texts(RecyclerView rv) {
        List<String> texts = new ArrayList<>();
        for (HomeScreens.Row row : rows(rv)) texts.add(row.texts);
        return texts;
    }

    @Test
    public void categoryTabShowsItsSubcategoriesAndProductsSortedAsChosen() {
        MainActivity main = HomeScreens.startApp().get();
        ProductCategoryFragment fashion = category(HomeScreens.homeTab(main), 1, 1L);
        View view = fashion.requireView();
        RecyclerView subcategories = filled(view, R.id.rv_category, 2);
        // Each text is followed by " | ", trailing one included, so two subcategories end in a
        // separator.
        assertEquals("T-Shirts | Shoes | ", HomeScreens.texts(subcategories));
        RecyclerView products = filled(view, R.id.rv, 4);  // the offers of Fashion's subcategories
        List<String> shown = texts(products);
        // Before any sort the first row must be the T-shirt offer with its price, old price and
        // discount.
        assertTrue(shown.get(0), shown.get(0).contains("Cotton T-Shirt | $ | 9.90 | $14.90 | -33%"));
        assertTrue(shown.get(3), shown.get(3).contains("Canvas Slip-Ons"));

        view.findViewById(R.id.tv_soft_sales).performClick();  // best sellers first
        // trim drops leading whitespace before the check, and the wait allows up to 10000 ms for
        // the re-sorted list.
        assertTrue(AppTests.waitFor(() -> HomeScreens.texts(products).trim().startsWith("Running Sneakers"), 10000));
        assertTrue(texts(products).get(3).contains("Canvas Slip-Ons"));

        shadowOf(app).clearNextStartedActivities();
        // The first row, best seller after the sort, opens ProductDetailsActivity with productId
        // 103.
        rows(products).get(0).holder.itemView.performClick();
        Intent offer = shadowOf(app).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals(103L, offer.getLongExtra("productId", 0));
        AppTests.settle(1000);
        // Position 1 is Shoes, which opens OneCategoryActivity with id 12 and its title.
        subcategories.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent shoes = shadowOf(app).getNextStartedActivity();
        assertEquals(OneCategoryActivity.class.getName(), shoes.getComponent().getClassName());
        assertEquals(12L, shoes.getLongExtra("id", 0));
        assertEquals("Shoes", shoes.getStringExtra("title"));
    }

    @Test
    public void categoryHomeTabShowsItsOwnModulesThenItsProducts() {
        MainActivity main = HomeScreens.startApp().get();
        // Pager item 3 holds the category's own home page.
        app.cart2.HomeAllFragment home = open(HomeScreens.homeTab(main), 3, app.cart2.HomeAllFragment.class);
        RecyclerView rv = home.requireView().findViewById(R.id.rv);
        // Waits until a row of view type 64 is present before the row kinds are read.
        HomeScreens.waitForRowType(rv, 64);
        List<HomeScreens.Row> rows = rows(rv);
        List<String> kinds = new ArrayList<>();
        for (HomeScreens.Row row : rows) kinds.add(row.kind());
        // Eight rows in this exact order; row.kind() names each row's holder class.
        assertEquals(Arrays.asList("HomeSingleImageHolder", "ProductSectionHolder", "EmptyHolder", "SelfProductSearchHolder",
                "SingleImageHolder", "SelfProductSearchHolder", "SelfProductSearchHolder", "SelfProductSearchHolder"), kinds);
        // the category's best sellers with the share of their stock sold; then the category's own products
        assertEquals("Home best sellers | View more> | 89% | $11.00 | 73% | $8.00 | 85% | $17.50 | ", rows.get(1).texts);
        assertEquals("$ | 17.50 | ", rows.get(3).texts);
        assertEquals("$ | 21.00 | ", rows.get(7).texts);

        SmartRefreshLayout srfl = home.requireView().findViewById(R.id.srfl);
        // The first load-more starts; after it settles, a second call returns false.
        assertTrue(srfl.autoLoadMore());
        AppTests.settle(1500);
        assertFalse("an empty page ends the feed", srfl.autoLoadMore());

        shadowOf(app).clearNextStartedActivities();
        // The image in the first row opens OneCategoryActivity with id 31.
        rows.get(0).holder.itemView.findViewById(R.id.product_pic).performClick();
        Intent week = shadowOf(app).getNextStartedActivity();
        assertEquals(OneCategoryActivity.class.getName(), week.getComponent().getClassName());
        assertEquals(31L, week.getLongExtra("id", 0));
        AppTests.settle(1000);
        // Row 3, the first product row, opens SelfProductDetailsActivity with productId 301.
        rows.get(3).holder.itemView.performClick();
        Intent product = shadowOf(app).getNextStartedActivity();
        assertEquals(SelfProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(301L, product.getLongExtra("productId", 0));

        // a pull to refresh starts again from the feed's first page: the same rows, the feed's title once
        assertTrue(srfl.autoRefresh());
        AppTests.settle(3000);
        List<String> again = new ArrayList<>();
        for (HomeScreens.Row row : rows(rv)) again.add(row.kind());
        // After the refresh the rows are the same kinds in the same order as before.
        assertEquals(kinds, again);
        assertEquals("the feed's next page after a reload of its first", 2, home.getPage());
    }

    @Test
    public void categoryScreenShowsEachCategorysSubcategories() {
        AppTests.backend();
        // The category screen is started directly with an explicit intent, not through a jump.
        CategoryActivity screen = Robolectric.buildActivity(CategoryActivity.class, new Intent(app, CategoryActivity.class)).setup().get();
        List<SubCategoryFragment> pages = new ArrayList<>();
        assertTrue(AppTests.waitFor(() -> {
            // Takes the first SubCategoryFragment and waits until its view exists.
            SubCategoryFragment first = HomeScreens.first(screen.getSupportFragmentManager().getFragments(), SubCategoryFragment.class);
            if (first == null || first.getView() == null) return false;
            pages.add(first);
            return true;
        }, 15000));
        View view = pages.get(0).requireView();
        assertEquals("Fashion", ((TextView) view.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView grid = filled(view, R.id.rv, 2);
        // The first page, Fashion, lists the same two subcategories as the Home tab's Fashion
        // page.
        assertEquals("T-Shirts | Shoes | ", HomeScreens.texts(grid));

        shadowOf(app).clearNextStartedActivities();
        // Position 0 is T-Shirts, which opens OneCategoryActivity with id 11 and that title.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent shirts = shadowOf(app).getNextStartedActivity();
        assertEquals(OneCategoryActivity.class.getName(), shirts.getComponent().getClassName());
        assertEquals(11L, shirts.getLongExtra("id", 0));
        assertEquals("T-Shirts", shirts.getStringExtra("title"));
    }
}
