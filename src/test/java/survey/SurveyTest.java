package survey;

import android.app.Activity;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;

@RunWith(AppTestRunner.class)
public class SurveyTest {
    static final String[] NAMES = System.getProperty("survey", "").split(",");

    static void dump(android.view.View v, String ind) {
        String id = ""; try { if (v.getId() > 0) id = v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) {}
        String t = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        String extra = v instanceof androidx.recyclerview.widget.RecyclerView ? " items=" + (((androidx.recyclerview.widget.RecyclerView) v).getAdapter() == null ? "null" : ((androidx.recyclerview.widget.RecyclerView) v).getAdapter().getItemCount()) + " children=" + ((android.view.ViewGroup) v).getChildCount() : "";
        System.out.println(ind + v.getClass().getSimpleName() + " #" + id + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + t + extra);
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }

    @Test
    public void survey() throws Exception {
        AppTests.signIn("demo@example.com", "123456");
        for (String n : NAMES) {
            if (n.isEmpty()) continue;
            String[] p = n.split("\\?");
            System.out.println("=== " + p[0]);
            try {
                Class<? extends Activity> c = Class.forName(p[0]).asSubclass(Activity.class);
                Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
                if (p.length > 1) for (String kv : p[1].split("&")) { String[] a = kv.split("="); if (a[0].startsWith("i:")) i.putExtra(a[0].substring(2), Integer.parseInt(a[1])); else i.putExtra(a[0], a[1]); }
                Activity a = Robolectric.buildActivity(c, i).setup().get();
                AppTests.settle(1500);
                System.out.println(AppTests.texts(a));
                if (System.getProperty("tree") != null) dump(a.getWindow().getDecorView(), "");
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
        }
    }
}
