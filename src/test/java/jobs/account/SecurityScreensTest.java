/*
 * Drives the account security and certification screens under Robolectric against the test backend
 * reached through AppTests, and checks both what the screens show and what the backend stored.
 * Each test creates or signs in an account, opens a screen and clicks its rows. It then answers
 * the started InputTextActivity through receiveResult, or the e-mail code step through
 * passEmailCode. It polls with AppTests.waitFor until the asynchronous request has landed. The
 * helpers come from Screens, which the class both extends and imports statically.
 */
package jobs.account;

import android.app.Activity;
import android.content.Intent;
import com.valrenor.shopsave.R;
import com.valrenor.shopsave.activity.login.CaptchaEmailActivity;
import com.valrenor.shopsave.activity.mine.account.AccountSecurityActivity;
import com.valrenor.shopsave.activity.mine.account.CertificationActivity;
import com.valrenor.shopsave.activity.util.InputTextActivity;
import java.util.UUID;
import org.junit.Test;
import org.junit.runner.RunWith;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;
import unnamed.SharedPrefsUtil;

import static jobs.account.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** AccountSecurityActivity and CertificationActivity: the e-mail, phone and password of the signed-in account. */
@RunWith(AppTestRunner.class)
public class SecurityScreensTest extends Screens {

    @Test
    public void accountSecurityChangesTheEmailWithTheCodeMailedToTheNewAddress() {
        // The seeded sign-in shows a phone number in the third row. After newAccount, the page
        // shows that new account's e-mail, so the change below acts on the new account.
        AppTests.signIn("login@example.com", "password1");
        AccountSecurityActivity seeded = open(AccountSecurityActivity.class, new Intent(app(), AccountSecurityActivity.class));
        assertEquals("+15550123", text(seeded.findViewById(R.id.include_3), R.id.tv_info));

        String email = newAccount("security12");
        AccountSecurityActivity security = open(AccountSecurityActivity.class, new Intent(app(), AccountSecurityActivity.class));
        assertEquals(email, text(security.findViewById(R.id.include_1), R.id.tv_info));
        click(security, R.id.include_1);
        Intent input = started();
        assertEquals(InputTextActivity.class.getName(), input.getComponent().getClassName());
        // A random eight-character prefix gives each run a different address.
        String newEmail = "m" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        // Returns the typed address to the page as if InputTextActivity had sent it back under the
        // "data" extra; the code step must still pass before anything is saved.
        shadowOf(security).receiveResult(input, Activity.RESULT_OK, new Intent().putExtra("data", newEmail));
        passEmailCode(security);

        // The row changes only after the backend answers, so the test polls for up to ten seconds.
        // Afterwards the backend record and the cached user must both hold the new address.
        assertTrue(AppTests.waitFor(() -> newEmail.equals(text(security.findViewById(R.id.include_1), R.id.tv_info)), 10000));
        assertEquals(newEmail, account(newEmail).getString("email"));
        assertEquals(newEmail, user().getEmail());
    }

    @Test
    public void accountSecurityResetsThePasswordWithTheMailedCode() {
        String email = newAccount("before1234");
        AccountSecurityActivity security = open(AccountSecurityActivity.class, new Intent(app(), AccountSecurityActivity.class));
        click(security, R.id.include_2);
        // peekNextStartedActivity checks which screen was started without removing its intent from
        // Robolectric's queue of started activities.
        assertEquals(CaptchaEmailActivity.class.getName(), shadowOf(app()).peekNextStartedActivity().getComponent().getClassName());
        passEmailCode(security);
        // The page asks for the new password through InputTextActivity only after the code step
        // has passed.
        Intent input = started();
        assertEquals(InputTextActivity.class.getName(), input.getComponent().getClassName());
        shadowOf(security).receiveResult(input, Activity.RESULT_OK, new Intent().putExtra("data", "after56789"));

        // Success shows only as the success_change toast; the backend then holds the new password
        // as plain text.
        assertTrue(AppTests.waitFor(() -> security.getString(R.string.success_change).equals(toast()), 10000));
        assertEquals("after56789", account(email).getString("password"));
    }

    @Test
    public void anUnverifiedEmailIsVerifiedOnTheCertificationPage() {
        String email = newUnverifiedAccount("certify123");
        AccountSecurityActivity security = open(AccountSecurityActivity.class, new Intent(app(), AccountSecurityActivity.class));
        // neither the e-mail nor a phone is verified: the security page sends the user to verify first
        assertTrue(security.isFinishing());
        // openStarted opens the CertificationActivity that the finishing security page launched,
        // and it shows the account's address.
        CertificationActivity certification = openStarted(CertificationActivity.class);
        assertEquals(email, text(certification, R.id.tv_email));
        click(certification, R.id.tv_ok);
        passEmailCode(certification);

        // Verification finishes the page. An emailStatus of 1 is expected both on the backend
        // account and in the cached user.
        assertTrue(AppTests.waitFor(certification::isFinishing, 10000));
        assertEquals(1, account(email).getIntValue("emailStatus"));
        assertEquals(1, user().getEmailStatus());
    }

    @Test
    public void certificationChecksAnotherAddressBeforeSendingACode() {
        newAccount("certify123");
        // Opened directly with an empty "link" extra rather than from the security page.
        CertificationActivity certification = open(CertificationActivity.class, new Intent(app(), CertificationActivity.class).putExtra("link", ""));
        // Choosing another address reveals the input layout til.
        click(certification, R.id.tv_change_onlyone);
        assertTrue(certification.findViewById(R.id.til).isShown());
        click(certification, R.id.tv_ok);
        // With the field empty, the only result is the input_first toast.
        assertEquals(certification.getString(R.string.input_first), toast());
        type(certification, R.id.et, "not-an-address");
        click(certification, R.id.tv_ok);
        // A malformed address raises a dialog and starts no code screen.
        assertNotNull(dialog());
        assertNull(started());
    }
}
