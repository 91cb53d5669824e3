package jobs.self;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.intl.JumpHelper;
import backend.Shop;
import com.alibaba.fastjson.JSONObject;
import com.valrenor.shopsave.bean.Jump;
import com.valrenor.shopsave.bean.UserInfoBean;
import java.util.Collections;
import org.robolectric.Robolectric;
import tools.launch.AppTests;

import static org.robolectric.Shadows.shadowOf;

/** What the own-shop tests share: the signed-in demo user's calls to the backend, the app's jumps, views by text. */
final class SelfShop {
    private SelfShop() {}

    static UserInfoBean user;

    /** Signs in the seeded demo user (the app's own saveUserInfo) and empties the user's cart. */
    static UserInfoBean signIn() {
        user = AppTests.signIn("demo@example.com", "demopass1");
        JSONObject cart = call("cart/item/list", new JSONObject());
        JSONObject ids = new JSONObject();
        ids.put("cartIds", cart.getJSONArray("cartItemDtoList").stream().map(o -> ((JSONObject) o).getLong("cartId")).collect(java.util.stream.Collectors.toList()));
        call("cart/item/delete", ids);
        return user;
    }

    /** A call of the signed-in user to the backend; answers its data, fails on an error code. */
    static <T> T call(String path, JSONObject body) {
        String token = user.getToken();
        JSONObject reply = AppTests.backend().answer(new Shop.Request("POST", path, Collections.emptyMap(), body, name -> name.equals("token") ? token : ""));
        if (reply.getIntValue("code") != 200) throw new IllegalStateException(path + ": " + reply);
        @SuppressWarnings("unchecked") T data = (T) reply.get("data");
        return data;
    }

    static JSONObject body(Object... pairs) {
        JSONObject body = new JSONObject(true);
        for (int i = 0; i < pairs.length; i += 2) body.put((String) pairs[i], pairs[i + 1]);
        return body;
    }

    /** Puts a product in the cart through the backend; answers the cart line's id. */
    static long addToCart(long productId, int quantity) {
        call("cart/item/add", body("productId", productId, "quantity", quantity));
        JSONObject cart = call("cart/item/list", new JSONObject());
        return cart.getJSONArray("cartItemDtoList").stream().map(o -> (JSONObject) o)
            .filter(o -> o.getLongValue("productId") == productId).findFirst().get().getLongValue("cartId");
    }

    /** Orders a product through the backend (confirm, then create at the user's default address); answers the order number. */
    static String placeOrder(long productId, int quantity) {
        JSONObject confirmed = call("self/order/generateConfirmOrder", body("productId", productId, "number", quantity));
        JSONObject created = call("self/order/createOrder", body("orderSn", confirmed.getString("orderSn"),
            "addressId", confirmed.getJSONObject("shipAddress").getLongValue("id")));
        return created.getString("orderSn");
    }

    /** The outside payment provider reports the order paid (the backend's state, as the provider's report would set it). */
    static void providerPaid(String orderSn) {
        order(orderSn).put("status", Shop.PAID);
    }

    /** The shop sends the order (the backend's state, as the shop's own tools would set it). */
    static void shopShips(String orderSn) {
        order(orderSn).fluentPut("status", Shop.SHIPPED).put("shipped", System.currentTimeMillis());
    }

    static JSONObject order(String orderSn) {
        return AppTests.backend().getOrders$main().stream().filter(o -> orderSn.equals(o.getString("ordernum"))).findFirst().get();
    }

    /** The intent the app's JumpHelper builds for a page of type 4 (as links, pushes and home modules reach it). */
    static Intent jump(String pageId, String gp1, String gp2) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JumpHelper.INSTANCE.jump(new Jump(null, 4, "", pageId, "", "", gp1, gp2, false, "", "", 0, 0), host, "", null, false, "");
        return shadowOf(host).getNextStartedActivity();
    }

    /** Starts the activity the intent names, as the system does. */
    @SuppressWarnings("unchecked")
    static <A extends Activity> A start(Intent intent) {
        try {
            return Robolectric.buildActivity((Class<A>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits until the activity shows the text. */
    static boolean shows(Activity activity, String text) {
        return AppTests.waitFor(() -> AppTests.texts(activity).contains(text), 8000);
    }

    /** Fails with the texts shown unless the activity comes to show the text. */
    static void assertShows(Activity activity, String text) {
        if (!shows(activity, text)) throw new AssertionError("not shown: " + text + "\n--- shown:\n" + AppTests.texts(activity));
    }

    /** The first shown view with this id inside the given view (or the activity) that holds the text among its texts. */
    static View viewIn(View root, int id, String text) {
        if (root.getId() == id && root.isShown() && (text == null || textsOf(root).contains(text))) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = viewIn(group.getChildAt(i), id, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks what the user taps to choose the shown text: the text's view or the nearest enclosing view that takes clicks. */
    static void clickText(Activity activity, String text) {
        assertShows(activity, text);
        View v = withText(activity.getWindow().getDecorView(), text);
        while (v != null && !v.hasOnClickListeners()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        if (v == null) throw new AssertionError("nothing to click for " + text);
        v.performClick();
        AppTests.settle(300);
    }

    private static View withText(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static View view(Activity activity, int id) {
        return viewIn(activity.getWindow().getDecorView(), id, null);
    }

    static String textsOf(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }
}
