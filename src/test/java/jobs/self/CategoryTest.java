package jobs.self;

import android.content.Intent;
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
        clickText(categories, "Shoes");
        Intent intent = nextStarted();
        assertEquals(CommonCartNumberActivity.class.getName(), intent.getComponent().getClassName());
        CommonCartNumberActivity list = start(intent);
        assertShows(list, "Running Sneakers");
        assertFalse(AppTests.texts(list).contains("Cotton T-Shirt"));    // a T-shirt, not a shoe
        clickText(list, "Running Sneakers");
        Intent product = nextStarted();
        assertEquals(SelfProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(103, product.getLongExtra("productId", 0));
    }

    @Test
    public void showsAMiddlePageWithItsTabsAndProducts() {
        CommonCartNumberActivity page = start(jump("46", "1", ""));
        assertShows(page, "Clothes");
        assertShows(page, "Gadgets");
        assertShows(page, "Cotton T-Shirt");
    }

    @Test
    public void theMiddlePageScreenShowsItsTabsAndProducts() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelfMidPageActivity.class).putExtra("midPageId", 1L);
        SelfMidPageActivity page = Robolectric.buildActivity(SelfMidPageActivity.class, intent).setup().get();
        assertShows(page, "Summer picks");
        assertShows(page, "Clothes");
        assertShows(page, "Cotton T-Shirt");
    }
}
