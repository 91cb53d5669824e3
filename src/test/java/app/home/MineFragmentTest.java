/*
 * Starts the main screen, switches to the fourth bottom tab and finds the Mine fragment's view.
 * Name, shortcuts and the floating banner are then checked for a signed-in user. For a signed-out
 * user, the checks cover the sign-in prompt, the settings button and a live account switch. Each
 * click's result is read as the next started intent.
 */
package app.home;

import static jobs.home.HomeJobs.clickItem;
import static jobs.home.HomeJobs.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tools.launch.AppTests.waitFor;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.event.IntTag;
import com.valrenor.shopsave.R;
import com.valrenor.shopsave.activity.MainActivity;
import com.valrenor.shopsave.activity.mine.CollectActivity;
import com.valrenor.shopsave.activity.mine.InviteFriendsActivity;
import com.valrenor.shopsave.activity.mine.account.PersonalCenterActivity;
import com.valrenor.shopsave.activity.mine.setting.SettingActivity;
import jobs.home.HomeJobs;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;

/** The Mine tab: the user's name, the shortcut grid and the floating banner from the backend's modules. */
@RunWith(AppTestRunner.class)
public class MineFragmentTest {

    /**
     * Kept as a field so each test can read the intents its clicks start after mineTab returns.
     */
    private MainActivity main;

    private View mineTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_tab_4).performClick();
        AppTests.settle(300);
        // next returns null once no started intents remain. After this loop, next(main) yields
        // only what a later click opens.
        while (next(main) != null) { }   // what the start opened
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MineFragment) return f.requireView();
        throw new AssertionError("no Mine tab");
    }

    private static String name(View tab) {
        return ((TextView) tab.findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void signedInTabShowsTheUserAndOpensTheShortcuts() {
        HomeJobs.signedIn();
        View tab = mineTab();
        RecyclerView shortcuts = tab.findViewById(R.id.rv_new_mine);
        // The grid comes from the backend modules and holds 5 shortcuts. The first opens the
        // collection screen.
        assertTrue(waitFor(() -> shortcuts.getAdapter().getItemCount() == 5, 10000));
        assertEquals("Demo", name(tab));
        clickItem(shortcuts, 0);
        assertEquals(CollectActivity.class.getName(), next(main).getComponent().getClassName());
        // The floating banner becomes visible only after its module loads. Tapping its image opens
        // the invite screen.
        assertTrue(waitFor(() -> tab.findViewById(R.id.rl_suspension).getVisibility() == View.VISIBLE, 10000));
        tab.findViewById(R.id.iv_suspension).performClick();
        assertEquals(InviteFriendsActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void signedOutTabAsksToSignInAndFollowsAUserChange() {
        HomeJobs.signedOut();
        View tab = mineTab();
        // With no user, the name field shows a sign-in prompt. Tapping it opens the personal
        // centre.
        assertEquals("SIGN IN / REGISTER", name(tab));
        tab.findViewById(R.id.tv_name).performClick();
        assertEquals(PersonalCenterActivity.class.getName(), next(main).getComponent().getClassName());
        tab.findViewById(R.id.iv_setting).performClick();
        assertEquals(SettingActivity.class.getName(), next(main).getComponent().getClassName());
        HomeJobs.signedIn("ana@example.com", "anapass1");
        EventBus.getDefault().post(new IntTag(7001));   // what the account screens post after changing the user
        // After the account switch, the posted event makes the tab reload, and the name changes to
        // the new user's.
        assertTrue(waitFor(() -> "Ana".equals(name(tab)), 10000));
        AppTests.settle(1000);   // the refresh the event started answers within this test, not in the next one
    }
}
