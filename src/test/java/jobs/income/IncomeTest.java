/*
 * Checks the income screens against the test backend for the seeded demo user. Each test reads the
 * expected figures straight from the backend endpoints through Screens.ask, formats them with usd,
 * then opens a screen and waits for those texts, so no amount is fixed in the test. Page 29 opens
 * Income2Activity, and the older IncomeActivity is started directly. The history tests find a row
 * by its formatted date and follow it to RewardDetailsActivity. Every test runs on a 400 by 2400
 * dp screen.
 */
package jobs.income;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.alibaba.fastjson.JSONObject;
import com.valrenor.shopsave.activity.mine.income.Income2Activity;
import com.valrenor.shopsave.activity.mine.income.IncomeActivity;
import com.valrenor.shopsave.activity.mine.income.IncomeDayHistoryActivity;
import com.valrenor.shopsave.activity.mine.income.RewardDetailsActivity;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import jobs.Screens;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;

import static jobs.Screens.ask;
import static jobs.Screens.click;
import static jobs.Screens.usd;
import static jobs.Screens.view;
import static jobs.Screens.waitForTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The income pages (page 29 and the older one), the daily and monthly history and the reward details. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class IncomeTest {

    /**
     * Runs before each test, so every screen and backend query works with the demo user signed in.
     */
    @Before
    public void signIn() {
        AppTests.signIn("demo@example.com", "demopass1");
    }

    /**
     * Asks with no query and an empty body, and keeps only the answer's data object.
     */
    private static JSONObject data(String path) {
        return ask(path, Collections.emptyMap(), new JSONObject()).getJSONObject("data");
    }

    /**
     * Drops the first character of usd's text, for figures these screens show without a leading
     * sign next to them.
     */
    private static String plain(double amount) {
        return usd(amount).substring(1);
    }

    @Test
    public void incomePageShowsBalanceUnsettledAmountsAndTodaysFigures() {
        JSONObject income = data("userAmount/getMyIncome");
        JSONObject unsettled = data("userAmount/getUserCurrentUnsettledAmount_v1.7");
        Activity screen = Screens.openPage(29);
        assertTrue(screen instanceof Income2Activity);
        // The expected texts are derived from three endpoints: the unsettled amounts, the balance
        // and the income summary.
        waitForTexts(screen, usd(unsettled.getDoubleValue("todayTotalUnsettled")), usd(unsettled.getDoubleValue("currentMonthTotalUnsettled")),
            usd(data("userAmount/getUserAmountInfo").getDoubleValue("balanceAmount")),
            plain(income.getJSONObject("currentConfirmAmount").getDoubleValue("totalAmount")),
            plain(income.getJSONObject("todayCount").getDoubleValue("unsettledAmount")));
        // The balance view opens the wallet screen.
        click(view(screen, "tv_balabce"));
        assertEquals("com.valrenor.shopsave.activity.mine.wallet.WalletActivity", Screens.next().getClass().getName());
    }

    @Test
    public void olderIncomePageShowsTheConfirmedTotalsAndTheMonth() {
        JSONObject income = data("userAmount/getMyIncome");
        IncomeActivity screen = Screens.start(IncomeActivity.class, new Intent());
        JSONObject confirmed = income.getJSONObject("currentConfirmAmount");
        waitForTexts(screen, plain(confirmed.getDoubleValue("totalAmount")), plain(confirmed.getDoubleValue("lastMonthAmount")),
            plain(income.getJSONObject("monthCount").getDoubleValue("unsettledAmount")), plain(income.getJSONObject("monthCount").getDoubleValue("unsettledSystemBonus")));
    }

    @Test
    public void dailyHistoryOpensTheDaysRewardDetails() {
        Activity income = Screens.openPage(29);
        waitForTexts(income, "$");
        click(view(income, "tv_mine_overview"));
        Activity history = Screens.next();
        assertTrue(history instanceof IncomeDayHistoryActivity);
        // the weekly bonus of yesterday (seed_wallet.json)
        View row = Screens.row(view(history, "rl"), LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("MM-dd-yyyy")));
        assertTrue(Screens.textsOf(row).contains("1.5"));
        // tv_value_6 in that row opens the day's reward details.
        click(view(row, "tv_value_6"));
        Activity details = Screens.next();
        assertTrue(details instanceof RewardDetailsActivity);
        waitForTexts(details, "Weekly active bonus");
    }

    @Test
    public void monthlyHistoryOpensTheMonthsRewardDetails() {
        Activity income = Screens.openPage(29);
        waitForTexts(income, "$");
        // The monthly switch comes first, so the same overview view then opens the monthly
        // history.
        click(view(income, "tv_month_overview"));
        click(view(income, "tv_mine_overview"));
        Activity history = Screens.next();
        // the monthly target bonus, 31 days ago
        View row = Screens.row(view(history, "rl"), LocalDate.now().minusDays(31).format(DateTimeFormatter.ofPattern("MM-yyyy")));
        click(view(row, "tv_value_6"));
        Activity details = Screens.next();
        waitForTexts(details, "Monthly target bonus");
    }
}
