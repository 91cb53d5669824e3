/*
 * Drives the team screens under Robolectric against the backend replacement. Each test signs in a
 * user through AppTests.signIn, then opens a page by number or starts an activity with a bare
 * intent, and waits for texts, rows, toasts or a finishing activity. A screen that a click starts
 * is taken with Screens.next and checked by type, so each step relies on the click before it
 * having started that screen. One test reads the backend back with ask to prove a save reached it,
 * and one reads the system clipboard.
 */
package jobs.team;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.valrenor.shopsave.activity.mine.InviteFriendsActivity;
import com.valrenor.shopsave.activity.mine.team.SocialAccountActivity;
import com.valrenor.shopsave.activity.mine.team.SubordinateInfoActivity;
import com.valrenor.shopsave.activity.mine.team.SuperiorInfoActivity;
import com.valrenor.shopsave.activity.mine.team.TeamActivity;
import com.valrenor.shopsave.activity.mine.team.TeamRewardActivity;
import com.valrenor.shopsave.activity.mine.team.TeamSearchActivity;
import java.util.Collections;
import jobs.Screens;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;

import static jobs.Screens.ask;
import static jobs.Screens.click;
import static jobs.Screens.view;
import static jobs.Screens.waitForTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The team (page 24) with its lists, search, rewards and member pages, the superior, the social accounts and the invitation (page 26). */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class TeamTest {

    /**
     * Selects the tab and lets the main looper run 300 ms so the tab's page can be created. It
     * then takes the fragment at the same index in the fragment manager's list and returns that
     * page's rv. This relies on the fragments being listed in tab order.
     */
    private static RecyclerView listOf(TeamActivity screen, int tab) {
        ((TabLayout) view(screen, "tbl")).getTabAt(tab).select();
        AppTests.settle(300);
        androidx.fragment.app.Fragment page = screen.getSupportFragmentManager().getFragments().get(tab);
        return view(page.getView(), "rv");
    }

    /**
     * Tab 0 holds the direct members and tab 1 the indirect ones; the last check proves a direct
     * member is not repeated in the indirect list.
     */
    @Test
    public void teamShowsTheBonusesAndTheDirectAndIndirectMembers() {
        AppTests.signIn("demo@example.com", "demopass1");
        Activity screen = Screens.openPage(24);
        assertTrue(screen instanceof TeamActivity);
        waitForTexts(screen, "$6", "$3", "My followers(3)");   // bonus to confirm, confirmed (seed_wallet.json)
        RecyclerView direct = listOf((TeamActivity) screen, 0);
        Screens.row(direct, "Lucas M.");
        Screens.row(direct, "Maria P.");
        RecyclerView indirect = listOf((TeamActivity) screen, 1);
        Screens.row(indirect, "Sofia R.");
        assertFalse(Screens.textsOf(indirect).contains("Lucas M."));
    }

    /**
     * A direct member's row opens the member page. Starting that page with an empty intent covers
     * the missing-id path: isFinishing is already true when start returns.
     */
    @Test
    public void memberPageShowsWhatTheMemberBroughtIn() {
        AppTests.signIn("demo@example.com", "demopass1");
        TeamActivity team = (TeamActivity) Screens.openPage(24);
        click(Screens.row(listOf(team, 0), "Lucas M."));
        Activity member = Screens.next();
        assertTrue(member instanceof SubordinateInfoActivity);
        waitForTexts(member, "Lucas M.", "lucas@example.com", "5550201", "Demo");

        // without a member id the page closes at once
        Activity none = Screens.start(SubordinateInfoActivity.class, new Intent());
        assertTrue(none.isFinishing());
    }

    @Test
    public void teamSearchFindsMembersByName() {
        AppTests.signIn("demo@example.com", "demopass1");
        Activity team = Screens.openPage(24);
        click(view(team, "iv_fun1"));
        Activity search = Screens.next();
        assertTrue(search instanceof TeamSearchActivity);
        // An empty box only raises the prompt toast. The real query is then fired through the
        // keyboard's search action on the box, not through the icon.
        EditText box = view(search, "et_back");
        click(view(search, "iv_fun1"));
        assertEquals("Please enter a search keyword", ShadowToast.getTextOfLatestToast());
        box.setText("maria");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.row(view(search, "rv"), "Maria P.");
        // Only names containing the typed word are listed.
        assertFalse(Screens.textsOf(view(search, "rv")).contains("Lucas M."));
    }

    @Test
    public void teamRewardsFilterByState() {
        AppTests.signIn("demo@example.com", "demopass1");
        Activity team = Screens.openPage(24);
        // Waiting for the bonus figure ensures the team data has loaded before the reward entry is
        // clicked.
        waitForTexts(team, "$6");
        click(view(team, "cons_invitation_reward"));
        Activity rewards = Screens.next();
        assertTrue(rewards instanceof TeamRewardActivity);
        Screens.row(view(rewards, "rv"), "Ivan K.");      // pending
        Screens.row(view(rewards, "rv"), "Maria P.");
        ((TabLayout) view(rewards, "tbl")).getTabAt(2).select();   // settled
        // The list reloads asynchronously after the tab change, so the test polls for up to 8 s
        // until the pending row is gone. The result of waitFor is not checked; the row lookup on
        // the next line is what fails if the filter never applies.
        AppTests.waitFor(() -> !Screens.textsOf(view(rewards, "rv")).contains("Ivan K."), 8000);
        Screens.row(view(rewards, "rv"), "Lucas M.");
    }

    @Test
    public void superiorShowsTheInvitersOpenAccounts() {
        // This user has an inviter, so the team page shows the inviter's name and rl_public leads
        // to a page listing the inviter's phone and social handle.
        AppTests.signIn("ana@example.com", "anapass1");          // invited by Demo
        Activity team = Screens.openPage(24);
        waitForTexts(team, "Demo");
        click(view(team, "rl_public"));
        Activity superior = Screens.next();
        assertTrue(superior instanceof SuperiorInfoActivity);
        waitForTexts(superior, "+1 5550100", "@demo.shopsave");
    }

    @Test
    public void superiorWithoutAnInviterSaysSo() {
        AppTests.signIn("demo@example.com", "demopass1");
        // This user has no inviter, so the page shows the resource text instead of contact
        // details. Reading it with getString keeps the test valid whatever the resource says.
        SuperiorInfoActivity superior = Screens.start(SuperiorInfoActivity.class, new Intent());
        waitForTexts(superior, superior.getString(com.valrenor.shopsave.R.string.supervisor_not_yet_protected_by_red_packets_get_protection_now));
    }

    @Test
    public void socialAccountsAreSavedOnTheBackend() {
        AppTests.signIn("ana@example.com", "anapass1");
        SocialAccountActivity screen = Screens.start(SocialAccountActivity.class, new Intent());
        View telegram = Screens.row(view(screen, "rv"), "Telegram");
        ((EditText) view(telegram, "et_value")).setText("@ana_silva");
        click(view(screen, "tv_save"));
        // The screen closes only after the save is answered. The backend's list route is then
        // asked directly, to prove the handle was stored and not just shown.
        AppTests.waitFor(screen::isFinishing, 8000);
        assertTrue(screen.isFinishing());
        JSONObject saved = ask("userSocial/getUserSocialList", Collections.emptyMap(), new JSONObject());
        assertTrue(saved.toJSONString().contains("@ana_silva"));
    }

    @Test
    public void inviteFriendsShowsTheCodeAndCopiesTheInvitation() {
        AppTests.signIn("demo@example.com", "demopass1");
        Activity screen = Screens.openPage(26);
        assertTrue(screen instanceof InviteFriendsActivity);
        // The invite code must be on screen; tv_copy must both toast and put text containing that
        // code on the system clipboard.
        waitForTexts(screen, "DEMO01");
        click(view(screen, "tv_copy"));
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("DEMO01"));
    }
}
