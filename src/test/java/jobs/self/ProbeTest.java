package jobs.self;

import android.app.Activity;
import android.content.Intent;
import app.intl.JumpHelper;
import com.valrenor.shopsave.bean.Jump;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;

import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class ProbeTest {
    static void open(String page, String gp1, String gp2) {
        AppTests.backend();
        AppTests.signIn("demo@example.com", "123456");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JumpHelper.INSTANCE.jump(new Jump(null, 4, "", page, "", "", gp1, gp2, false, "", "", 0, 0), host, "", null, false, "");
        Intent intent = shadowOf(host).getNextStartedActivity();
        System.out.println("### page " + page + " -> " + (intent == null ? null : intent.getComponent()));
        Class<? extends Activity> cls;
        try { cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()); } catch (Exception e) { throw new RuntimeException(e); }
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        AppTests.settle(3000);
        System.out.println("### texts " + page + ":\n" + AppTests.texts(a));
    }
    @Test public void p39() { open("39", "", ""); }
    @Test public void p40() { open("40", "101", ""); }
    @Test public void p41() { open("41", "101", ""); }
    @Test public void p43() { open("43", "", ""); }
    @Test public void p44() { open("44", "-1", ""); }
    @Test public void p46() { open("46", "11", ""); }
    @Test public void p47() { open("47", "", ""); }
    @Test public void p48() { open("48", "", ""); }
    @Test public void p49() { open("49", "", ""); }
    @Test public void p51() { open("51", "9001", ""); }
    @Test public void p6() { open("6", "", ""); }
    @Test public void p56() { open("56", "", ""); }
    @Test public void p58() { open("58", "", ""); }
    @Test public void p59() { open("59", "", ""); }
}
