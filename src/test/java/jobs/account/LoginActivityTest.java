/*
 * Drives LoginActivity through its modes the way a user would, against the test backend. Each test
 * opens the screen from a plain host activity and picks up the started intent. It switches modes
 * with tv_login, tv_register or tv_forgetpw, checking getLoginMode, and then types and submits.
 * Success is judged by the screen finishing, a stored user token, the backend's account record and
 * any follow-up activity started. Social sign-ins are simulated by feeding each SDK's result
 * intent back with receiveResult.
 */
package jobs.account;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import com.alibaba.fastjson.JSONObject;
import com.valrenor.shopsave.R;
import com.valrenor.shopsave.activity.MainActivity;
import com.valrenor.shopsave.activity.login.CaptchaEmailActivity;
import com.valrenor.shopsave.activity.login.LoginActivity;
import com.yandex.authsdk.YandexAuthToken;
import java.util.UUID;
import org.junit.Test;
import org.junit.runner.RunWith;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;
import unnamed.SharedPrefsUtil;

import static jobs.account.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** LoginActivity: e-mail and password sign-in, registration, a forgotten password, a social sign-in. */
@RunWith(AppTestRunner.class)
public class LoginActivityTest extends Screens {

    /** The login page as the app opens it (LoginActivity.start(context, 0), e.g. from a locked action). */
    private static LoginActivity openLogin() {
        // Called only for its effect, before the screen that will send requests to the backend is
        // started; the returned backend is not used here.
        AppTests.backend();
        // The host is a plain activity. Robolectric records the intent this start builds, and
        // openStarted pops it and checks its class.
        LoginActivity.Companion.start(host(), 0);
        return openStarted(LoginActivity.class);
    }

    /**
     * One button, tv_register, submits in every mode. The mode the screen is in decides whether
     * this signs in, registers or resets a password.
     */
    private static void signInWith(LoginActivity login, String email, String password) {
        type(login, R.id.et_email, email);
        type(login, R.id.et_pw, password);
        click(login, R.id.tv_register);
    }

    @Test
    public void emailAndPasswordSignInStoresTheSessionAndCloses() {
        LoginActivity login = openLogin();
        assertTrue(login.findViewById(R.id.tv_login).isShown());
        click(login, R.id.tv_login);
        // Clicking tv_login puts the screen in mode 1, sign-in.
        assertEquals(1, login.getLoginMode());
        signInWith(login, "login@example.com", "password1");

        assertTrue(AppTests.waitFor(login::isFinishing, 10000));
        assertFalse(SharedPrefsUtil.INSTANCE.getUserToken(app()).isEmpty());
        // The signed-in address is kept under this preference key.
        assertEquals("login@example.com", SharedPrefsUtil.INSTANCE.getString(app(), "32login_user_email"));
        // the user's country, currency and language are the ones the app has: no restart, back to where login was asked
        assertNull(started());
    }

    @Test
    public void aUserOfAnotherCountrySignsInAndTheAppRestartsInTheirLocale() {
        LoginActivity login = openLogin();
        click(login, R.id.tv_login);
        signInWith(login, "vk.user@example.com", "password4");

        assertTrue(AppTests.waitFor(login::isFinishing, 10000));
        // After finishing, the app restarts on MainActivity with "type" 3. The account's country
        // and currency (RU, RUB) have replaced the app's own settings.
        Intent main = started();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(3, main.getIntExtra("type", 0));
        assertEquals("RU", SharedPrefsUtil.INSTANCE.getCountry(app()).getIsoCode2());
        assertEquals("RUB", SharedPrefsUtil.INSTANCE.getCurrency(app()).getCode());
    }

    @Test
    public void signInChecksTheFieldsAndShowsTheServersRefusal() {
        LoginActivity login = openLogin();
        click(login, R.id.tv_login);
        signInWith(login, "", "password1");
        // An empty address is caught on the device with a toast, before any request is sent.
        assertEquals(login.getString(R.string.enter_email), toast());
        signInWith(login, "not-an-address", "password1");
        // A malformed address gets a dialog. It is dismissed so that the next check only sees a
        // dialog shown anew, because dialog() returns the latest one still showing.
        assertTrue(dialog().isShowing());
        dialog().dismiss();
        // the app's rule: 8 to 16 characters, checked before anything is sent
        signInWith(login, "demo@example.com", "123456");
        assertTrue(dialog().isShowing());
        dialog().dismiss();
        // The password "wrongpass1" passes the local length rule, so this check reaches the
        // backend. Its refusal shows as a toast, the screen stays open and no token is stored.
        signInWith(login, "login@example.com", "wrongpass1");
        assertTrue(AppTests.waitFor(() -> "wrong password".equals(toast()), 10000));
        assertFalse(login.isFinishing());
        assertTrue(SharedPrefsUtil.INSTANCE.getUserToken(app()).isEmpty());
    }

