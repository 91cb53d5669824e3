/*
 * Feeds a product-gift deep link to DispatcherDPLinkActivity, captures the ProductGiftActivity
 * intent it starts and opens that screen. Signed in, the gift screen must start a view intent for
 * the product's store link carrying the user id and then finish. Signed out, it must start login
 * and finish.
 */
package com.valrenor.shopsave.activity.product;

import static jobs.home.HomeJobs.next;
import static jobs.home.HomeJobs.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tools.launch.AppTests.waitFor;

import android.content.Intent;
import android.net.Uri;
import com.valrenor.shopsave.activity.login.LoginActivity;
import com.valrenor.shopsave.activity.util.DispatcherDPLinkActivity;
import com.valrenor.shopsave.bean.UserInfoBean;
import jobs.home.HomeJobs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import tools.launch.AppTestRunner;

/** A product-gift link: the dispatcher opens ProductGiftActivity, which opens the product's store link tracked for the user. */
@RunWith(AppTestRunner.class)
public class ProductGiftActivityTest {

    /**
     * Goes through the dispatcher rather than building the intent directly, so the test also
     * covers how the link's productId query reaches the gift screen.
     */
    private static Intent giftFromLink(String productId) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://ad.app-site.example/app/product_gift.go?productId=" + productId));
        DispatcherDPLinkActivity dispatcher = Robolectric.buildActivity(DispatcherDPLinkActivity.class, link).setup().get();
        Intent gift = next(dispatcher);
        assertEquals(ProductGiftActivity.class.getName(), gift.getComponent().getClassName());
        return gift;
    }

    @Test
    public void giftLinkOpensTheProductsStoreLinkAndCloses() {
        UserInfoBean user = HomeJobs.signedIn();
        ProductGiftActivity screen = open(giftFromLink("201"));
        Intent[] opened = new Intent[1];
        // Polls for up to ten seconds for the started intent, which is stored in a one-element
        // array so the lambda can pass it out.
        assertTrue(waitFor(() -> (opened[0] = next(screen)) != null, 10000));
        assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
        // The same tracked-link form as on the product page: af is the user id, dp is 1 and cv is
        // any digits.
        assertTrue(opened[0].getDataString(), opened[0].getDataString().matches("https://gadgets\\.example/item/201\\?af=" + user.getUserId() + "&dp=1&cv=\\d+"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void signedOutGiftGoesToLogin() {
        HomeJobs.signedOut();
        ProductGiftActivity screen = open(giftFromLink("201"));
        assertEquals(LoginActivity.class.getName(), next(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
