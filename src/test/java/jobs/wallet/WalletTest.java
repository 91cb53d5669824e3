/*
 * Tests the wallet, withdrawing, the bank and recent-method pickers and the bill against the
 * backend replacement. Expected amounts are read straight from the backend through ask and not
 * written into the tests. wallet() fetches the amount summary, and withdrawalOnRecord() files a
 * withdrawal by the backend's own route, so a test can start from a pending withdrawal without
 * driving the form. Robolectric only records started activities, so a picker is tested by
 * launching it with the intent the withdraw screen fired; a pick must then finish the picker and
 * fill the withdraw form's field.
 */
package jobs.wallet;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSONObject;
import com.valrenor.shopsave.activity.mine.BillActivity;
import com.valrenor.shopsave.activity.mine.wallet.BankCardListActivity;
import com.valrenor.shopsave.activity.mine.wallet.RecentlyWithdrawnActivity;
import com.valrenor.shopsave.activity.mine.wallet.SearchBankCardListActivity;
import com.valrenor.shopsave.activity.mine.wallet.WalletActivity;
import com.valrenor.shopsave.activity.mine.wallet.WithdrawActivity;
import com.valrenor.shopsave.utils.view.loading.LoadingNesLayout;
import java.util.Collections;
import jobs.Screens;
import jobs.home.HomeScreens;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import wallet.RevenueRecordFragment;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;

