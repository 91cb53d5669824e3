/*
 * Uses a backend helper to set up the user's favourites, then opens the collection screen through
 * JumpHelper page 12. The checks cover the first tab's list: order and opening a product, removal
 * through the product page while the screen stays open, and the empty view.
 */
package app.favorite;

import static jobs.home.HomeJobs.call;
import static jobs.home.HomeJobs.clickItem;
import static jobs.home.HomeJobs.next;
import static jobs.home.HomeJobs.open;
import static jobs.home.HomeJobs.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tools.launch.AppTests.texts;
import static tools.launch.AppTests.waitFor;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.valrenor.shopsave.R;
import com.valrenor.shopsave.activity.mine.CollectActivity;
import com.valrenor.shopsave.activity.product.ProductDetailsActivity;
import jobs.home.HomeJobs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;

/** Favourites: the first tab of the collection screen (JumpHelper page 12) lists the user's favourite products. */
@RunWith(AppTestRunner.class)
public class FavoriteProductFragmentTest {

    /**
     * Returns the RecyclerView of the favourites tab's fragment. The test fails with an
     * AssertionError when no such fragment is attached.
     */
    private static RecyclerView favourites(CollectActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments())
            if (f instanceof FavoriteProductFragment) return f.requireView().findViewById(R.id.rv);
        throw new AssertionError("no favourites tab");
    }

    @Test
    public void favouritesTabListsTheUsersFavouritesAndOpensOne() {
        HomeJobs.signedIn("ana@example.com", "anapass1");
        // Product 302 is added before 202, so 202 is the newer favourite.
        call("productFavorite/post_addFavorite", "productId", "302");
        call("productFavorite/post_addFavorite", "productId", "202");
        CollectActivity screen = open(page(12, ""));
        RecyclerView list = favourites(screen);
        // Waiting for exactly 2 rows assumes this account holds no other favourites.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2, 10000));
        String shown = texts(screen);
        assertTrue(shown, shown.indexOf("Phone Stand") < shown.indexOf("Silicone Spatula Set"));   // newest first
        // Row 1 is the older favourite, 302. The product page must therefore open with that id as
        // a long extra.
        clickItem(list, 1);
        Intent product = next(screen);
        assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(302L, product.getLongExtra("productId", 0));
    }

    @Test
    public void withdrawingOnTheProductPageTakesItOffTheList() {
        HomeJobs.signedIn();
        call("productFavorite/post_addFavorite", "productId", "104");
        CollectActivity screen = open(page(12, ""));
        RecyclerView list = favourites(screen);
        assertTrue(waitFor(() -> texts(screen).contains("Canvas Slip-Ons"), 10000));
        // The default account may already hold favourites, so the check counts relative to the
        // current size.
        int before = list.getAdapter().getItemCount();
        ProductDetailsActivity product = Robolectric.buildActivity(ProductDetailsActivity.class,
                new Intent().putExtra("productId", 104L)).setup().get();
        // The collect button sits in the bottom bar. Clicking it only makes sense once product
        // details have loaded.
        assertTrue(waitFor(() -> product.findViewById(R.id.rl_bottom).isShown(), 10000));
        product.findViewById(R.id.ll_collect2).performClick();
        // The list on the still-open collection screen must shrink without reopening, so the
        // withdrawal reaches it while it is open.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == before - 1, 10000));
        // Gives the list time to redraw before its texts are read.
        AppTests.settle(100);
        assertTrue(!texts(screen).contains("Canvas Slip-Ons"));
    }

    @Test
    public void noFavouritesShowsTheEmptyView() {
        HomeJobs.signedIn();
        // Withdraws every favourite on the first page of up to 50, so the backend returns an empty
        // list.
        for (Object o : call("productFavorite/post_list", "pageNum", "1", "pageSize", "50").getJSONObject("data").getJSONArray("records"))
            call("productFavorite/post_withdrawFavorite", "productId", ((com.alibaba.fastjson.JSONObject) o).getString("productId"));
        CollectActivity screen = open(page(12, ""));
        // The empty state shows the addressEmpty string.
        assertTrue(waitFor(() -> texts(screen).contains(screen.getString(R.string.addressEmpty)), 10000));
    }
}
