/*
 * Reaches AlderelSearchActivity through a store list's search bar, so the search inherits the kind
 * of list it came from. Each test types words, fires the keyboard's search action, and checks
 * which stores appear. Separate tests cover the cashback search and the coupon search.
 */
package jobs.deals;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import com.valrenor.shopsave.R;
import com.valrenor.shopsave.activity.store.AlderelSearchActivity;
import com.valrenor.shopsave.activity.store.AlderelStoreActivity;
import com.valrenor.shopsave.activity.store.AlderelStoreDetailsActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;

import static jobs.deals.Deals.*;
import static org.junit.Assert.*;

/** The store search (AlderelSearchActivity, opened from the stores' search bar): stores matching the typed words. */
@RunWith(AppTestRunner.class)
public class StoreSearchTest {

    /**
     * Starts the intent the search bar produced, whose extras decide whether the search covers
     * cashback or coupon stores.
     */
    private static AlderelSearchActivity open(String pageId) {
        AlderelStoreActivity stores = start(jump(pageId, ""));
        view(stores, R.id.tv_back).performClick();
        return start(nextStarted());
    }

    private static void search(AlderelSearchActivity page, String words) {
        EditText field = (EditText) view(page, R.id.et_back);
        field.setText(words);
        // Unlike the deal search, no clear-icon check is made before searching.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void cashbackSearchShowsTheMatchingStores() {
        AlderelSearchActivity page = open("31");
        search(page, "tech");
        assertShows(page, "TechPoint");
        assertShows(page, "Phones, laptops and audio");
        assertFalse(AppTests.texts(page).contains("StyleHub"));
        // Results sit inside fl_fragment, and itemOf climbs from the matching text to the
        // RecyclerView item before the click.
        itemOf(view(page, R.id.fl_fragment), "TechPoint").performClick();
        Intent details = nextStarted();
        assertEquals(AlderelStoreDetailsActivity.class.getName(), details.getComponent().getClassName());
    }

    @Test
    public void couponSearchFindsOnlyStoresWithACoupon() {
        AlderelSearchActivity page = open("32");
        search(page, "s");                     // StyleHub, ShoeBox, TechPoint ("laptops"), TravelNow ("Hotels")
        assertShows(page, "Coupon: BOOT5");
        assertFalse(AppTests.texts(page).contains("TravelNow"));
        // A second search on the same page replaces the results, and no match shows "Nothing here
        // yet".
        search(page, "submarine");
        assertShows(page, "Nothing here yet");
    }
}
