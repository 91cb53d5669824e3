/*
 * Checks the profile screens against the test backend's account record. A test signs in, mostly as
 * a fresh account from newAccount, opens a screen and edits a row through a chooser popup, an
 * input screen, a date dialog or a text field. It then waits until the screen text and the backend
 * field agree. Saves are asynchronous, so each check polls with waitFor. Results of started
 * screens such as text input, image picker and crop are fed back with receiveResult instead of
 * running them.
 */
package jobs.account;

import android.app.Activity;
import android.Manifest;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.net.Uri;
import android.text.format.Time;
import java.util.Locale;
import org.robolectric.shadows.ShadowDialog;
import com.valrenor.shopsave.R;
import com.valrenor.shopsave.activity.mine.account.ChangeInviteCodeAy;
import com.valrenor.shopsave.activity.mine.account.PersonalCenterActivity;
import com.valrenor.shopsave.activity.mine.account.UserInfoActivity;
import com.valrenor.shopsave.activity.mine.setting.SettingActivity;
import com.valrenor.shopsave.activity.util.InputTextActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;
import unnamed.SharedPrefsUtil;

import static jobs.account.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** PersonalCenterActivity, UserInfoActivity, ChangeInviteCodeAy: the profile the backend holds, edited. */
@RunWith(AppTestRunner.class)
public class ProfileScreensTest extends Screens {

    @Test
    public void personalCenterShowsTheProfileAndSavesTheChosenGenderAndName() {
        // The seeded account already has a name, gender, birthday and education, so the screen
        // must show values that came from the backend.
        AppTests.signIn("login@example.com", "password1");
        PersonalCenterActivity seeded = open(PersonalCenterActivity.class, new Intent(app(), PersonalCenterActivity.class));
        String shown = AppTests.texts(seeded);
        for (String expected : new String[]{"Lena", seeded.getString(R.string.female), "1995-04-12", seeded.getString(R.string.educa_undergraduate)})
            assertTrue(shown, shown.contains(expected));

        // A fresh account replaces the seeded sign-in, so the edits below start from an empty
        // profile and change nothing shared between tests.
        String email = newAccount("profile123");
        PersonalCenterActivity center = open(PersonalCenterActivity.class, new Intent(app(), PersonalCenterActivity.class));
        click(center, R.id.rl_gender);
        // Row 0 is male, which the backend stores as gender "2".
        choose(0);
        assertTrue(AppTests.waitFor(() -> center.getString(R.string.male).equals(text(center, R.id.tv_gender)), 10000));
        assertEquals("2", account(email).getString("gender"));
        click(center, R.id.rl_gender);                        // shown again: the same two choices, not four
        // Reads the popup shown last, which is the one this second click opened.
        assertEquals(2, ((RecyclerView) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        choose(1);
        assertTrue(AppTests.waitFor(() -> center.getString(R.string.female).equals(text(center, R.id.tv_gender)), 10000));

        click(center, R.id.rl_name);
        Intent input = started();
        assertEquals(InputTextActivity.class.getName(), input.getComponent().getClassName());
        // Hands back the name as InputTextActivity returns it, under "data". The screen then saves
        // it to the backend and to the in-memory user.
        shadowOf(center).receiveResult(input, Activity.RESULT_OK, new Intent().putExtra("data", "Nora"));
        assertTrue(AppTests.waitFor(() -> "Nora".equals(text(center, R.id.tv_name)), 10000));
        assertEquals("Nora", account(email).getString("userName"));
        assertEquals("Nora", user().getUserName());
    }

    @Test
    public void userInfoFromSettingsSavesTheChosenEducation() {
        String email = newAccount("profile123");
        SettingActivity settings = open(SettingActivity.class, new Intent(app(), SettingActivity.class));
        click(settings, R.id.include_profile);
        UserInfoActivity info = openStarted(UserInfoActivity.class);
        // A new account shows the education placeholder educa_init until a value is picked.
        assertEquals(info.getString(R.string.educa_init), text(info.findViewById(R.id.include_3), R.id.tv_info));
        click(info, R.id.include_3);
        // Row 1 is educa_mid, saved to the backend as education "2". The backend update is polled
        // separately because it may arrive after the label changes.
        choose(1);

        assertTrue(AppTests.waitFor(() -> info.getString(R.string.educa_mid).equals(text(info.findViewById(R.id.include_3), R.id.tv_info)), 10000));
        assertTrue(AppTests.waitFor(() -> "2".equals(account(email).getString("education")), 10000));

        // the birthday picker opens on the device's today; its OK saves the date picked
        click(info, R.id.include_2);
        // The date dialog's OK button is found by its text in the dialog's view tree, since no id
        // is used here.
        click(viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), info.getString(android.R.string.ok)));
        Time now = new Time();
        now.setToNow();
        // Time counts months from 0, hence the +1, and %02d pads: month index 3 prints as "04".
        // Locale.US keeps the digits ASCII.
        String today = String.format(Locale.US, "%04d-%02d-%02d", now.year, now.month + 1, now.monthDay);
        assertTrue(AppTests.waitFor(() -> today.equals(text(info.findViewById(R.id.include_2), R.id.tv_info)), 10000));
        assertTrue(AppTests.waitFor(() -> today.equals(account(email).getString("birthday")), 10000));
    }

    @Test
    public void theInvitersCodeIsSetOnceFromThePersonalCenter() {
        String email = newAccount("invite1234");
        PersonalCenterActivity center = open(PersonalCenterActivity.class, new Intent(app(), PersonalCenterActivity.class));
        click(center, R.id.rl_invite);
        ChangeInviteCodeAy invite = openStarted(ChangeInviteCodeAy.class);
        // "LENA" is refused on the device with input_invite_code before any request. "ZZZZZZ"
        // reaches the backend, which finds no such inviter.
        type(invite, R.id.et, "LENA");
        click(invite, R.id.tv_ok);
        assertEquals(invite.getString(R.string.input_invite_code), toast());
        type(invite, R.id.et, "ZZZZZZ");
        click(invite, R.id.tv_ok);
        assertTrue(AppTests.waitFor(() -> "no user has this invite code".equals(toast()), 10000));
        type(invite, R.id.et, "LENA03");
        click(invite, R.id.tv_ok);

        // A valid inviter code closes the screen, and the code is saved on the backend and in the
        // app's user.
        assertTrue(AppTests.waitFor(invite::isFinishing, 10000));
        assertEquals("LENA03", account(email).getString("inviterCode"));
        assertEquals("LENA03", user().getInviteCode());
        // Once set, the invite row is hidden, so the code cannot be changed a second time.
        assertTrue(AppTests.waitFor(() -> center.findViewById(R.id.rl_invite).getVisibility() != android.view.View.VISIBLE, 5000));
    }

    @Test
    public void theAvatarRowFetchesAnUploadTokenThenPicksAndCropsAPicture() {
        newAccount("avatar1234");
        PersonalCenterActivity center = open(PersonalCenterActivity.class, new Intent(app(), PersonalCenterActivity.class));
        // Granting these permissions up front keeps the avatar flow from stopping at a permission
        // request.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(center, R.id.rl_avatar);
        // Waits because the chooser starts only after the upload token request has been answered.
        assertTrue(AppTests.waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null, 10000));
        Intent picker = started();
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        // Any content URI serves as the picked image. Delivering it must make the screen start the
        // crop activity next.
        shadowOf(center).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        Intent crop = started();
        assertEquals("com.yalantis.ucrop.UCropActivity", crop.getComponent().getClassName());
    }
}
