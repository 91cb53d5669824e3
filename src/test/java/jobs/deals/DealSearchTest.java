/*
 * Reaches the deal search the way a user does, through the deals home's search bar. It then types
 * words, fires the keyboard's search action and checks which deals or which empty state appear.
 */
package jobs.deals;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import com.valrenor.shopsave.R;
import com.valrenor.shopsave.activity.deal.DealHomeActivity;
import com.valrenor.shopsave.activity.deal.DealSearchActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;

import static jobs.deals.Deals.*;
import static org.junit.Assert.*;

/** The deal search (DealSearchActivity, opened from the deals home's search bar): results for the typed words. */
@RunWith(AppTestRunner.class)
public class DealSearchTest {

    /**
     * Starts whatever intent the search bar produced, so opening fails here if the bar stops
     * starting an activity.
     */
    private static DealSearchActivity open() {
        DealHomeActivity home = start(jump("34", ""));
        view(home, R.id.tv_back).performClick();
        return start(nextStarted());
    }

    private static void search(DealSearchActivity page, String words) {
        EditText field = (EditText) view(page, R.id.et_back);
        field.setText(words);
        // The clear icon must appear once the field holds text; this is checked before each
        // search.
        assertEquals(android.view.View.VISIBLE, view(page, R.id.iv_clear_search).getVisibility());
        // Sends IME_ACTION_SEARCH to the field, as the keyboard's search key would, which starts
        // the query.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void showsTheDealsMatchingTheWords() {
        DealSearchActivity page = open();
        search(page, "speaker");
        assertShows(page, "Bluetooth speaker");
        assertFalse(AppTests.texts(page).contains("Headphones deal"));
    }

    @Test
    public void noMatchShowsTheEmptyState() {
        DealSearchActivity page = open();
        search(page, "submarine");
        // A query with no match leaves the list empty and shows the "No data" state.
        assertShows(page, "No data");
    }
}
