/*
 * Covers the settings hub and the pages reached from it. Each test opens SettingActivity through
 * its companion start and follows the started intent into the next screen. Results are checked in
 * three places: the intents the screens start, view texts and toasts, and backend state read
 * through ShopAccountKt.getAccountState or a direct backend request. Most tests create their own
 * account with newAccount and read back that account's stored values. Backend calls are
 * asynchronous, so checks poll with AppTests.waitFor.
 */
package jobs.account;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSONObject;
import com.valrenor.shopsave.R;
import com.valrenor.shopsave.activity.MainActivity;
import com.valrenor.shopsave.activity.h5.ShowH5Activity;
import com.valrenor.shopsave.activity.self.address.AddressListActivity;
import com.valrenor.shopsave.activity.login.LoginActivity;
import com.valrenor.shopsave.activity.mine.NoticeSettingActivity;
import com.valrenor.shopsave.activity.mine.setting.CurrencyActivity;
import com.valrenor.shopsave.activity.mine.setting.FeedbackActivity;
import com.valrenor.shopsave.activity.mine.setting.LanguageActivity;
import com.valrenor.shopsave.activity.mine.setting.RateAppActivity;
import com.valrenor.shopsave.activity.mine.setting.SettingActivity;
import backend.Shop;
import backend.ShopAccountKt;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;
import unnamed.SharedPrefsUtil;

import static jobs.account.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** SettingActivity and the pages it opens: currency, language, feedback, notifications; RateAppActivity. */
@RunWith(AppTestRunner.class)
public class SettingScreensTest extends Screens {

    /**
     * Launches the settings through the companion's start from host(), then picks up the launched
     * activity with openStarted, so the page gets the intent that start builds.
     */
    private static SettingActivity openSettings() {
        SettingActivity.Companion.start(host());
        return openStarted(SettingActivity.class);
    }

    @Test
    public void signOutEndsTheSessionAndLeavesTheSettings() {
        AppTests.signIn("login@example.com", "password1");
        // Keeps the session token before signing out so it can be replayed against the backend
        // afterwards.
        String token = SharedPrefsUtil.INSTANCE.getUserToken(app());
        SettingActivity settings = openSettings();
        assertEquals(settings.getString(R.string.sign_out), text(settings, R.id.tv_logout));
        // The currency row of the seeded account reads USD.
        assertEquals("USD", text(settings.findViewById(R.id.include_5), R.id.tv_info));
        click(settings, R.id.tv_logout);
        // Signing out asks first; confirm() accepts the dialog.
        confirm();

        assertTrue(AppTests.waitFor(settings::isFinishing, 10000));
        // Replays refreshUserInfo with the old token: the lambda answers the token for the name
        // "token" and an empty string for every other name. Code 4002 shows that the backend
        // itself ended the session, not just the app's local copy.
        JSONObject again = AppTests.backend().answer(new Shop.Request("POST", "user/refreshUserInfo", Collections.emptyMap(), new JSONObject(),
                name -> name.equals("token") ? token : ""));
        assertEquals("the backend ended the session", 4002, again.getIntValue("code"));
        // The stored token is emptied. Either login or main may come next, so both are accepted.
        assertEquals("", SharedPrefsUtil.INSTANCE.getUserToken(app()));
        String next = started().getComponent().getClassName();
        assertTrue(next, next.equals(LoginActivity.class.getName()) || next.equals(MainActivity.class.getName()));
    }

    @Test
    public void signedOutTheSettingsOfferTheLogin() {
        // Only the backend is set up and no one signs in, so the logout row reads as login.
        AppTests.backend();
        SettingActivity settings = openSettings();
        assertEquals(settings.getString(R.string.login), text(settings, R.id.tv_logout));
        click(settings, R.id.tv_logout);
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        // Offering the login starts LoginActivity but keeps the settings open underneath.
        assertFalse(settings.isFinishing());
    }

