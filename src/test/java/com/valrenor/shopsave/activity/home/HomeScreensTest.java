/*
 * Starts GiftActivity, RemindActivity and ScanerActivity directly with Robolectric and checks each
 * one through the HomeJobs helpers and the main looper. The gift list waits for two products from
 * the backend and opens product 203 from its second row. The reminder writes a shared-preference
 * flag and finishes after five seconds of main-looper time. The scanner toasts the text its
 * callback receives and closes, or shows a failure text when that text is empty.
 */
package com.valrenor.shopsave.activity.home;

import static jobs.home.HomeJobs.clickItem;
import static jobs.home.HomeJobs.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static tools.launch.AppTests.texts;
import static tools.launch.AppTests.waitFor;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import com.valrenor.shopsave.R;
import com.valrenor.shopsave.activity.product.ProductDetailsActivity;
import java.time.Duration;
import jobs.home.HomeJobs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import tools.launch.AppTestRunner;
import unnamed.SharedPrefsUtil;

/** The home screens nothing in the app starts any more (they keep their own start): gift wraps, the event reminder, the QR scanner. */
@RunWith(AppTestRunner.class)
public class HomeScreensTest {

    @Test
    public void giftWrapsListTheWrappedProductsAndOpenOne() {
        HomeJobs.signedIn();
        GiftActivity screen = Robolectric.buildActivity(GiftActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv);
        // Waits on the adapter's count rather than on text, because both rows must be bound before
        // position 1 can be clicked.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2, 10000));
        assertTrue(texts(screen).contains("Wireless Earbuds"));
        clickItem(list, 1);
        // next returns the Intent the screen started when the row was clicked.
        Intent product = next(screen);
        assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        // The default of 0 keeps a missing extra from being mistaken for the expected id.
        assertEquals(203L, product.getLongExtra("productId", 0));
    }

    @Test
    public void reminderMarksItselfShownAndClosesAfterFiveSeconds() {
        HomeJobs.signedOut();
        RemindActivity screen = Robolectric.buildActivity(RemindActivity.class).setup().get();
        // The key is stored with itself as its value, so reading it back shows the screen recorded
        // that it was shown.
        assertEquals("30event_remind_holin", SharedPrefsUtil.INSTANCE.getString(screen, "30event_remind_holin"));
        // Four seconds of main-looper time are not enough; the close is scheduled later than that.
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(screen.isFinishing());
        // One more second reaches the five-second mark, and the screen finishes.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void scannerShowsWhatItReadAndCloses() {
        HomeJobs.signedOut();
        ScanerActivity screen = Robolectric.buildActivity(ScanerActivity.class).setup().get();
        assertTrue(texts(screen).contains("QR code"));
        // The result callback is called directly, as if a code had been read.
        screen.onResultCallback("https://shop.example/p/7");
        assertEquals("https://shop.example/p/7", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // A fresh screen is built because the first one is already finishing.
        ScanerActivity again = Robolectric.buildActivity(ScanerActivity.class).setup().get();
        // An empty result counts as a code that could not be recognized.
        again.onResultCallback("");
        assertEquals(again.getString(R.string.qr_code_recognition_failed), ShadowToast.getTextOfLatestToast());
    }
}
