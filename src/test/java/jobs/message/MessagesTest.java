/*
 * Drives the message screens and the customer-service chat in a simulated app. Each test signs in,
 * sometimes creates backend data through ask, then opens a screen and waits for the expected
 * texts. A screen is opened either by page number through Screens.openPage or directly through
 * Screens.start with an Intent. The withdrawal and order tests create the very event whose notice
 * they expect, so they depend on the backend turning those requests into messages. The chat test
 * checks both sides: what the screen shows, and what the chat list endpoint reports as stored.
 */
package jobs.message;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import com.alibaba.fastjson.JSONObject;
import com.valrenor.shopsave.activity.message.ChatActivity;
import com.valrenor.shopsave.activity.message.MsgSelfOrderActivity;
import com.valrenor.shopsave.activity.message.MsgSystemActivity;
import com.valrenor.shopsave.activity.message.MsgTeamActivity;
import com.valrenor.shopsave.activity.message.MsgWithDrawActivity;
import androidx.recyclerview.widget.RecyclerView;
import java.util.Collections;
import jobs.Screens;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;

import static jobs.Screens.ask;
import static jobs.Screens.click;
import static jobs.Screens.view;
import static jobs.Screens.waitForTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The message lists (team, withdrawals, order notices, system) and the customer-service chat. */
@RunWith(AppTestRunner.class)
public class MessagesTest {

    @Test
    public void teamMessagesTellWhoJoined() {
        AppTests.signIn("demo@example.com", "demopass1");
        // Page number 3 must resolve to the team messages screen; the instanceof check fails at
        // once if the mapping points elsewhere.
        Activity screen = Screens.openPage(3);
        assertTrue(screen instanceof MsgTeamActivity);
        waitForTexts(screen, "New team member", "Ivan K. joined your team with your invitation.");
    }

    @Test
    public void withdrawalMessagesTellTheWithdrawalsState() {
        AppTests.signIn("ana@example.com", "anapass1");
        // The withdrawal request carries its extra method field as a list of name/value objects,
        // and the backend's answer to it is the message the list later shows.
        JSONObject field = new JSONObject();
        field.put("serverFieldName", "paypalEmail");
        field.put("fieldVal", "ana@example.com");
        JSONObject body = new JSONObject();
        body.put("money", 5);
        body.put("withdrawMethod", 1);
        body.put("fieldParamList", Collections.singletonList(field));
        ask("userAmount/withdrawApply", Collections.emptyMap(), body);
        // The "title" extra becomes the screen's heading, which is why "Withdrawals" is the first
        // expected text.
        Activity screen = Screens.start(MsgWithDrawActivity.class, new Intent().putExtra("title", "Withdrawals"));
        waitForTexts(screen, "Withdrawals", "Withdrawal applied", "PayPal is being processed");
    }

    @Test
    public void orderNoticesTellTheOrdersState() {
        AppTests.signIn("demo@example.com", "demopass1");
        JSONObject body = new JSONObject();
        body.put("productId", 101);
        body.put("quantity", 1);
        // The order number comes back from the create call, so the expected notice is built from
        // it rather than fixed in the test.
        String orderSn = ask("self/order/createOrder", Collections.emptyMap(), body).getJSONObject("data").getString("orderSn");
        Activity screen = Screens.openPage(53);
        assertTrue(screen instanceof MsgSelfOrderActivity);
        waitForTexts(screen, "Order placed", "Order " + orderSn + " is waiting for payment.");
    }

    @Test
    public void systemMessagesShowTheTitleAndTheEmptyList() {
        AppTests.signIn("demo@example.com", "demopass1");
        Activity screen = Screens.start(MsgSystemActivity.class, new Intent().putExtra("title", "System"));
        // The second text is an app string resource read through the screen itself, so the check
        // follows whatever that resource holds.
        waitForTexts(screen, "System", screen.getString(0x7f110259));
    }

    @Test
    public void chatRefusesAnEmptyMessageAndSendsATypedOne() {
        AppTests.signIn("demo@example.com", "demopass1");
        Activity screen = Screens.start(ChatActivity.class, new Intent());
        waitForTexts(screen, "Customer service", "Orders and payment");
        // Tapping send with the box still empty must raise a toast instead of sending anything.
        click(view(screen, "iv_send"));
        assertEquals(screen.getString(0x7f1102ce), ShadowToast.getTextOfLatestToast());
        EditText box = view(screen, "et");
        box.setText("Where is my order?");
        click(view(screen, "iv_send"));
        // The wait is capped at 8000 ms; if the box never clears, the next assertion fails and
        // shows the text left in it.
        AppTests.waitFor(() -> box.getText().length() == 0, 8000);
        assertEquals("", box.getText().toString());           // cleared once the backend took it
        waitForTexts(screen, "Where is my order?");
        JSONObject list = new JSONObject();
        list.put("pageNum", 0);
        list.put("pageSize", 20);
        // pageNum 0 with pageSize 20 reads only the first page, so the sent text must be among the
        // 20 messages that page returns.
        assertTrue(ask("customerChat/post_msgList", Collections.emptyMap(), list).toString().contains("Where is my order?"));

        ChatActivity chat = (ChatActivity) screen;                 // had that send failed, its bubble resends its own text
        // mine stays -1 if no bubble carries the text; the loop keeps the last match, so with
        // duplicates the highest position wins.
        int mine = -1;
        for (int i = 0; i < chat.mChatRvAdapter.getItems().size(); i++)
            if ("Where is my order?".equals(chat.mChatRvAdapter.getItems().get(i).getMsg().getPostContent())) mine = i;
        ChatActivity.Companion.updateMsgStatus(chat, 2, mine);
        // The 300 ms settle lets the list rebind after the status change, before the bubble's view
        // is looked up by position.
        AppTests.settle(300);
        RecyclerView rv = view(screen, "rv");
        // Splitting on the escaped text with limit -1 gives one more piece than there are
        // occurrences; two stored copies, for example, give 3 pieces. The later wait passes only
        // once a resend makes this count grow.
        int sent = ask("customerChat/post_msgList", Collections.emptyMap(), list).toString().split("Where is my order\\?", -1).length;
        // findViewByPosition only finds the bubble if it is currently laid out, which is what the
        // settle above allows for.
        click(view(rv.getLayoutManager().findViewByPosition(mine), "chat_send_error_image"));
        assertTrue(AppTests.waitFor(() -> ask("customerChat/post_msgList", Collections.emptyMap(), list).toString().split("Where is my order\\?", -1).length > sent, 8000));
    }
}
