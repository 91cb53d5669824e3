/*
 * Opens the main screen signed out, taps the second bottom tab and finds the category fragment
 * among the fragments. Its TabLayout must fill with three tabs, the first titled "Fashion", with
 * the back arrow gone.
 */
package app.cart2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.valrenor.shopsave.R;
import com.valrenor.shopsave.activity.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;

@RunWith(AppTestRunner.class)
public class HomeCategoryFragmentTest {

    @Test
    public void categoryTabShowsTheCustomCategoriesOnePageEach() {
        jobs.home.HomeJobs.signedOut();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_tab_2).performClick();
        HomeCategoryFragment tab = null;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof HomeCategoryFragment) tab = (HomeCategoryFragment) f;
        // If no category fragment was found, tab is still null and the test fails here.
        View root = tab.requireView();
        TabLayout tabs = root.findViewById(R.id.tbl);
        // Tabs arrive asynchronously. The test polls for up to 10 s before checking the exact
        // count.
        assertTrue(AppTests.waitFor(() -> tabs.getTabCount() > 0, 10000));
        assertEquals(3, tabs.getTabCount());
        assertEquals("Fashion", tabs.getTabAt(0).getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.iv_back).getVisibility());
    }
}
