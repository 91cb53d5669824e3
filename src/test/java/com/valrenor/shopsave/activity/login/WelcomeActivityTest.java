/*
 * Runs the app's launch path under a German locale against the test backend. The first test starts
 * WelcomeActivity from the launcher intent on first use and checks that it stores the country and
 * currency and hands over to MainActivity. It then clicks each of MainActivity's four tabs, waits
 * for text from the matching fragment and ends with the first-use flag cleared. The second test
 * marks first use as done and starts WelcomeActivity twice more to check the start ad, once
 * skipped through the countdown and once followed to a product page. textsOf and collect gather a
 * view tree's text for these checks.
 */
package com.valrenor.shopsave.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.valrenor.shopsave.activity.self.product2.SelfProductDetailsActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.valrenor.shopsave.R;
import com.valrenor.shopsave.activity.MainActivity;
import com.valrenor.shopsave.base.BaseApplication;
import app.cart2.CartFragment;
import app.cart2.HomeCategoryFragment;
import app.home.HomeTabFragment;
import app.home.MineFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;
import unnamed.SharedPrefsUtil;

/** The app's start: the Application, WelcomeActivity's first-run country config, then MainActivity and its four tabs. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "de-rDE")
public class WelcomeActivityTest {

    @Test
    public void firstRunConfiguresTheCountryThenMainShowsFourTabs() {
        AppTests.backend();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BaseApplication);
        assertTrue(SharedPrefsUtil.INSTANCE.getIsFirstUse(app));
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup();

        // peek leaves the intent in the queue for the next line to take. The 15-second limit
        // covers the backend round trips for the country config.
        assertTrue(AppTests.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 15000));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // WelcomeActivity finishes itself once MainActivity has been started.
        assertTrue(welcome.get().isFinishing());
        // the country the backend matched to the device's locale, with its currency
        assertEquals("DE", SharedPrefsUtil.INSTANCE.getCountry(app).getIsoCode2());
        assertEquals("EUR", SharedPrefsUtil.INSTANCE.getCurrency(app).getCode());

        // Builds MainActivity from the very intent Welcome started, so it sees the same extras.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewPager vp = main.findViewById(R.id.vp);
        int[] tabs = {R.id.ll_tab_1, R.id.ll_tab_2, R.id.ll_tab_3, R.id.ll_tab_4};
        Class<?>[] fragments = {HomeTabFragment.class, HomeCategoryFragment.class, CartFragment.class, MineFragment.class};
        String[] shown = {"Electronics", "Shoes", "Checkout", "My services"};
        // Going from the last tab to the first means every click moves the pager, including the
        // final click back to index 0.
        for (int i = 3; i >= 0; i--) {
            main.findViewById(tabs[i]).performClick();
            AppTests.settle(300);
            assertEquals(i, vp.getCurrentItem());
            // Finds the page by fragment class among all attached fragments rather than by pager
            // position.
            Fragment page = main.getSupportFragmentManager().getFragments().stream()
                    .filter(fragments[i]::isInstance).findFirst().get();
            String expected = shown[i];
            // The failure message prints the fragment's current text, showing what was on screen
            // when the wait ran out.
            assertTrue(fragments[i].getSimpleName() + " shows: " + textsOf(page.getView()),
                    AppTests.waitFor(() -> textsOf(page.getView()).contains(expected), 10000));
        }
        // MainActivity clears the first-use flag during its start, and the second test relies on
        // this.
        assertFalse(SharedPrefsUtil.INSTANCE.getIsFirstUse(app));
    }

    @Test
    public void laterStartShowsTheStartAdWhichCanBeSkippedOrFollowed() {
        AppTests.backend();
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(WelcomeActivity.class, launcher).setup();
        // This first launch only runs the first-use config; getNextStartedActivity also removes
        // that intent from the queue.
        assertTrue(AppTests.waitFor(() -> shadowOf(app).getNextStartedActivity() != null, 15000));
        // Turns the first-use flag off directly under the key as the prefs store it, without
        // starting MainActivity.
        SharedPrefsUtil.INSTANCE.put(app, "8is_first_use", false); // what MainActivity's first-use task does

        WelcomeActivity skipped = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        TextView countdown = skipped.findViewById(R.id.tv_reciprocal);
        assertTrue(AppTests.waitFor(() -> countdown.getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.VISIBLE, skipped.findViewById(R.id.iv).getVisibility());
        // Once the timer runs, the countdown's text must begin with that string resource.
        assertTrue(AppTests.waitFor(() -> countdown.getText().toString().startsWith(app.getString(2131821053)), 2000));
        // Tapping the countdown skips the ad and goes straight to MainActivity.
        countdown.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(skipped.isFinishing());

        WelcomeActivity followed = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        assertTrue(AppTests.waitFor(() -> followed.findViewById(R.id.iv).getVisibility() == View.VISIBLE, 10000));
        // Tapping the ad image passes the ad's data to MainActivity in the adData extra instead of
        // opening the product directly.
        followed.findViewById(R.id.iv).performClick();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertTrue(main.getStringExtra("adData").contains("103"));
        // MainActivity reads adData during its start and opens product 103 from it.
        Robolectric.buildActivity(MainActivity.class, main).setup();
        Intent product = shadowOf(app).getNextStartedActivity();
        assertEquals(SelfProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(103L, product.getLongExtra("productId", -1));
    }

    /**
     * Joins the text of every TextView in the tree, depth first, one per line.
     */
    private static String textsOf(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Views that are neither text nor groups add nothing.
        if (view instanceof android.widget.TextView) out.append(((android.widget.TextView) view).getText()).append('\n');
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
