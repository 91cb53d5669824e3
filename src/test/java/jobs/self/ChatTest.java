/*
 * Tests the own shop's chat, opened by jump with page "6" after signing in. It checks the greeting
 * and the FAQ topics, sends a message and confirms it on the backend, opens a topic's answer, and
 * refuses an empty send. The sent helper reads the chat list endpoint to decide whether a text has
 * been stored.
 */
package jobs.self;

import android.widget.EditText;
import com.alibaba.fastjson.JSONObject;
import com.valrenor.shopsave.R;
import com.valrenor.shopsave.activity.self.SelfChatActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;

import static jobs.self.SelfShop.*;
import static org.junit.Assert.*;

/** The own shop's customer-service chat (SelfChatActivity): the conversation, the FAQ, sending a message. */
@RunWith(AppTestRunner.class)
public class ChatTest {

    @Before
    public void setUp() {
        signIn();
    }

    private static boolean sent(String text) {
        // Reads up to 100 records of category type 1 and matches postContent exactly, so a text
        // beyond that first page would not be found.
        JSONObject page = call("customerChat/post_msgList", body("categoryType", 1, "pageSize", 100));
        return page.getJSONArray("records").stream().anyMatch(o -> text.equals(((JSONObject) o).getString("postContent")));
    }

    @Test
    public void sendsAMessageAndShowsTheAnswers() {
        SelfChatActivity chat = start(jump("6", "", ""));
        assertShows(chat, "Hi! How can we help you today?");
        assertShows(chat, "Shipping");                                  // a FAQ topic
        ((EditText) chat.findViewById(R.id.et)).setText("Where is my parcel?");
        chat.findViewById(R.id.iv_send).performClick();
        // The backend is polled for up to 5000 ms before the screen is checked.
        assertTrue(AppTests.waitFor(() -> sent("Where is my parcel?"), 5000));
        assertShows(chat, "Where is my parcel?");
    }

    @Test
    public void opensAFaqTopicAndItsAnswer() {
        SelfChatActivity chat = start(jump("6", "", ""));
        clickText(chat, "Shipping");
        // FAQ navigation takes two taps, the topic and then the question, after which its answer
        // shows in the chat.
        clickText(chat, "How long does delivery take?");
        assertShows(chat, "Most orders arrive within 7 to 15 working days. The order page shows the estimate for each product.");
    }

    @Test
    public void refusesAnEmptyMessage() {
        SelfChatActivity chat = start(jump("6", "", ""));
        // Waiting for the FAQ first means the send tap happens on a fully loaded screen.
        assertShows(chat, "Shipping");
        chat.findViewById(R.id.iv_send).performClick();
        assertEquals(chat.getString(R.string.chat_empty_message), ShadowToast.getTextOfLatestToast());
    }
}
