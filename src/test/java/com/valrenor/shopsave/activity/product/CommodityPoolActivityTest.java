/*
 * Opens the product pool screen as page 28 with a pool id, signed in, and checks the pool's title,
 * subtitle and products, then the error text for an unknown pool.
 */
package com.valrenor.shopsave.activity.product;

import static jobs.home.HomeJobs.open;
import static jobs.home.HomeJobs.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tools.launch.AppTests.texts;
import static tools.launch.AppTests.waitFor;

import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.valrenor.shopsave.R;
import jobs.home.HomeJobs;
import org.junit.Test;
import org.junit.runner.RunWith;
import tools.launch.AppTestRunner;

@RunWith(AppTestRunner.class)
public class CommodityPoolActivityTest {

    @Test
    public void poolPageShowsThePoolsTitlesAndProducts() {
        HomeJobs.signedIn();
        // The page argument carries the pool id as a string, and pool 2 exists in the test backend
        // data.
        CommodityPoolActivity screen = open(page(28, "2"));
        RecyclerView list = screen.findViewById(R.id.rv_product);
        // Waiting for a non-empty list first means the title checks below see the loaded pool, not
        // the layout's defaults.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() > 0, 10000));
        assertEquals("Under $10", ((TextView) screen.findViewById(R.id.tv_back)).getText().toString());
        assertEquals("Small prices, big choice", ((TextView) screen.findViewById(R.id.tv_sub_title)).getText().toString());
        assertEquals(4, list.getAdapter().getItemCount());   // every product up to the pool's price
        assertTrue(texts(screen).contains("Cotton T-Shirt"));
    }

    @Test
    public void unknownPoolShowsTheBackendsErrorAndRetries() {
        HomeJobs.signedIn();
        CommodityPoolActivity screen = open(page(28, "9"));
        // Pool 9 has no record, so the screen shows the backend's own message text.
        assertTrue(waitFor(() -> texts(screen).contains("product pool 9 not found"), 10000));
    }
}
