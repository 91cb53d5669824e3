/*
 * Builds a type-0 share card from product JSON and checks its text fields. It then drives the save
 * button through three outcomes: permission not yet granted, granted but with no stream behind the
 * gallery insert, and a registered stream that receives the image. The currency comes from
 * AppRuntimeCache and the invite code from the signed-in user, and both are set before the
 * activity is built because the texts are checked right after setup. Each repeat tap first waits
 * out the button's debounce.
 */
package com.valrenor.shopsave.activity.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import app.config.AppRuntimeCache;
import com.valrenor.shopsave.R;
import com.valrenor.shopsave.bean.Currency;
import com.valrenor.shopsave.bean.UserInfoBean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;
import java.io.ByteArrayOutputStream;

/** The share card: a product's poster (price, commission, coupon, the user's invite code); saving needs the storage permission. */
@RunWith(AppTestRunner.class)
public class QrcodeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(QrcodeActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void productPosterShowsItsPricesAndSavesOnceStorageIsAllowed() {
        UserInfoBean user = AppTests.signIn("login@example.com", "password1");
        // The "$" symbol of this currency is what prefixes the commission and coupon amounts
        // below.
        AppRuntimeCache.Companion.getInstance().setCurrency(new Currency("USD", "$", "", ""));
        // The views show the preformatted strings (appSalePriceFormat, totalCommissionFormat,
        // codeAmountFormat), not the numeric targetAppSalePrice.
        String product = "{\"productId\":101,\"productTitle\":\"Cotton T-Shirt\",\"targetAppSalePrice\":9.9,\"appSalePriceFormat\":\"9.90\","
                + "\"originalPriceFormat\":\"14.90\",\"totalCommissionFormat\":\"0.79\",\"promoCode\":\"SAVE2\",\"codeType\":\"1\",\"codeAmountFormat\":\"2.00\"}";
        // type 0 selects the product layout, whose container rl_qrcode_product must be visible.
        Intent intent = new Intent(app, QrcodeActivity.class).putExtra("type", 0).putExtra("content", product).putExtra("buyLink", "https://www.shop.example/s/1");
        QrcodeActivity card = Robolectric.buildActivity(QrcodeActivity.class, intent).setup().get();

        assertEquals(View.VISIBLE, card.findViewById(R.id.rl_qrcode_product).getVisibility());
        // The two leading spaces are part of the expected title text.
        assertEquals("  Cotton T-Shirt", text(card, R.id.tv_title));
        assertEquals("9.90", text(card, R.id.tv_price));
        assertEquals(app.getString(R.string.qrcode_commission) + "$0.79", text(card, R.id.tv_commission));
        // The coupon line has a space between its label and the amount while the commission line
        // has none: codeAmountFormat 2.00 gives the label followed by " $2.00".
        assertEquals(app.getString(R.string.qrcode_coupon) + " $2.00", text(card, R.id.tv_coupon));
        assertEquals(app.getString(R.string.qrcode_invitation_code) + user.getShareInviteCode(), text(card, R.id.tv_invitation_code));

        card.findViewById(R.id.bt_save).performClick();
        assertFalse(card.isFinishing()); // the permission is asked for first
        // Granting both storage permissions lets the next tap go on to the save itself.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        AppTests.settle(600);
        card.findViewById(R.id.bt_save).performClick();
        assertFalse(card.isFinishing()); // the host's gallery has no room for the picture: nothing is said to be saved
        assertFalse(ShadowToast.showedToast(app.getString(R.string.picture_saved_to)));

        ByteArrayOutputStream gallery = new ByteArrayOutputStream();   // the gallery's next picture (the card's first insert is 1)
        // registerOutputStream binds the stream to this exact URI, so the insert number has to
        // match or the tap fails as the previous one did.
        shadowOf(app.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/2"), gallery);
        AppTests.settle(600);
        card.findViewById(R.id.bt_save).performClick();
        // A successful save finishes the card and shows the saved-to text followed by the
        // location; bytes in the stream show the image was written.
        assertTrue(card.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.picture_saved_to)));
        assertTrue(gallery.size() > 0);
    }
}