    @Test
    public void theAddressRowAsksForALoginFirstAndTheAgreementRowsOpenTheirPages() {
        AppTests.backend();
        SettingActivity settings = openSettings();
        click(settings, R.id.include_address);
        Intent login = started();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Reached from the address row, the login intent carries type 0.
        assertEquals(0, login.getIntExtra("type", -1));
        assertNull("no address list without a login", started());
        click(settings, R.id.include_protocol2);
        Intent page = started();
        assertEquals(ShowH5Activity.class.getName(), page.getComponent().getClassName());
        // The second agreement row opens ShowH5Activity with a link ending in the secretAgreement
        // path.
        assertTrue(page.getStringExtra("link"), page.getStringExtra("link").endsWith("/h5/secretAgreement"));

        // After signing in, the same settings instance opens the address list directly, with
        // isOrder false and addressId -1.
        AppTests.signIn("login@example.com", "password1");
        click(settings, R.id.include_address);
        Intent addresses = started();
        assertEquals(AddressListActivity.class.getName(), addresses.getComponent().getClassName());
        assertFalse(addresses.getBooleanExtra("isOrder", true));
        assertEquals(-1L, addresses.getLongExtra("addressId", 0));
    }

    @Test
    public void aChosenCurrencyIsSavedAndTheAppRestarts() {
        String email = newAccount("currency12");
        click(openSettings(), R.id.include_5);
        CurrencyActivity currencies = openStarted(CurrencyActivity.class);
        RecyclerView list = currencies.findViewById(R.id.rv);
        // The five currencies load asynchronously.
        assertTrue(AppTests.waitFor(() -> list.getAdapter().getItemCount() == 5, 10000));
        clickRow(list, 0);
        // Tapping the current currency opens no dialog. Row 2 asks for confirmation and, per the
        // checks below, is EUR.
        assertNull("the current currency asks nothing", dialog());
        clickRow(list, 2);
        confirm();

        // After confirming, the page finishes and EUR is saved both on the account and in
        // SharedPrefsUtil. MainActivity is started again with type 5.
        assertTrue(AppTests.waitFor(currencies::isFinishing, 10000));
        assertEquals("EUR", account(email).getString("currencyCode"));
        assertEquals("EUR", SharedPrefsUtil.INSTANCE.getCurrency(app()).getCode());
        Intent main = started();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(5, main.getIntExtra("type", 0));
    }

