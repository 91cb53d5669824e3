package tools.launch;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import backend.Shop;
import backend.StubBackend;
import com.alibaba.fastjson.JSONObject;
import com.valrenor.shopsave.bean.UserInfoBean;
import app.network.GsonProvider;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;
import unnamed.SharedPrefsUtil;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** What the app's tests share: the backend replacement, waiting for its answers, a signed-in user, the texts shown. */
public final class AppTests {
    private AppTests() {}

    /** Starts the backend replacement (once per JVM) and returns its state. */
    public static Shop backend() {
        StubBackend.start();
        return StubBackend.getShop();
    }

    /** Runs the main looper until the condition holds (the app's requests answer on background threads). */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        shadowOf(getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** Lets the app's pending requests answer and the main looper run for the given time. */
    public static void settle(long millis) {
        waitFor(() -> false, millis);
    }

    /** Signs in as a seeded user on the backend and stores the session as the app's login does. */
    public static UserInfoBean signIn(String email, String password) {
        Shop shop = backend();
        JSONObject body = new JSONObject();
        body.put("email", email);
        body.put("password", password);
        Shop.Request request = new Shop.Request("POST", "user/post_app_login", Collections.emptyMap(), body, name -> "");
        JSONObject reply = shop.answer(request);
        if (reply.getIntValue("code") != 200) throw new IllegalStateException("sign-in refused: " + reply);
        UserInfoBean user = GsonProvider.Companion.getINSTANCE().fromJson(reply.getJSONObject("data").toJSONString(), UserInfoBean.class);
        Context context = RuntimeEnvironment.getApplication();
        SharedPrefsUtil.INSTANCE.saveUserInfo(context, user);
        return user;
    }

    /** Every text the activity shows, one per line. */
    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
