package jobs;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.intl.JumpHelper;
import app.network.GsonProvider;
import backend.Shop;
import com.alibaba.fastjson.JSONObject;
import java.util.Map;
import unnamed.SharedPrefsUtil;
import com.valrenor.shopsave.bean.Jump;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import tools.launch.AppTests;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the wallet, team, order and message tests share: starting screens as their callers do, finding views, waiting for texts. */
public final class Screens {
    private Screens() {}

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** What the backend answers the signed-in user for a path (its data), to compare the screens with. */
    public static JSONObject ask(String path, Map<String, String> query, JSONObject body) {
        String token = SharedPrefsUtil.INSTANCE.getUserToken(app());
        JSONObject reply = AppTests.backend().answer(new Shop.Request(body.isEmpty() ? "GET" : "POST", path, query, body, name -> "token".equals(name) ? token : ""));
        if (reply.getIntValue("code") != 200) throw new AssertionError(path + ": " + reply);
        return reply;
    }

    /** An amount as the app's screens print it after a "$". */
    public static String usd(double amount) {
        return "$" + app.intl.PriceFormatter.INSTANCE.formatPrice(app(), amount, true, 2, java.math.BigDecimal.ROUND_DOWN);
    }

    /** Opens a page the way a link or a Mine-tab entry does: JumpHelper with a page jump (jumpType 4). */
    public static Activity openPage(int pageId) {
        Jump jump = GsonProvider.Companion.getINSTANCE().fromJson("{\"jumpType\":4,\"pageId\":\"" + pageId + "\"}", Jump.class);
        JumpHelper.INSTANCE.jump(jump, Robolectric.buildActivity(Activity.class).setup().get(), "", null, false, "");
        return next();
    }

    /** Starts the activity the app asked for last (the intent its code built). */
    public static Activity next() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("the app started no screen", intent);
        return start(intent);
    }

    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(app(), type)).setup().get();
    }

    /** Waits until the screen shows every text given (the requests answer on other threads). */
    public static String waitForTexts(Activity activity, String... wanted) {
        AppTests.waitFor(() -> {
            String shown = AppTests.texts(activity);
            for (String w : wanted) if (!shown.contains(w)) return false;
            return true;
        }, 8000);
        String shown = AppTests.texts(activity);
        for (String w : wanted) assertTrue("'" + w + "' not shown in:\n" + shown, shown.contains(w));
        return shown;
    }

    public static <T extends View> T view(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        T view = activity.findViewById(id);
        assertNotNull(idName + " missing", view);
        return view;
    }

    public static <T extends View> T view(View root, String idName) {
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        T view = root.findViewById(id);
        assertNotNull(idName + " missing", view);
        return view;
    }

    /** Clicks a view and lets the app answer. */
    public static void click(View view) {
        AppTests.settle(600); // the app drops a second click within 500 ms
        assertTrue("no click listener", view.performClick());
        AppTests.settle(300);
    }

    /** The first shown row of a list whose texts contain the given text. */
    public static View row(RecyclerView list, String text) {
        AppTests.waitFor(() -> findRow(list, text) != null, 8000);
        View row = findRow(list, text);
        assertNotNull("no row with '" + text + "'", row);
        return row;
    }

    private static View findRow(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) if (textsOf(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        return null;
    }

    /** The texts of a view and its children, one a line. */
    public static String textsOf(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }

    /** The popup window shown last (the app's bottom sheets and dialogs built on PopupWindow). */
    public static PopupWindow popup() {
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertNotNull("no popup shown", popup);
        return popup;
    }
}
