package jobs.account;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import backend.Shop;
import backend.ShopAccountKt;
import com.alibaba.fastjson.JSONObject;
import com.valrenor.shopsave.R;
import com.valrenor.shopsave.bean.UserInfoBean;
import com.valrenor.shopsave.activity.login.CaptchaEmailActivity;
import com.valrenor.shopsave.utils.view.codeview.VerificationCodeView;
import java.util.Collections;
import java.util.UUID;
import app.config.AppRuntimeCache;
import org.junit.Before;
import unnamed.SharedPrefsUtil;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import tools.launch.AppTests;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the account screens' tests share: a fresh app process, typing and clicking, the dialog, chooser popup and toast shown,
 * a new account, a code.
 */
abstract class Screens {

    /**
     * Each test is a new start of the app: the app's process-wide caches (the preferences handle, the user, locale and
     * link kept in memory) start empty, as in a new process, not as the test before left them.
     */
    @Before
    public void newProcess() {
        SharedPrefsUtil.INSTANCE.setPrefs(null);
        AppRuntimeCache cache = AppRuntimeCache.Companion.getInstance();
        cache.setUserInfo(null);
        cache.setRequestParameter(null);
        cache.setCurrency(null);
        cache.setLink("");
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static <A extends Activity> A open(Class<A> type, Intent intent) {
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        AppTests.settle(300);
        return activity;
    }

    /** The activity the app started last, opened with the intent it was started with. */
    static <A extends Activity> A openStarted(Class<A> type) {
        Intent intent = started();
        assertNotNull("nothing started", intent);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
        return open(type, intent);
    }

    /** An activity of the app's task to start screens from, as the app's own screens do. */
    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static Intent started() {
        return shadowOf(app()).getNextStartedActivity();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** A click as a user makes it: after a pause longer than the app's double-click guard (500 ms of the wall clock). */
    static void click(View view) {
        AppTests.settle(550);
        assertTrue("no click listener", view.performClick());
        AppTests.settle(300);
    }

    /** The view under root that shows exactly this text. */
    static View viewWithText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = viewWithText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    static String dialogMessage() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** The signed-in user as the app keeps it. */
    static UserInfoBean user() {
        return AppRuntimeCache.Companion.getInstance().getUserInfo(app());
    }

    static void confirm() {
        AlertDialog dialog = dialog();
        assertNotNull("no dialog", dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTests.settle(300);
    }

    /** Clicks a row of a list, laying the list out first when the host has not yet. */
    static void clickRow(RecyclerView list, int position) {
        if (list.getChildCount() <= position) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        }
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        click(holder.itemView);
    }

    /** Picks a row of the chooser popup (app.popup.ChooserPopup) shown last. */
    static void choose(int position) {
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue("no popup", popup != null && popup.isShowing());
        clickRow(popup.getContentView().findViewById(R.id.recyclerview), position);
    }

    /** A new account registered on the backend with the code mailed to its address, signed in. Returns its e-mail. */
    static String newAccount(String password) {
        return register(password, true);
    }

    /** A new account registered on the backend without a code (its e-mail not verified), signed in. */
    static String newUnverifiedAccount(String password) {
        return register(password, false);
    }

    private static String register(String password, boolean withCode) {
        Shop shop = AppTests.backend();
        String email = "u" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        JSONObject body = new JSONObject();
        body.put("email", email);
        body.put("password", password);
        if (withCode) {
            call(shop, "user/sendMailVerifyCode", new JSONObject().fluentPut("email", email));
            body.put("emailVerifyCode", codeSentTo(email));
        }
        call(shop, "user/post_register", body);
        AppTests.signIn(email, password);
        return email;
    }

    private static void call(Shop shop, String path, JSONObject body) {
        JSONObject reply = shop.answer(new Shop.Request("POST", path, Collections.emptyMap(), body, name -> ""));
        if (reply.getIntValue("code") != 200) throw new IllegalStateException(path + " refused: " + reply);
    }

    /** The backend's account with that e-mail or phone number. */
    static JSONObject account(String emailOrPhone) {
        return ShopAccountKt.findAccount(AppTests.backend(), emailOrPhone);
    }

    /** The code the backend sent to an address or number (null before it sent one). */
    static String codeSentTo(String to) {
        return AppTests.backend().getSentCodes().get(to.toLowerCase());
    }

    /**
     * Runs the code screen the caller started for a result (CaptchaEmailActivity): it has the code sent, the code is
     * typed as the user reads it, and its result goes back to the caller. Returns the code.
     */
    static String passEmailCode(Activity caller) {
        Intent intent = started();
        assertNotNull("no code screen started", intent);
        String to = intent.getStringExtra("email");
        AppTests.backend().getSentCodes().remove(to.toLowerCase());
        CaptchaEmailActivity captcha = open(CaptchaEmailActivity.class, intent);
        assertTrue("no code sent to " + to, AppTests.waitFor(() -> codeSentTo(to) != null, 10000));
        String code = codeSentTo(to);
        AppTests.settle(300);
        ((VerificationCodeView) captcha.findViewById(R.id.vcv)).getEditText().setText(code);
        assertTrue("code not accepted", AppTests.waitFor(captcha::isFinishing, 10000));
        shadowOf(caller).receiveResult(intent, shadowOf(captcha).getResultCode(), shadowOf(captcha).getResultIntent());
        AppTests.settle(300);
        return code;
    }
}
