/*
 * Tests the comment page opened with a deal's comment code: the order of the list, sending and
 * deleting one's own comment, and an empty code. open builds the intent with the "code" extra.
 * comments reads the backend list for a code directly, so the test can compare what was stored
 * with what the page shows.
 */
package jobs.deals;

import android.content.Intent;
import android.view.View;
import com.alibaba.fastjson.JSONObject;
import com.valrenor.shopsave.R;
import com.valrenor.shopsave.activity.deal.DealCommentActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;

import static jobs.deals.Deals.*;
import static org.junit.Assert.*;

/** A deal's comments (DealCommentActivity, opened from the deal page with the deal's comment code): the list, adding, deleting. */
@RunWith(AppTestRunner.class)
public class DealCommentTest {

    private static DealCommentActivity open(String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DealCommentActivity.class).putExtra("code", code);
        return start(intent);
    }

    private static List<Object> comments(String code) {
        // Reads the first backend page of up to 20 comments for the code.
        return call("crawling-comment/getList", "dealCommentCode", code, "pageNum", 1, "pageSize", 20);
    }

    @Test
    public void showsTheDealsCommentsNewestFirst() {
        signOut();
        // Signed out, the comments by Demo and Ana are shown, the newer one first.
        DealCommentActivity page = open("C501");
        assertBefore(page, "Code EAR50 still works", "Bought two, great price");
        assertShows(page, "Demo");
        assertShows(page, "Ana");
        assertNull(viewIn(page.getWindow().getDecorView(), R.id.iv_delete, null));   // no one's own comment
    }

    @Test
    public void aSentCommentIsShownAndItsAuthorCanDeleteIt() {
        signIn();
        DealCommentActivity page = open("C506");
        view(page, R.id.tv_comment).performClick();
        // The root view of the input's window is the popup, which holds tv_send.
        View popup = page.getMEditCommentPop().getEtInput().getRootView();
        viewIn(popup, R.id.tv_send, null).performClick();                  // empty: nothing is sent
        AppTests.settle(600);                                              // past the button's double-tap guard
        assertTrue(comments("C506").isEmpty());
        page.getMEditCommentPop().getEtInput().setText("Warm and light");
        viewIn(popup, R.id.tv_send, null).performClick();
        // Polls until the comment is stored, then until it is shown; only then does the author's
        // iv_delete exist.
        assertTrue(AppTests.waitFor(() -> comments("C506").size() == 1, 8000));
        assertShows(page, "Warm and light");
        View delete = view(page, R.id.iv_delete);
        delete.performClick();
        assertTrue(AppTests.waitFor(() -> comments("C506").isEmpty(), 8000));
        assertTrue(AppTests.waitFor(() -> !AppTests.texts(page).contains("Warm and light"), 8000));
    }

    @Test
    public void withoutACodeThePageCloses() {
        // An empty code finishes the page with the "Request failed" toast.
        DealCommentActivity page = open("");
        assertTrue(page.isFinishing());
        assertEquals("Request failed", ShadowToast.getTextOfLatestToast());
    }
}
