package jobs.deals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.intl.JumpHelper;
import backend.Shop;
import com.alibaba.fastjson.JSONObject;
import app.intl.InternationalHelper;
import com.valrenor.shopsave.bean.Country;
import com.valrenor.shopsave.bean.Currency;
import com.valrenor.shopsave.bean.Jump;
import com.valrenor.shopsave.bean.UserInfoBean;
import java.util.Collections;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import tools.launch.AppTests;
import unnamed.SharedPrefsUtil;

import static org.robolectric.Shadows.shadowOf;

/** What the deal and store tests share: the app's jumps, the backend's answers for a user, views by id and text. */
final class Deals {
    private Deals() {}

    static UserInfoBean user;

    /** Signs in the seeded demo user (the app's own saveUserInfo). */
    static UserInfoBean signIn() {
        user = AppTests.signIn("demo@example.com", "demopass1");
        return user;
    }

    /** No user stored: the app's screens act as before login. */
    static void signOut() {
        user = null;
        SharedPrefsUtil.INSTANCE.removeSp(RuntimeEnvironment.getApplication());
    }

    /** A call to the backend as the signed-in user; answers its data, fails on an error code. */
    static <T> T call(String path, Object... pairs) {
        JSONObject body = new JSONObject(true);
        for (int i = 0; i < pairs.length; i += 2) body.put((String) pairs[i], pairs[i + 1]);
        String token = user == null ? "" : user.getToken();
        JSONObject reply = AppTests.backend().answer(new Shop.Request("POST", path, Collections.emptyMap(), body, name -> name.equals("token") ? token : ""));
        if (reply.getIntValue("code") != 200) throw new IllegalStateException(path + ": " + reply);
        @SuppressWarnings("unchecked") T data = (T) reply.get("data");
        return data;
    }

    /** The country and currency the first-run config stores (US, dollars), as the app's settings keep them. */
    static void usDollars() {
        InternationalHelper.INSTANCE.saveLocale(RuntimeEnvironment.getApplication(), new Country("US", 1L, "US", "USA", "United States", "", "USD"),
            new Currency("USD", "$", "", "US Dollar"), null);
    }

    /** The intent the app's JumpHelper builds for a page of type 4 (links, pushes, banners and home modules reach it so). */
    static Intent jump(String pageId, String gp1) {
        AppTests.backend();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JumpHelper.INSTANCE.jump(new Jump(null, 4, "", pageId, "", "", gp1, "", false, "", "", 0, 0), host, "", null, false, "");
        return shadowOf(host).getNextStartedActivity();
    }

    /** Starts the activity the intent names, as the system does. */
    @SuppressWarnings("unchecked")
    static <A extends Activity> A start(Intent intent) {
        AppTests.backend();
        usDollars();
        RuntimeEnvironment.setQualifiers("w400dp-h2400dp");   // a tall screen: the lists lay out all their rows
        try {
            return Robolectric.buildActivity((Class<A>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity started next by the app (null when none). */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static boolean shows(Activity activity, String text) {
        return AppTests.waitFor(() -> AppTests.texts(activity).contains(text), 8000);
    }

    /** Fails with the texts shown unless the activity comes to show the text. */
    static void assertShows(Activity activity, String text) {
        if (!shows(activity, text)) throw new AssertionError("not shown: " + text + "\n--- shown:\n" + AppTests.texts(activity));
    }

    /** Fails unless the first text is shown above (before) the second. */
    static void assertBefore(Activity activity, String first, String second) {
        assertShows(activity, first);
        assertShows(activity, second);
        String texts = AppTests.texts(activity);
        if (texts.indexOf(first) > texts.indexOf(second)) throw new AssertionError(first + " not before " + second + "\n--- shown:\n" + texts);
    }

    /** The first shown view with this id inside root whose texts hold the text (any text when null). */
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

    /** The parent of the first shown text view whose text is exactly this (a row of a list). */
    static View rowOf(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().equals(text)) return (View) root.getParent();
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = rowOf(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The list item (the child of a RecyclerView) that shows this text. */
    static View itemOf(View root, String text) {
        View view = rowOf(root, text);
        if (view == null) throw new AssertionError("no row shows " + text + "\n--- shown:\n" + textsOf(root));
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) view = (View) view.getParent();
        return view;
    }

    static View view(Activity activity, int id) {
        View found = viewIn(activity.getWindow().getDecorView(), id, null);
        if (found == null) throw new AssertionError("no shown view " + activity.getResources().getResourceEntryName(id) + "\n--- shown:\n" + AppTests.texts(activity));
        return found;
    }

    static String text(Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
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
