/*
 * Drives the share sheet from a web page's script bridge. bridgeOf builds an AliexPressH5Activity
 * and takes the JSInterface registered on its WebView under ssApp, and the tests call its
 * openShare directly. Signed in, the sheet fills its title from the backend, and tapping the first
 * entry copies the share text, with a short link the backend maps back to the page URL, then
 * closes the sheet. Signed out, the same call starts the login screen instead.
 */
package app.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import backend.Shop;
import backend.ShopShellKt;
import com.valrenor.shopsave.R;
import com.valrenor.shopsave.activity.h5.AliexPressH5Activity;
import com.valrenor.shopsave.activity.login.LoginActivity;
import com.valrenor.shopsave.utils.help.webview.JSInterface;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;

/** The share sheet a page opens through the bridge: the backend's share texts and short link, copied on "copy link". */
@RunWith(AppTestRunner.class)
public class SharePopupTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private JSInterface bridgeOf(boolean needLogin) {
        // needLogin goes in as an Intent extra; it is the one difference between the pages the two
        // tests build.
        Intent intent = new Intent(app, AliexPressH5Activity.class).putExtra("link", "https://m.aliexpress.com/item/1.html").putExtra("needLogin", needLogin);
        AliexPressH5Activity page = Robolectric.buildActivity(AliexPressH5Activity.class, intent).setup().get();
        // Robolectric's WebView shadow records the interfaces added to it, which is how the test
        // gets the object a page script would call.
        return (JSInterface) shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("ssApp");
    }

    @Test
    public void aPagesLinkIsSharedWithTheBackendsTextsAndCopied() {
        Shop shop = AppTests.backend();
        AppTests.signIn("login@example.com", "password1");
        // openShare returns true straight away; the sheet's content only arrives later, hence the
        // wait below.
        assertTrue(bridgeOf(true).openShare(0, "https://www.shop.example/h5/details?id=101"));
        AppTests.settle(100);
        // The bridge hands back no handle to the popup, so it is taken from Robolectric's record
        // of the latest PopupWindow.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View sheet = popup.getContentView();
        // Polls until the backend's product title is bound, which shows the share data came from
        // the server.
        assertTrue(AppTests.waitFor(() -> "Cotton T-Shirt".equals(((TextView) sheet.findViewById(R.id.tv_title2)).getText().toString()), 10000));

        // The sheet is not laid out by a window here, so it is measured and laid out by hand at
        // 1080 wide; without this the RecyclerView has no child views to click.
        sheet.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        sheet.layout(0, 0, 1080, sheet.getMeasuredHeight());
        RecyclerView top = sheet.findViewById(R.id.rv);
        // The first entry of the top row is the copy-link action that the following assertions
        // expect.
        top.getChildAt(0).performClick();

        assertEquals(app.getString(R.string.link_copied), ShadowToast.getTextOfLatestToast());
        String copied = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        // The short link is the last line of the copied text, after the titled share text.
        String shortLink = copied.substring(copied.lastIndexOf('\n') + 1);
        assertTrue(copied, copied.startsWith("Cotton T-Shirt "));
        // The key is the part after the final slash, which the backend's shell maps back to its
        // long URL.
        String key = shortLink.substring(shortLink.lastIndexOf('/') + 1);
        // The stored target must begin with the shared page URL; more query text may follow it.
        assertTrue(ShopShellKt.getShell(shop).getShortLinks().get(key).startsWith("https://www.shop.example/h5/details?id=101"));
        // Copying the link also dismisses the sheet.
        assertTrue(!popup.isShowing());
    }

    @Test
    public void signedOutTheShareOpensTheLogin() {
        AppTests.backend();
        // No sign-in this time; the call is still accepted and returns true.
        assertTrue(bridgeOf(false).openShare(0, "https://www.shop.example/h5/details?id=101"));
        AppTests.settle(100);
        // Instead of a sheet, the login screen is the next activity started.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
