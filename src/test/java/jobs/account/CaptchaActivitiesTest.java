/*
 * Checks the two code-entry screens against the test backend. Each test opens a screen with an
 * intent that carries an address or phone number plus a uiStatus value. It waits until the backend
 * has recorded a code for that recipient, types the code into the VerificationCodeView's edit
 * text, and expects the screen to finish with that code as its "data" result. The inherited
 * @Before in Screens empties the app's in-memory caches, so each test starts from a fresh process
 * state.
 */
package jobs.account;

import android.content.Intent;
import android.view.View;
import com.valrenor.shopsave.R;
import com.valrenor.shopsave.activity.login.CaptchaEmailActivity;
import com.valrenor.shopsave.activity.login.CaptchaPhoneActivity;
import com.valrenor.shopsave.utils.view.codeview.VerificationCodeView;
import org.junit.Test;
import org.junit.runner.RunWith;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;

import static jobs.account.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** CaptchaEmailActivity and CaptchaPhoneActivity: a code is sent on open and the one typed goes back to the caller. */
@RunWith(AppTestRunner.class)
public class CaptchaActivitiesTest extends Screens {

    /**
     * The uiStatus value is passed through unchanged. The tests use 3 and 7 and check only the
     * behaviour that follows.
     */
    private static Intent emailCodeIntent(String email, int uiStatus) {
        return new Intent(app(), CaptchaEmailActivity.class).putExtra("email", email).putExtra("uiStatus", uiStatus);
    }

    @Test
    public void theMailedCodeTypedIsReturned() {
        // Drops any code recorded earlier for this address, so codeSentTo below can only return
        // the code this screen asked for. codeSentTo lowercases its key, and this address is
        // already lowercase.
        AppTests.backend().getSentCodes().remove("login@example.com");
        CaptchaEmailActivity captcha = open(CaptchaEmailActivity.class, emailCodeIntent("login@example.com", 3));
        VerificationCodeView boxes = captcha.findViewById(R.id.vcv);
        // waitFor returns false when 10 s pass without the boxes showing, so the assertion fails
        // instead of typing into hidden boxes.
        assertTrue(AppTests.waitFor(() -> boxes.getVisibility() == View.VISIBLE, 10000));
        // The hint line must end with the recipient the code was sent to.
        assertTrue(text(captcha, R.id.tv_others_options).endsWith("login@example.com"));
        String code = codeSentTo("login@example.com");
        // Only the text is set and nothing is clicked: the screen has to notice a full code by
        // itself and answer.
        boxes.getEditText().setText(code);

        assertTrue(AppTests.waitFor(captcha::isFinishing, 10000));
        // Result code 1 together with the code in "data" is what the caller reads back, the same
        // pair passEmailCode forwards.
        assertEquals(1, shadowOf(captcha).getResultCode());
        assertEquals(code, shadowOf(captcha).getResultIntent().getStringExtra("data"));
    }

    @Test
    public void aWrongCodeClearsTheBoxesAndAFailedSendCloses() {
        CaptchaEmailActivity captcha = open(CaptchaEmailActivity.class, emailCodeIntent("login@example.com", 7));
        VerificationCodeView boxes = captcha.findViewById(R.id.vcv);
        assertTrue(AppTests.waitFor(() -> boxes.getVisibility() == View.VISIBLE, 10000));
        // Six zeros have the right length but are not the code sent, so the backend refuses them.
        boxes.getEditText().setText("000000");
        assertTrue(AppTests.waitFor(() -> "wrong verification code".equals(toast()), 10000));
        // An empty input content shows that the boxes were cleared for a new attempt while the
        // screen stays open.
        assertEquals("", boxes.getInputContent());
        assertFalse(captcha.isFinishing());

        // With an empty address the screen closes by itself and reports "account is empty" in a
        // toast.
        CaptchaEmailActivity noAddress = open(CaptchaEmailActivity.class, emailCodeIntent("", 3));
        assertTrue(AppTests.waitFor(noAddress::isFinishing, 10000));
        assertEquals("account is empty", toast());
    }

    @Test
    public void theTextedCodeTypedIsReturned() {
        AppTests.backend().getSentCodes().remove("+15550123");
        Intent intent = new Intent(app(), CaptchaPhoneActivity.class).putExtra("phone", "+15550123").putExtra("uiStatus", 3);
        CaptchaPhoneActivity captcha = open(CaptchaPhoneActivity.class, intent);
        // On the phone screen the test waits for the backend to record the texted code rather than
        // for the boxes to appear. It then settles 300 ms before reading the hint.
        assertTrue(AppTests.waitFor(() -> codeSentTo("+15550123") != null, 10000));
        AppTests.settle(300);
        assertTrue(text(captcha, R.id.tv_others_options).endsWith("+15550123"));
        ((VerificationCodeView) captcha.findViewById(R.id.vcv)).getEditText().setText(codeSentTo("+15550123"));

        assertTrue(AppTests.waitFor(captcha::isFinishing, 10000));
        // codeSentTo reads the same code again, because nothing replaced it after it was typed.
        assertEquals(codeSentTo("+15550123"), shadowOf(captcha).getResultIntent().getStringExtra("data"));
    }
}