    @Test
    public void aChosenLanguageIsSavedAndTheAppRestarts() {
        String email = newAccount("language12");
        click(openSettings(), R.id.include_4);
        LanguageActivity languages = openStarted(LanguageActivity.class);
        RecyclerView list = languages.findViewById(R.id.rl);
        // Four languages load; row 2 is DE and needs a confirmation like the currency.
        assertTrue(AppTests.waitFor(() -> list.getAdapter().getItemCount() == 4, 10000));
        clickRow(list, 2);
        confirm();

        assertTrue(AppTests.waitFor(languages::isFinishing, 10000));
        assertEquals("DE", account(email).getString("languageCode"));
        assertEquals("DE", SharedPrefsUtil.INSTANCE.getLanguage(app()).getCode());
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void feedbackOfTheChosenTypeReachesTheBackend() {
        String email = newAccount("feedback12");
        click(openSettings(), R.id.include_feecback);
        FeedbackActivity feedback = openStarted(FeedbackActivity.class);
        // The type text fills in once the feedback types load, and the contact field is prefilled
        // with the account's e-mail.
        assertTrue(AppTests.waitFor(() -> "Orders and delivery".equals(text(feedback, R.id.tv_type)), 10000));
        assertEquals(email, text(feedback, R.id.et_contact_information));
        // Counts the stored feedback first, so that an empty submit can be shown to add nothing
        // and the new entry is found at index sent.
        int sent = ShopAccountKt.getAccountState(AppTests.backend()).getFeedback().size();
        click(feedback, R.id.tv_ok);
        assertEquals("nothing typed, nothing sent", sent, ShopAccountKt.getAccountState(AppTests.backend()).getFeedback().size());
        click(feedback, R.id.rl_type);
        // choose(3) picks the entry shown as Suggestion from the type list that rl_type opens.
        choose(3);
        assertEquals("Suggestion", text(feedback, R.id.tv_type));
        type(feedback, R.id.et_content, "A dark theme, please");
        click(feedback, R.id.tv_ok);

        assertTrue(AppTests.waitFor(feedback::isFinishing, 10000));
        // The entry at index sent is the one just submitted, with its type, content and contact as
        // entered.
        JSONObject last = ShopAccountKt.getAccountState(AppTests.backend()).getFeedback().get(sent);
        assertEquals("Suggestion", last.getString("type"));
        assertEquals("A dark theme, please", last.getString("content"));
        assertEquals(email, last.getString("contact"));
        assertEquals(feedback.getString(R.string.submitted_successfully), toast());
    }

    @Test
    public void noticeSettingsListTheSwitchesAndSaveAToggle() {
        String email = newAccount("notices123");
        click(openSettings(), R.id.include_notice);
        NoticeSettingActivity notices = openStarted(NoticeSettingActivity.class);
        RecyclerView list = notices.findViewById(R.id.rv);
        // Three switches load before any tap.
        assertTrue(AppTests.waitFor(() -> list.getAdapter().getItemCount() == 3, 10000));
        assertEquals("Allow notifications", text(notices, R.id.tv_title));
        // Tapping row 1 stores push type 3 as 0 while type 2 keeps reading 1.
        clickRow(list, 1);

        assertTrue(AppTests.waitFor(() -> pushStatus(email, 3) == 0, 10000));
        assertEquals(1, pushStatus(email, 2));
    }

    @Test
    public void withNotificationsBlockedEverySwitchIsSavedOff() {
        String email = newAccount("notices123");
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Robolectric's notification manager now reports notifications disabled, and the page
        // saves switches 1 and 4 as 0 while it opens.
        shadowOf(manager).setNotificationsEnabled(false);
        NoticeSettingActivity notices = open(NoticeSettingActivity.class, new Intent(app(), NoticeSettingActivity.class));

        assertTrue(AppTests.waitFor(() -> pushStatus(email, 1) == 0 && pushStatus(email, 4) == 0, 10000));
        // With notifications blocked, the main switch row is shown.
        assertTrue(notices.findViewById(R.id.switch_m).isShown());
        clickRow(notices.findViewById(R.id.rv), 0);
        // Waits a second, so that any request the toggle made would already have reached the
        // backend.
        AppTests.settle(1000);
        assertEquals("a toggle waits for the system's permission", 0, pushStatus(email, 2));
        // The main notice row opens the system notification settings, with this app's package in
        // EXTRA_APP_PACKAGE.
        click(notices, R.id.rl_main_notice);
        Intent system = started();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, system.getAction());
        assertEquals(app().getPackageName(), system.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    /**
     * Looks up the account's id, then that account's saved status for one push type. A missing
     * account entry or type counts as 1, so 0 appears only once the backend has stored the switch
     * off; for example, no saved entry for type 3 returns 1.
     */
    private static int pushStatus(String email, int type) {
        long id = account(email).getLongValue("id");
        return ShopAccountKt.getAccountState(AppTests.backend()).getPushStatus().getOrDefault(id, Collections.emptyMap()).getOrDefault(type, 1);
    }

    @Test
    public void rateAppOpensTheStoreOrTheFeedback() {
        AppTests.signIn("login@example.com", "password1");
        RateAppActivity rate = open(RateAppActivity.class, new Intent(app(), RateAppActivity.class));
        click(rate, R.id.tv_rate);
        // The rate button starts a market URI for the app's package, and recommend opens the
        // feedback page instead.
        assertEquals(Uri.parse("market://details?id=com.valrenor.shopsave"), started().getData());
        click(rate, R.id.tv_recommend);
        assertEquals(FeedbackActivity.class.getName(), started().getComponent().getClassName());
    }
}
