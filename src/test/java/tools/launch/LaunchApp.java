package tools.launch;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import backend.StubBackend;
import org.robolectric.RuntimeEnvironment;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend replacement (stubs/backend), then the app as a phone would, with Robolectric as the host: the Application from the manifest, then the
 * launcher activity (or -Dlaunch.activity with -Dlaunch.extras "key=value;i:key=1;b:key=true"), runs the main
 * looper for -Dlaunch.seconds, follows each started activity (handing a result back to its caller), prints the
 * foreground activity, the texts shown and a new toast, and with -Dlaunch.screenshot=FILE saves the screen as a PNG.
 * The user's part of a run: -Dlaunch.type="id=text;…" types into views by id name, then -Dlaunch.click="id,…" clicks
 * views by id name in that order, printing the foreground activity and its texts after each click ("text:Wallet"
 * clicks what shows that text); a step "id=text" there types instead, and a text of "?" is read from the console when
 * that step comes.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        System.out.println("[launch] backend replacement at " + StubBackend.start());
        Application app = RuntimeEnvironment.getApplication();
        String name = System.getProperty("launch.activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (intent == null) throw new IllegalStateException("the manifest names no launcher activity");
        } else {
            intent = new Intent(app, Class.forName(name));
        }
        putExtras(intent, System.getProperty("launch.extras", ""));
        seconds = Long.parseLong(System.getProperty("launch.seconds", "5"));
        follow(app, intent);
        report();
        String typed = System.getProperty("launch.type", "");
        for (String pair : typed.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) type(pair.substring(0, eq).trim(), pair.substring(eq + 1));
        }
        for (String clicked : System.getProperty("launch.click", "").split(",")) {
            if (clicked.trim().isEmpty()) continue;
            int eq = clicked.indexOf('=');
            if (eq > 0) {
                // a text asked on the console (a code, say) is the step that moves the screen on: it runs as a click does
                if (!type(clicked.substring(0, eq).trim(), clicked.substring(eq + 1))) continue;
            } else {
                View view = find(clicked.trim());
                System.out.println("[launch] click " + clicked.trim() + (view.performClick() ? "" : " (no click listener)"));
            }
            runFor(seconds);
            follow(app, shadowOf(app).getNextStartedActivity());
            report();
        }
        String shot = System.getProperty("launch.screenshot", "");
        if (!shot.isEmpty()) {
            View root = stack.peekLast().get().getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(shot)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("[launch] screenshot " + bitmap.getWidth() + "x" + bitmap.getHeight() + " -> " + shot);
        }
    }

    private long seconds;
    /** The started activities, the foreground one last; finished ones are dropped and the one below resumes. */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    /** Starts the activity the intent names and each one it starts in turn (as a phone would show them). */
    private void follow(Application app, Intent intent) throws Exception {
        for (int hop = 0; intent != null && hop < 10; hop++) {
            if (intent.getComponent() == null) {
                System.out.println("[launch] not followed (no component): " + intent);
            } else {
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                System.out.println("[launch] starting " + cls.getName());
                ShadowActivity.IntentForResult asked =
                        stack.isEmpty() ? null : shadowOf(stack.peekLast().get()).getNextStartedActivityForResult();
                if (!stack.isEmpty()) stack.peekLast().pause();
                stack.addLast(Robolectric.buildActivity(cls, intent).setup());
                if (asked != null && asked.intent.filterEquals(intent)) askedForResult.put(stack.peekLast().get(), asked.intent);
                runFor(seconds);
            }
            intent = shadowOf(app).getNextStartedActivity();
        }
        while (stack.size() > 1 && stack.peekLast().get().isFinishing()) {
            ActivityController<? extends Activity> finished = stack.removeLast();
            Activity done = finished.get();
            finished.destroy();
            // as on a phone, an activity started for a result hands it to the one below before that one resumes
            Intent asked = askedForResult.remove(done);
            if (asked != null) {
                shadowOf(stack.peekLast().get()).receiveResult(asked, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            }
            stack.peekLast().resume();
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private final Map<Activity, Intent> askedForResult = new HashMap<>();

    /** Runs the main looper for that many seconds of real time, its clock going as fast, so that the answers of the
     *  app's requests (on background threads) arrive while it runs. */
    private static void runFor(long seconds) throws InterruptedException {
        for (long end = System.currentTimeMillis() + seconds * 1000; System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** The foreground activity and the texts it shows. */
    private void report() {
        Activity activity = stack.peekLast().get();
        System.out.println("[launch] foreground activity: " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        for (View root : windows(activity)) printTexts(root);
        if (ShadowToast.getLatestToast() != lastToast) {
            lastToast = ShadowToast.getLatestToast();
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
    }

    private Toast lastToast;

    /** Types the text into the view with that id name (into the first text field inside it, when it is a group); a text
     *  of "?" is read from the console first, e.g. a code that the backend replacement printed: then it returns true. */
    private boolean type(String idName, String text) throws IOException, InterruptedException {
        boolean asked = text.equals("?");
        if (asked) {
            System.out.print("[launch] type the text for " + idName + " and press Enter: ");
            System.out.flush();
            text = String.valueOf(console.readLine()).trim();
        }
        View view = find(idName);
        ((TextView) (view instanceof TextView ? view : findShown(view, v -> v instanceof EditText))).setText(text);
        System.out.println("[launch] typed into " + idName);
        runFor(1);
        return asked;
    }

    private final BufferedReader console = new BufferedReader(new InputStreamReader(System.in));

    /** A view by its id name (the first shown one when several have it), or by the text it shows, "text:Wallet": the
     *  nearest view that takes clicks around the first shown text view that reads so; a shown popup comes first. */
    private View find(String idName) {
        Activity activity = stack.peekLast().get();
        boolean byText = idName.startsWith("text:");
        int id = byText ? 0 : activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        if (id == 0 && !byText) throw new IllegalArgumentException("no view id named " + idName);
        Predicate<View> match = byText
                ? v -> v instanceof TextView && idName.substring(5).contentEquals(((TextView) v).getText())
                : v -> v.getId() == id;
        View view = null;
        for (View root : windows(activity)) {
            if (view == null) view = findShown(root, match);
        }
        while (byText && view != null && !view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        if (view == null && !byText) view = activity.findViewById(id);
        if (view == null) throw new IllegalArgumentException(activity.getClass().getSimpleName() + " shows no " + (byText ? idName : "view #" + idName));
        return view;
    }

    /** The windows the user sees, the top one first: a shown popup (a confirmation, say), then the activity's. */
    private static List<View> windows(Activity activity) {
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        View decor = activity.getWindow().getDecorView();
        return popup != null && popup.isShowing() ? Arrays.asList(popup.getContentView(), decor) : Collections.singletonList(decor);
    }

    /** The first shown view, in the view itself and then depth first in its children, that matches. */
    private static View findShown(View view, Predicate<View> match) {
        if (!view.isShown()) return null;
        if (match.test(view)) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findShown(group.getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void putExtras(Intent intent, String extras) {
        for (String pair : extras.split(";")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            String key = pair.substring(0, eq).trim(), value = pair.substring(eq + 1);
            if (key.startsWith("i:")) intent.putExtra(key.substring(2), Integer.parseInt(value));
            else if (key.startsWith("b:")) intent.putExtra(key.substring(2), Boolean.parseBoolean(value));
            else intent.putExtra(key, value);
        }
    }

    private static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = "";
            try {
                if (view.getId() != View.NO_ID) id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException ignored) {
                // a generated id has no name
            }
            System.out.println("[text] " + view.getClass().getSimpleName() + id + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
