/*
 * Exercises InputTextActivity both as opened from AccountSecurityActivity and from a hand-built
 * intent, typing into its field and tapping OK. Blank input is reported by toast and a value that
 * fails its check by a dialog, and in both cases the activity stays open. A value that passes
 * finishes it with result code 9999 and the text in the data extra.
 */
package com.valrenor.shopsave.activity.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import com.google.android.material.textfield.TextInputLayout;
import com.valrenor.shopsave.R;
import com.valrenor.shopsave.activity.mine.account.AccountSecurityActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;

/** The one-value editor: blank input is refused, an e-mail or password must pass its check, the value returns with code 9999. */
@RunWith(AppTestRunner.class)
public class InputTextActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Waiting before the tap, not after it, keeps consecutive calls spaced apart even when the
     * caller asserts in between.
     */
    private static void type(InputTextActivity input, String text) {
        ((EditText) input.findViewById(R.id.et)).setText(text);
        AppTests.settle(600); // taps closer than 500 ms apart count once
        input.findViewById(R.id.tv_ok).performClick();
    }

    private static String message() {
        // Reads the standard message view of the most recent dialog, which throws if no dialog has
        // been shown yet.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void newEmailFromAccountSecurityIsCheckedThenReturned() {
        AppTests.signIn("login@example.com", "password1");
        AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        // include_1 on the account security screen opens the editor for a new e-mail; its started
        // intent is replayed so the title and hint come from that screen's extras.
        security.findViewById(R.id.include_1).performClick();
        InputTextActivity input = Robolectric.buildActivity(InputTextActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(app.getString(R.string.enter_a_new_email_address), ((TextView) input.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(app.getString(R.string.email), ((TextInputLayout) input.findViewById(R.id.til)).getHint().toString());

        // Input made only of spaces counts as blank, so the empty check works on trimmed text.
        type(input, "   ");
        assertEquals(app.getString(R.string.content_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        // Non-blank text is then checked as an e-mail address, and a failure is shown in a dialog,
        // not a toast.
        type(input, "not-an-address");
        assertEquals(app.getString(R.string.please_input_the_correct_email_address),
                message());
        assertFalse(input.isFinishing());

        type(input, "new@example.com");
        assertTrue(input.isFinishing());
        assertEquals(9999, shadowOf(input).getResultCode());
        assertEquals("new@example.com", shadowOf(input).getResultIntent().getStringExtra("data"));
    }

    @Test
    public void newPasswordMustHaveEightToSixteenCharacters() {
        AppTests.backend();
        // Because the intent is built by hand, these extras are all the editor is given: title,
        // oldText, tips, inputType 144 and inputLength 16.
        Intent intent = new Intent(app, InputTextActivity.class).putExtra("title", app.getString(R.string.enter_a_new_password))
                .putExtra("oldText", "").putExtra("tips", app.getString(R.string.pw)).putExtra("inputType", 144).putExtra("inputLength", 16);
        InputTextActivity input = Robolectric.buildActivity(InputTextActivity.class, intent).setup().get();
        // Seven characters is one below the lower bound, and "eight888" is the shortest length
        // that passes.
        type(input, "seven77");
        assertEquals(app.getString(R.string.password_length_tips), message());
        assertFalse(input.isFinishing());
        type(input, "eight888");
        assertEquals("eight888", shadowOf(input).getResultIntent().getStringExtra("data"));
    }
}
