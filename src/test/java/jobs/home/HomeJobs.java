package jobs.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import app.intl.InternationalHelper;
import app.intl.JumpHelper;
import backend.Shop;
import com.valrenor.shopsave.bean.Country;
import com.valrenor.shopsave.bean.Currency;
import com.valrenor.shopsave.bean.Jump;
import com.valrenor.shopsave.bean.UserInfoBean;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import tools.launch.AppTests;
import unnamed.SharedPrefsUtil;

/** What the home/product screens' tests share: the user and locale the app stores, and starting a screen through JumpHelper. */
public final class HomeJobs {
    private HomeJobs() {}

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The seeded demo user, signed in, with the locale the login stores (US, dollars). */
    public static UserInfoBean signedIn() {
        return signedIn("demo@example.com", "demopass1");
    }

    /** A seeded user (demo@example.com / demopass1, ana@example.com / anapass1), signed in, with the US locale. */
    public static UserInfoBean signedIn(String email, String password) {
        freshProcess();
        UserInfoBean user = AppTests.signIn(email, password);
        usDollars();
        return user;
    }

    /** No user stored, the locale the first-run config stores (US, dollars). */
    public static void signedOut() {
        freshProcess();
        AppTests.backend();
        SharedPrefsUtil.INSTANCE.removeSp(app());
        usDollars();
    }

    /** What a new app process starts with: the app keeps the preferences it opened and the user in statics, which
     *  would still hold an earlier test's application (and the cached ShopApi reads them with that application). */
    private static void freshProcess() {
        SharedPrefsUtil.INSTANCE.setPrefs(null);
        SharedPrefsUtil.INSTANCE.initPrefs(app());
        app.config.AppRuntimeCache.Companion.getInstance().setUserInfo(null);
    }

    private static void usDollars() {
        Country us = new Country("US", 1L, "US", "USA", "United States", "", "USD");
        InternationalHelper.INSTANCE.saveLocale(app(), us, new Currency("USD", "$", "", "US Dollar"), null);
    }

    /** The intent JumpHelper starts for the jump, called from a plain activity. */
    public static Intent jump(Jump jump) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        JumpHelper.INSTANCE.jump(jump, caller, "", null, false, "");
        return shadowOf(caller).getNextStartedActivity();
    }

    /** The page jump (jumpType 4) to pageId with gp1. */
    public static Intent page(int pageId, String gp1) {
        return jump(new Jump(null, 4, "", String.valueOf(pageId), "", "", gp1, "", false, "", "", 0, 0));
    }

    /** Starts the screen the intent names and lets its first requests answer. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            AppTests.settle(500);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The backend's answer to a call made with the stored user's token (what the app's calls would see). */
    public static com.alibaba.fastjson.JSONObject call(String path, String... params) {
        java.util.Map<String, String> query = new java.util.HashMap<>();
        for (int i = 0; i + 1 < params.length; i += 2) query.put(params[i], params[i + 1]);
        String token = SharedPrefsUtil.INSTANCE.getUserToken(app());
        Shop.Request request = new Shop.Request("POST", path, query, new com.alibaba.fastjson.JSONObject(), name -> "token".equals(name) ? token : "");
        return AppTests.backend().answer(request);
    }

    /** Clicks the item at the position of a list once the list shows it. */
    public static void clickItem(androidx.recyclerview.widget.RecyclerView list, int position) {
        if (!AppTests.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 10000))
            throw new AssertionError("the list shows no item " + position);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The titles a list of products shows (each item's view with the id), in order. */
    public static java.util.List<String> column(androidx.recyclerview.widget.RecyclerView list, int id) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            androidx.recyclerview.widget.RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null) out.add(((android.widget.TextView) holder.itemView.findViewById(id)).getText().toString().trim());
        }
        return out;
    }

    /** The next activity the screen started, or null. */
    public static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }
}
