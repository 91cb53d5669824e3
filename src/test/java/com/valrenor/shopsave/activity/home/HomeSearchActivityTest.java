/*
 * Drives the product search screen as HomeJobs page 21 against the test backend, signed out each
 * time. Each test checks the results list's item count, the history chips in the flexbox and the
 * search history stored in shared preferences. Results arrive asynchronously, so every check on
 * the list is polled with waitFor for up to ten seconds.
 */
package com.valrenor.shopsave.activity.home;

import static jobs.home.HomeJobs.open;
import static jobs.home.HomeJobs.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tools.launch.AppTests.texts;
import static tools.launch.AppTests.waitFor;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.flexbox.FlexboxLayout;
import com.valrenor.shopsave.R;
import java.util.Arrays;
import jobs.home.HomeJobs;
import org.junit.Test;
import org.junit.runner.RunWith;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;
import unnamed.SharedPrefsUtil;

/** Product search (JumpHelper page 21 with the keyword, or the search boxes with none) and its history. */
@RunWith(AppTestRunner.class)
public class HomeSearchActivityTest {

    /**
     * Counts the items in the results list's adapter; callers poll it because the adapter fills
     * only after the backend answers.
     */
    private static int results(HomeSearchActivity screen) {
        return ((RecyclerView) screen.findViewById(R.id.rv)).getAdapter().getItemCount();
    }

    /**
     * Reads the text of the history chip at a position. Position 0 is the newest search: after
     * typing speaker and then cable, the second test finds cable at 0 and speaker at 1.
     */
    private static String chip(HomeSearchActivity screen, int index) {
        return ((TextView) ((FlexboxLayout) screen.findViewById(R.id.fbl)).getChildAt(index)).getText().toString();
    }

    @Test
    public void keywordSearchListsTheMatchingProductsAndKeepsTheWord() {
        HomeJobs.signedOut();
        HomeSearchActivity screen = open(page(21, "shirt"));
        assertTrue(waitFor(() -> results(screen) == 2, 10000));   // "Cotton T-Shirt" and the polo "shirt"
        assertTrue(texts(screen).contains("9.90"));
        // The keyword passed to the page is saved as the only history entry.
        assertEquals(Arrays.asList("shirt"), SharedPrefsUtil.INSTANCE.getProductSearchHistory(screen));
    }

    @Test
    public void typedSearchGoesFirstInTheHistoryAndAChipSearchesAgain() {
        HomeJobs.signedOut();
        HomeSearchActivity screen = open(page(21, ""));
        // With an empty keyword the result block stays hidden until a search is made.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_result).getVisibility());
        ((EditText) screen.findViewById(R.id.et_back)).setText("speaker");
        screen.findViewById(R.id.tv_search).performClick();
        assertTrue(waitFor(() -> results(screen) == 1, 10000));
        ((EditText) screen.findViewById(R.id.et_back)).setText("cable");
        AppTests.settle(600);   // the button takes one tap per half second
        screen.findViewById(R.id.tv_search).performClick();
        // Waits for the single match and the new chip together, since the history is redrawn after
        // the search.
        assertTrue(waitFor(() -> results(screen) == 1 && "cable".equals(chip(screen, 0)), 10000));
        assertEquals("speaker", chip(screen, 1));
        ((FlexboxLayout) screen.findViewById(R.id.fbl)).getChildAt(1).performClick();
        assertEquals("speaker", ((EditText) screen.findViewById(R.id.et_back)).getText().toString());
        assertTrue(waitFor(() -> "speaker".equals(chip(screen, 0)), 10000));
    }

    @Test
    public void searchWithoutMatchesShowsTheEmptyViewAndAnEmptyBoxSearchesNothing() {
        HomeJobs.signedOut();
        HomeSearchActivity screen = open(page(21, "zzz"));
        assertTrue(waitFor(() -> texts(screen).contains(screen.getString(R.string.no_data_found)), 10000));
        ((EditText) screen.findViewById(R.id.et_back)).setText("  ");
        AppTests.settle(600);
        screen.findViewById(R.id.tv_search).performClick();
        assertEquals(Arrays.asList("zzz"), SharedPrefsUtil.INSTANCE.getProductSearchHistory(screen));
    }
}