    @Test
    public void emailRegistrationCreatesTheAccountAndSignsIn() {
        LoginActivity login = openLogin();
        click(login, R.id.tv_register);
        // tv_register switches the screen to mode 2, registration.
        assertEquals(2, login.getLoginMode());
        // an address already registered is refused with the app's own dialog
        type(login, R.id.et_email, "login@example.com");
        click(login, R.id.tv_register);
        // Submitting an address that is already registered brings up the
        // account_already_exists_tips dialog once the backend answers.
        signInWith(login, "login@example.com", "password9");
        assertTrue(AppTests.waitFor(() -> dialog() != null
                && login.getString(R.string.account_already_exists_tips).equals(dialogMessage()), 10000));
        dialog().dismiss();

        String email = "new" + UUID.randomUUID().toString().substring(0, 6) + "@example.com";
        // Back leaves the screen in mode 2, so a new address can be typed in at once.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(2, login.getLoginMode());
        type(login, R.id.et_email, email);
        click(login, R.id.tv_register);
        // A new address moves the screen on to mode 6, where the password is entered. "secret123"
        // has 9 characters, inside the 8 to 16 rule.
        assertEquals(6, login.getLoginMode());
        signInWith(login, email, "secret123");

        assertTrue(AppTests.waitFor(login::isFinishing, 10000));
        // The backend's account holds the password as typed, which shows the registration went
        // through with this password.
        assertEquals("secret123", account(email).getString("password"));
        assertFalse(SharedPrefsUtil.INSTANCE.getUserToken(app()).isEmpty());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheMailedCode() {
        // newAccount also signs in. Clearing the preferences afterwards makes the login screen
        // open signed out while the account still exists on the backend.
        String email = newAccount("oldpass123");
        SharedPrefsUtil.INSTANCE.removeSp(app());
        LoginActivity login = openLogin();
        click(login, R.id.tv_login);
        // tv_forgetpw switches to mode 3, the password reset.
        click(login, R.id.tv_forgetpw);
        assertEquals(3, login.getLoginMode());
        type(login, R.id.et_email, email);
        click(login, R.id.tv_register);
        // Submitting the address starts the e-mail code screen. passEmailCode runs it and hands
        // its result back to the login screen, which then moves to mode 7 for the new password.
        passEmailCode(login);
        assertEquals(7, login.getLoginMode());
        type(login, R.id.et_pw, "newpass456");
        click(login, R.id.tv_register);

        assertTrue(AppTests.waitFor(login::isFinishing, 10000));
        assertEquals("newpass456", account(email).getString("password"));
        assertFalse(SharedPrefsUtil.INSTANCE.getUserToken(app()).isEmpty());
    }

    @Test
    public void aYandexAccountNewToTheShopRegistersWithAPasswordThenSignsIn() {
        LoginActivity login = openLogin();
        click(login, R.id.iv_yandex);
        Intent auth = started();
        assertEquals("com.yandex.authsdk.internal.AuthSdkActivity", auth.getComponent().getClassName());
        // the sign-in SDK answers with its token; the backend knows whose it is
        Intent result = new Intent().putExtra("com.yandex.authsdk.EXTRA_TOKEN", new YandexAuthToken("y0_demo_token", 3600));
        // Delivers the token to the login screen as if the SDK's activity had returned it.
        shadowOf(login).receiveResult(auth, Activity.RESULT_OK, result);
        // Mode 15 is reached once the backend has matched the token to an address that has no shop
        // account yet. That address is filled into the e-mail field.
        assertTrue(AppTests.waitFor(() -> login.getLoginMode() == 15, 10000));
        assertEquals("yandex.user@example.com", text(login, R.id.et_email));
        type(login, R.id.et_pw, "yandex1234");
        click(login, R.id.tv_register);

        assertTrue(AppTests.waitFor(login::isFinishing, 10000));
        JSONObject user = account("yandex.user@example.com");
        // The new account carries the Yandex id the backend matched to the token.
        assertEquals("900005", user.getString("yandexUserId"));
        assertFalse(SharedPrefsUtil.INSTANCE.getUserToken(app()).isEmpty());
    }

    @Test
    public void theSocialButtonsOpenTheirSdksAndAKnownVkAccountSignsIn() {
        LoginActivity login = openLogin();
        // The ids are kept as strings so they fit in one table with the expected class names, and
        // they are parsed back before clicking.
        String[][] sdks = {{"" + R.id.iv_google, "com.google.android.gms.auth.api.signin.internal.SignInHubActivity"},
                {"" + R.id.iv_facebook, "com.facebook.FacebookActivity"}, {"" + R.id.iv_ok, "ru.ok.android.sdk.OkAuthActivity"}};
        for (String[] sdk : sdks) {
            click(login, Integer.parseInt(sdk[0]));
            // started() pops each intent, so every check sees only the activity started by its own
            // click.
            assertEquals(sdk[1], started().getComponent().getClassName());
        }
        click(login, R.id.iv_vk);
        Intent vk = started();
        assertEquals("com.vk.api.sdk.ui.VKWebViewAuthActivity", vk.getComponent().getClassName());
        // VK answers with the account's id (seeded: vk.user@example.com's VK id); the backend knows it
        shadowOf(login).receiveResult(vk, Activity.RESULT_OK, new Intent().putExtra("access_token", "vk-token")
                .putExtra("user_id", "700004").putExtra("email", "vk.user@example.com"));

        assertTrue(AppTests.waitFor(login::isFinishing, 10000));
        // user() reads the app's in-memory user, so this proves that the app, and not only the
        // backend, holds the VK account.
        assertEquals("vk.user@example.com", user().getEmail());
        assertFalse(SharedPrefsUtil.INSTANCE.getUserToken(app()).isEmpty());
    }
}
