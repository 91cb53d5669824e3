/*
 * Drives PhoneVerificationActivity, reached either from the login screen's "use phone number" link
 * or from the account security screen. Each test waits for the "+1" country code before typing,
 * because every number is checked as "+1" plus the typed digits. Sign-in only types and submits.
 * Registration and binding first ask for a texted code with tv_send_again, read it from the
 * backend and submit it with tv_register, then check the backend account and the stored token or
 * user.
 */
package jobs.account;

import com.valrenor.shopsave.R;
import com.valrenor.shopsave.activity.login.LoginActivity;
import com.valrenor.shopsave.activity.login.PhoneVerificationActivity;
import com.valrenor.shopsave.activity.mine.account.AccountSecurityActivity;
import java.util.Random;
import org.junit.Test;
import org.junit.runner.RunWith;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;
import unnamed.SharedPrefsUtil;

import static jobs.account.Screens.*;
import static org.junit.Assert.*;

/** PhoneVerificationActivity: sign-in by phone and password, registration and binding with a texted code. */
@RunWith(AppTestRunner.class)
public class PhoneVerificationActivityTest extends Screens {

    /** The phone page the login page opens in the given mode (1 sign-in, 2 registration) with "use phone number". */
    private static PhoneVerificationActivity openFromLogin(int loginMode) {
        // Called only for its effect, before the login screen's requests; the returned backend is
        // not used.
        AppTests.backend();
        LoginActivity.Companion.start(host(), 0);
        LoginActivity login = openStarted(LoginActivity.class);
        // Mode 1 clicks tv_login and any other value clicks tv_register, putting the login screen
        // in sign-in or registration mode before it hands over to the phone screen.
        click(login, loginMode == 1 ? R.id.tv_login : R.id.tv_register);
        click(login, R.id.tv_use_phone);
        return openWithCountries();
    }

    private static PhoneVerificationActivity openWithCountries() {
        PhoneVerificationActivity phone = openStarted(PhoneVerificationActivity.class);
        // The country code shows "+1" only once the screen has filled it in. Typing before that
        // could pair the digits with another prefix.
        assertTrue(AppTests.waitFor(() -> "+1".equals(text(phone, R.id.tv_choose_country)), 10000));
        return phone;
    }

    private static String randomDigits() {
        // nextInt(7000000) gives 0 to 6999999, so the result runs from 2000000 to 8999999 and is
        // always seven digits. For example, 345 gives "2000345". A random number keeps
        // registration and binding from hitting an existing account.
        return String.valueOf(2000000 + new Random().nextInt(7000000));
    }

    @Test
    public void phoneAndPasswordSignIn() {
        PhoneVerificationActivity phone = openFromLogin(1);
        // In sign-in mode the code row is hidden, so only the number and the password are sent.
        assertFalse(phone.findViewById(R.id.rl_captcha).isShown());
        type(phone, R.id.et_phone, "5550123");
        type(phone, R.id.et_pw, "password1");
        click(phone, R.id.tv_register);

        assertTrue(AppTests.waitFor(phone::isFinishing, 10000));
        // The stored number is the country code joined to the typed digits: "+1" and "5550123"
        // give "+15550123".
        assertEquals("+15550123", SharedPrefsUtil.INSTANCE.getString(app(), "33login_user_phone"));
        assertFalse(SharedPrefsUtil.INSTANCE.getUserToken(app()).isEmpty());
    }

    @Test
    public void phoneRegistrationChecksTheFieldsThenRegistersWithTheTextedCode() {
        PhoneVerificationActivity phone = openFromLogin(2);
        String digits = randomDigits();
        // "123" is too short, so sending is refused locally with a toast and no code is recorded.
        type(phone, R.id.et_phone, "123");
        click(phone, R.id.tv_send_again);
        assertEquals(phone.getString(R.string.phone_length_invalid), toast());
        type(phone, R.id.et_phone, digits);
        click(phone, R.id.tv_send_again);
        assertTrue(AppTests.waitFor(() -> codeSentTo("+1" + digits) != null, 10000));
        type(phone, R.id.et_pw, "phonepass1");
        // Five digits are refused on the device with enter_6_digit_code before anything reaches
        // the backend.
        type(phone, R.id.et_captcha, "12345");
        click(phone, R.id.tv_register);
        assertEquals(phone.getString(R.string.enter_6_digit_code), toast());
        type(phone, R.id.et_captcha, codeSentTo("+1" + digits));
        click(phone, R.id.tv_register);

        assertTrue(AppTests.waitFor(phone::isFinishing, 10000));
        // The new account is found by its full number and holds the typed password.
        assertEquals("phonepass1", account("+1" + digits).getString("password"));
        assertFalse(SharedPrefsUtil.INSTANCE.getUserToken(app()).isEmpty());
    }

    @Test
    public void aSignedInUserBindsAPhoneWithTheTextedCode() {
        // The fresh account is signed in, so the security screen acts for it.
        String email = newAccount("bindpass12");
        AccountSecurityActivity security = open(AccountSecurityActivity.class, new android.content.Intent(app(), AccountSecurityActivity.class));
        click(security, R.id.include_3);
        PhoneVerificationActivity phone = openWithCountries();
        // When binding, the password field is hidden, so only the number and the code are sent.
        assertFalse(phone.findViewById(R.id.til_pw).isShown());
        String digits = randomDigits();
        type(phone, R.id.et_phone, digits);
        click(phone, R.id.tv_send_again);
        assertTrue(AppTests.waitFor(() -> codeSentTo("+1" + digits) != null, 10000));
        type(phone, R.id.et_captcha, codeSentTo("+1" + digits));
        click(phone, R.id.tv_register);

        assertTrue(AppTests.waitFor(phone::isFinishing, 10000));
        // Both the backend account and the app's in-memory user must carry the bound number.
        assertEquals("+1" + digits, account(email).getString("phoneNumber"));
        assertEquals("+1" + digits, user().getPhoneNumber());
    }
}