import static jobs.Screens.ask;
import static jobs.Screens.click;
import static jobs.Screens.usd;
import static jobs.Screens.view;
import static jobs.Screens.waitForTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet (page 14), withdrawing, the bank and recent-account pickers and the bill. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class WalletTest {

    /**
     * Returns the data object of the signed-in user's amount summary; keys such as avaibleAmount
     * are read exactly as the backend spells them.
     */
    private static JSONObject wallet() {
        return ask("userAmount/getUserAmountInfo", Collections.emptyMap(), new JSONObject()).getJSONObject("data");
    }

    /** A withdrawal made by the backend's own route (what another device or an earlier session left). */
    private static void withdrawalOnRecord() {
        // The body carries the amount 5, method code 1 and a one-item list of field name/value
        // pairs; the answer is not checked here.
        JSONObject field = new JSONObject();
        field.put("serverFieldName", "paypalEmail");
        field.put("fieldVal", "ana@example.com");
        JSONObject body = new JSONObject();
        body.put("money", 5);
        body.put("withdrawMethod", 1);
        body.put("fieldParamList", Collections.singletonList(field));
        ask("userAmount/withdrawApply", Collections.emptyMap(), body);
    }

    @Test
    public void walletShowsTheAmountsAndTheRevenueRecords() {
        AppTests.signIn("demo@example.com", "demopass1");
        JSONObject wallet = wallet();
        Activity screen = Screens.openPage(14);
        assertTrue(screen instanceof WalletActivity);
        // balance, available, not settled; a revenue record (an own-order commission still estimated)
        waitForTexts(screen, usd(wallet.getDoubleValue("balanceAmount")), usd(wallet.getDoubleValue("unsettled")), "$4.2");
    }

    @Test
    public void withdrawChecksTheFieldsShowsTheFeeAndBlocksASecondWithdrawal() {
        AppTests.signIn("demo@example.com", "demopass1");
        double before = wallet().getDoubleValue("avaibleAmount");
        Activity walletScreen = Screens.openPage(14);
        waitForTexts(walletScreen, usd(before));
        click(view(walletScreen, "tv_withdraw"));
        Activity screen = Screens.next();
        assertTrue(screen instanceof WithdrawActivity);
        LinearLayout fields = view(screen, "ll_question");
        waitForTexts(screen, "PayPal email");
        EditText email = view(fields.getChildAt(0), "et_field");
        EditText amount = view(screen, "et_money");
        TextView ok = view(screen, "tv_ok");

        // Validation stops at the first problem, in this order: empty email, malformed email,
        // missing amount. Each has its own toast.
        click(ok);
        assertEquals("Please enter PayPal email", ShadowToast.getTextOfLatestToast());
        email.setText("demo at example");
        click(ok);
        assertEquals("Please check the PayPal email", ShadowToast.getTextOfLatestToast());
        email.setText("demo@example.com");
        click(ok);
        assertEquals("Please enter withdrawal amount", ShadowToast.getTextOfLatestToast());

        amount.setText("5");
        click(ok);
        // The confirmation popup comes after an asynchronous step, so the test waits for its net
        // amount: 5 × 2% = 0.10, and 5 − 0.10 − 0.30 = 4.60, shown as $4.6.
        AppTests.waitFor(() -> Screens.textsOf(Screens.popup().getContentView()).contains("$4.6"), 8000);
        PopupWindow confirm = Screens.popup();
        assertTrue(Screens.textsOf(confirm.getContentView()).contains("$4.6"));   // 5 less 2% and the fixed 0.30
        click(view(confirm.getContentView(), "tv_open"));
        AppTests.waitFor(screen::isFinishing, 8000);
        assertEquals("Withdrawal request submitted", ShadowToast.getTextOfLatestToast());
        // After tv_open succeeds, the backend shows 5 moved out of available and into
        // withdrawingMoney.
        JSONObject after = wallet();
        assertEquals(before - 5, after.getDoubleValue("avaibleAmount"), 0.001);
        assertEquals(5, after.getDoubleValue("withdrawingMoney"), 0.001);

        // the wallet reloads (event 7201) and refuses a second withdrawal while one is pending
        waitForTexts(walletScreen, usd(before - 5));
        // With a withdrawal pending, the button only toasts; getNextStartedActivity returning null
        // shows that no screen was started.
        click(view(walletScreen, "tv_withdraw"));
        assertEquals("You already have a withdrawal in progress", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(Screens.app()).getNextStartedActivity());
    }

    @Test
    public void withdrawalRecordShowsTheWithdrawalAndItsDetails() {
        AppTests.signIn("ana@example.com", "anapass1");
        // Filed before the wallet opens, so the record list already holds it. The record page is
        // found by fragment type, not by index; if no such fragment exists, page stays null.
        withdrawalOnRecord();
        WalletActivity screen = (WalletActivity) Screens.openPage(14);
        ((com.google.android.material.tabs.TabLayout) view(screen, "tbl")).getTabAt(1).select();
        AppTests.settle(300);
        View page = null;
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) if (f instanceof wallet.WithdrawalRecordFragment) page = f.getView();
        View row = Screens.row(view(page, "rv"), "$5");
        assertTrue(Screens.textsOf(row).contains("Processing"));
        click(row);
        // The detail popup gives the method with its account, and the same $4.6 net as the form's
        // confirmation for 5.
        AppTests.waitFor(() -> Screens.textsOf(Screens.popup().getContentView()).contains("PayPal:ana@example.com"), 8000);
        assertTrue(Screens.textsOf(Screens.popup().getContentView()).contains("$4.6"));
    }

    @Test
    public void bankTransferPicksTheBankFromTheListAndTheSearch() {
        AppTests.signIn("demo@example.com", "demopass1");
        // On opening, the form shows a method popup. Picking bank transfer there swaps the fields
        // for a bank chooser and a card number.
        WithdrawActivity withdraw = Screens.start(WithdrawActivity.class, new Intent().putExtra("available", 20.0));
        waitForTexts(withdraw, "PayPal email");
        click(Screens.row(view(Screens.popup().getContentView(), "rv"), "Bank transfer"));
        waitForTexts(withdraw, "Card number", "Bank");
        LinearLayout fields = view(withdraw, "ll_question");
        click(view(fields.getChildAt(0), "rl_card_choose"));
        // The test takes the intent the bank chooser fired, checks its bank search type and starts
        // the list itself with that intent.
        Intent asked = shadowOf(Screens.app()).getNextStartedActivity();
        assertEquals("bank", asked.getStringExtra("searchType"));
        BankCardListActivity banks = Screens.start(BankCardListActivity.class, asked);
        click(Screens.row(view(banks, "rv"), "Bradesco"));
        assertTrue(banks.isFinishing());
        assertEquals("Bradesco", ((TextView) view(fields.getChildAt(0), "tv_card_name")).getText().toString());
        EditText card = view(fields.getChildAt(1), "et_field");
        // Appending one character at a time drives the field's change handling once per keystroke.
        // The 16 digits come out in four groups, with a space after every fourth digit.
        for (char c : "1234567890123456".toCharArray()) card.append(String.valueOf(c));   // typed key by key
        assertEquals("1234 5678 9012 3456", card.getText().toString());

        // the search screen: nothing typed asks for a word; a search lists the banks and a pick closes it
        BankCardListActivity again = Screens.start(BankCardListActivity.class, asked);
        click(view(again, "iv_fun1"));
        SearchBankCardListActivity search = (SearchBankCardListActivity) Screens.next();
        click(view(search, "iv_fun1"));
        assertEquals("Please enter a search keyword", ShadowToast.getTextOfLatestToast());
        ((EditText) view(search, "et_back")).setText("Itau");
        click(view(search, "iv_fun1"));
        View itau = Screens.row(view(search, "rv"), "Itau Unibanco");
        // AppTests.texts collects only shown text views, so this proves the other bank is not
        // displayed.
        assertFalse(AppTests.texts(search).contains("Bradesco"));   // the typed word is what is searched
        click(itau);
        assertTrue(search.isFinishing());
        assertTrue(again.isFinishing());
        assertEquals("Itau Unibanco", ((TextView) view(fields.getChildAt(0), "tv_card_name")).getText().toString());
    }

    @Test
    public void recentlyWithdrawnListsTheMethodAndHandsItBack() {
        AppTests.signIn("demo@example.com", "demopass1");
        WithdrawActivity withdraw = Screens.start(WithdrawActivity.class, new Intent().putExtra("available", 20.0));
        waitForTexts(withdraw, "PayPal email");
        // The method popup is dismissed, which keeps the default method and its email field.
        Screens.popup().dismiss();
        click(view(withdraw, "iv_fun1"));
        Intent asked = shadowOf(Screens.app()).getNextStartedActivity();
        // Method 1 is the code withdrawalOnRecord sends with a PayPal email field. Picking the row
        // finishes the recent screen, and the form still shows the email field.
        assertEquals(1, asked.getIntExtra("withdrawMethod", 0));
        RecentlyWithdrawnActivity recent = Screens.start(RecentlyWithdrawnActivity.class, asked);
        click(Screens.row(view(recent, "rv"), "PayPal"));
        assertTrue(recent.isFinishing());
        waitForTexts(withdraw, "PayPal email");
    }

    @Test
    public void billListsTheWithdrawals() {
        AppTests.signIn("ana@example.com", "anapass1");
        withdrawalOnRecord();
        Activity walletScreen = Screens.openPage(14);        // the wallet keeps its id for the bill
        waitForTexts(walletScreen, usd(wallet().getDoubleValue("balanceAmount")));
        BillActivity bill = Screens.start(BillActivity.class, new Intent());
        // The withdrawal filed above appears as a Withdraw row. showBill(null) is called directly,
        // and afterwards the lfl view must stay hidden.
        waitForTexts(bill, "Withdraw", "- 5.0");
        bill.showBill(null);                                   // an empty next page keeps the bills
        assertFalse(((View) view(bill, "lfl")).isShown());
    }

    @Test
    public void revenueRecordsThatFailToLoadShowTheErrorAndItsRetryLoadsThem() {
        AppTests.signIn("demo@example.com", "demopass1");
        // The network is cut before the wallet opens, so the revenue records' first load fails and
        // the retry view shows; the wait allows 15 s.
        HomeScreens.offline();
        Activity screen;
        LoadingNesLayout error;
        try {
            screen = Screens.openPage(14);
            AppTests.settle(300);
            View page = null;
            for (androidx.fragment.app.Fragment f : ((WalletActivity) screen).getSupportFragmentManager().getFragments()) if (f instanceof RevenueRecordFragment) page = f.getView();
            error = view(page, "lnl");
            assertTrue("the network error page", AppTests.waitFor(error.networkRetryLayout::isShown, 15000));
        } finally {
            HomeScreens.online();
        }
        click(error.networkRetryLayout);
        // After the retry, the records load and the estimated commission appears.
        waitForTexts(screen, "$4.2");
    }
}
