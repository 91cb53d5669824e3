/*
 * Opens PayH5Activity through startPayH5 with a provider checkout URL built from the order number,
 * then checks what closing it does. The open helper returns the built page, so a test can post an
 * EventBus event and press back. If an IntObjectTag2 with tag 8007 was posted, back starts
 * PayStatusActivity for the same order; without it, back only finishes the page.
 */
package com.valrenor.shopsave.activity.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import app.event.IntObjectTag2;
import com.valrenor.shopsave.R;
import com.valrenor.shopsave.activity.self.order.PayStatusActivity;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;

/** The payment page: the provider's page as given; closing it after the card entry shows the order's payment status. */
@RunWith(AppTestRunner.class)
public class PayH5ActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private PayH5Activity open(String orderSn) {
        // The order number ends the checkout URL and is also passed as its own argument, which the
        // status screen is checked against.
        PayH5Activity.Companion.startPayH5(Robolectric.buildActivity(android.app.Activity.class).setup().get(),
                "", "https://pay.provider.example/checkout/" + orderSn, orderSn, "", null);
        return Robolectric.buildActivity(PayH5Activity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void providersPageLoadsAndClosingAfterTheCardEntryShowsThePaymentStatus() {
        AppTests.signIn("login@example.com", "password1");
        PayH5Activity page = open("SO1001");
        // The provider's URL is loaded exactly as it was passed, with nothing appended.
        assertEquals("https://pay.provider.example/checkout/SO1001", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        // Posted on the default bus to mark the card entry as done; all of its other fields are
        // null.
        EventBus.getDefault().post(new IntObjectTag2(8007, null, null, null, null));
        page.findViewById(R.id.iv_back).performClick();
        Intent status = shadowOf(app).getNextStartedActivity();
        assertEquals(PayStatusActivity.class.getName(), status.getComponent().getClassName());
        // The status screen receives the order number that was given to startPayH5.
        assertEquals("SO1001", status.getStringExtra("orderSn"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void closingBeforeTheCardEntryOnlyCloses() {
        AppTests.signIn("login@example.com", "password1");
        PayH5Activity page = open("SO1002");
        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());
        // Without that event, closing starts no screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
