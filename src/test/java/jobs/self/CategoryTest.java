package jobs.self;

import android.content.Intent;
import android.view.View;
import com.valrenor.shopsave.R;
import com.valrenor.shopsave.activity.self.product2.CommonCartNumberActivity;
import com.valrenor.shopsave.activity.self.product2.SelfCategoryActivity;
import com.valrenor.shopsave.activity.self.product2.SelfMidPageActivity;
import com.valrenor.shopsave.activity.self.product2.SelfProductDetailsActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;

import static jobs.self.SelfShop.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Browsing the own shop: its categories (SelfCategoryActivity / SelfCategoryFragment), a category's products and a
 * middle page (CommonCartNumberActivity with SelfProductFragment / SelfMidPageFragment), the middle page screen
 * (SelfMidPageActivity / MidPageFragment).
 */
@RunWith(AppTestRunner.class)
public class CategoryTest {

    @Before
    public void setUp() {
        signIn();
    }

    private static Intent nextStarted() {
        AppTests.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void opensACategoryAndListsItsProducts() {
        SelfCategoryActivity categories = start(jump("56", "", ""));
        assertShows(categories, "Fashion");
        assertShows(categories, "Shoes");
        View group = viewIn(categories.getWindow().getDecorView(), R.id.title, "Shoes");  // the group row, then its tile
        View tile = ((android.view.ViewGroup) ((View) group.getParent()).findViewById(R.id.list)).getChildAt(0);
        tile.performClick();
        Intent intent = nextStarted();
        assertEquals(CommonCartNumberActivity.class.getName(), intent.getComponent().getClassName());
        CommonCartNumberActivity list = start(intent);
        assertShows(list, "39.00");                                     // Running Sneakers (the cards show prices)
        assertFalse(AppTests.texts(list), AppTests.texts(list).contains("\n9.90\n"));          // Cotton T-Shirt: a T-shirt, not a shoe
        clickText(list, "39.00");
        Intent product = nextStarted();
        assertEquals(SelfProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(103, product.getLongExtra("productId", 0));
    }

    @Test
    public void showsAMiddlePageWithItsTabsAndProducts() {
        CommonCartNumberActivity page = start(jump("46", "1", ""));
        assertShows(page, "Summer picks");
        assertShows(page, "Filter by");
        assertShows(page, "9.90");                // Cotton T-Shirt, the best seller of the page's categories
    }

    @Test
    public void theMiddlePageScreenShowsItsTabsAndProducts() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelfMidPageActivity.class).putExtra("midPageId", 1L);
        SelfMidPageActivity page = Robolectric.buildActivity(SelfMidPageActivity.class, intent).setup().get();
        assertShows(page, "For orders over $20.00");    // the page's coupon (its title shows once the bar collapses)
        assertShows(page, "Clothes");
        assertShows(page, "9.90");
    }
}
