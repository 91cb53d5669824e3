package jobs.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.config.AppRuntimeCache;
import app.config.HomeDataCache;
import app.home.HomeTabFragment;
import app.network.ApiServiceFactory;
import com.valrenor.shopsave.activity.MainActivity;
import com.valrenor.shopsave.activity.login.WelcomeActivity;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import tools.launch.AppTests;
import unnamed.SharedPrefsUtil;

/** What the Home tab's tests share: the app's start, the tab's pages, the rows of a module list, a network outage. */
public final class HomeScreens {
    private HomeScreens() {}

    /** One row of a module list: its holder and the texts it shows. */
    static final class Row {
        final RecyclerView.ViewHolder holder;
        final String texts;

        Row(RecyclerView.ViewHolder holder, String texts) {
            this.holder = holder;
            this.texts = texts;
        }

        String kind() {
            return holder.getClass().getSimpleName();
        }
    }

    /** The app's first start on a phone: WelcomeActivity's first-run country config; returns the intent it starts MainActivity with. */
    static Intent welcome() {
        AppTests.backend();
        Application app = RuntimeEnvironment.getApplication();
        HomeDataCache.Companion.getInstance().clear(app);  // a new process holds no home data in memory
        AppRuntimeCache.Companion.getInstance().setCurrency(null);  // nor the currency of an earlier start
        SharedPrefsUtil.INSTANCE.setPrefs(null);  // nor the preferences of an earlier start
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(WelcomeActivity.class, launcher).setup();
        assertTrue(AppTests.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 15000));
        return shadowOf(app).getNextStartedActivity();
    }

    /** The app's start through to MainActivity, whose first tab is the Home tab. */
    static ActivityController<MainActivity> startApp() {
        return Robolectric.buildActivity(MainActivity.class, welcome()).setup();
    }

    static HomeTabFragment homeTab(MainActivity main) {
        return first(main.getSupportFragmentManager().getFragments(), HomeTabFragment.class);
    }

    /** The Home tab's page of that class, once it has its view. */
    static <T extends Fragment> T page(HomeTabFragment tab, Class<T> type) {
        List<T> found = new ArrayList<>();
        AppTests.waitFor(() -> {
            T page = first(tab.getChildFragmentManager().getFragments(), type);
            if (page == null || page.getView() == null) return false;
            found.add(page);
            return true;
        }, 15000);
        assertTrue(type.getSimpleName() + " on the Home tab", !found.isEmpty());
        return found.get(0);
    }

    static <T> T first(List<?> items, Class<T> type) {
        for (Object item : items) {
            if (type.isInstance(item)) return type.cast(item);
        }
        return null;
    }

    /** Waits until the list holds a row of that view type. */
    static void waitForRowType(RecyclerView rv, int viewType) {
        assertTrue("rows of type " + viewType, AppTests.waitFor(() -> {
            RecyclerView.Adapter<?> adapter = rv.getAdapter();
            if (adapter == null) return false;
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (adapter.getItemViewType(i) == viewType) return true;
            }
            return false;
        }, 15000));
    }

    /** Every row of the list, each scrolled into view and bound, with the texts it shows. */
    static List<Row> rows(RecyclerView rv) {
        List<Row> rows = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            AppTests.settle(60);
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
            assertTrue("row " + i + " bound", holder != null);
            rows.add(new Row(holder, texts(holder.itemView)));
        }
        return rows;
    }

    static Row row(List<Row> rows, String kind) {
        for (Row row : rows) {
            if (row.kind().equals(kind)) return row;
        }
        throw new AssertionError("no " + kind + " row");
    }

    /** The texts the view shows, " | " between them. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.append(((TextView) view).getText()).append(" | ");
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    private static String online;

    /** The server can't be reached: the app's next service is built on a closed port. */
    public static void offline() {
        AppTests.backend();
        online = System.getProperty("shopsave.api.baseUrl");
        System.setProperty("shopsave.api.baseUrl", "http://127.0.0.1:9/operationManagement/");
        forgetService();
    }

    /** The server is back. */
    public static void online() {
        System.setProperty("shopsave.api.baseUrl", online);
        forgetService();
    }

    /** ApiServiceFactory keeps the service it built (with its base URL) for the process: a new process builds it again. */
    private static void forgetService() {
        try {
            Field instance = ApiServiceFactory.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
