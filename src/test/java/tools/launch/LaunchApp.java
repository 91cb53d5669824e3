package tools.launch;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import backend.StubBackend;
import org.robolectric.RuntimeEnvironment;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend replacement (stubs/backend), then the app as a phone would, with Robolectric as the host: the Application from the manifest, then the
 * launcher activity (or -Dlaunch.activity with -Dlaunch.extras "key=value;i:key=1;b:key=true"), runs the main
 * looper for -Dlaunch.seconds, follows each started activity, prints the foreground activity and the texts shown,
 * and with -Dlaunch.screenshot=FILE saves the screen as a PNG. The user's part of a run: -Dlaunch.type="id=text;…"
 * types into views by id name, then -Dlaunch.click="id,…" clicks views by id name in that order, printing the
 * foreground activity and its texts after each click.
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
            if (eq <= 0) continue;
            View view = find(pair.substring(0, eq).trim());
            ((TextView) view).setText(pair.substring(eq + 1));
            System.out.println("[launch] typed into " + pair.substring(0, eq).trim());
        }
        for (String clicked : System.getProperty("launch.click", "").split(",")) {
            if (clicked.trim().isEmpty()) continue;
            View view = find(clicked.trim());
            System.out.println("[launch] click " + clicked.trim() + (view.performClick() ? "" : " (no click listener)"));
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
                if (!stack.isEmpty()) stack.peekLast().pause();
                stack.addLast(Robolectric.buildActivity(cls, intent).setup());
                runFor(seconds);
            }
            intent = shadowOf(app).getNextStartedActivity();
        }
        while (stack.size() > 1 && stack.peekLast().get().isFinishing()) {
            stack.removeLast().destroy();
            stack.peekLast().resume();
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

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
        printTexts(activity.getWindow().getDecorView());
    }

    /** A view of the foreground activity by its id name (the first shown one when several have it). */
    private View find(String idName) {
        Activity activity = stack.peekLast().get();
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        if (id == 0) throw new IllegalArgumentException("no view id named " + idName);
        View view = findShown(activity.getWindow().getDecorView(), id);
        if (view == null) view = activity.findViewById(id);
        if (view == null) throw new IllegalArgumentException(activity.getClass().getSimpleName() + " shows no view #" + idName);
        return view;
    }

    private static View findShown(View view, int id) {
        if (!view.isShown()) return null;
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findShown(group.getChildAt(i), id);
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
