/*
 * Checks the two screens that hand off to MainActivity: the guide, left through its go button, and
 * the ad page, which either runs out its time or is tapped. Both tests read the started intent to
 * see which screen came next and which extras it carried.
 */
package jobs.account;

import android.content.Intent;
import android.view.View;
import com.valrenor.shopsave.R;
import com.valrenor.shopsave.activity.MainActivity;
import com.valrenor.shopsave.activity.login.AdActivity;
import com.valrenor.shopsave.activity.login.GuideActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;

import static jobs.account.Screens.*;
import static org.junit.Assert.*;

/** GuideActivity and AdActivity: the screens that lead on to MainActivity. */
@RunWith(AppTestRunner.class)
public class StartScreensTest extends Screens {

    @Test
    public void theGuideLeadsToMain() {
        AppTests.backend();
        GuideActivity guide = open(GuideActivity.class, new Intent(app(), GuideActivity.class));
        // The guide hides bt from the start.
        assertEquals(View.GONE, guide.findViewById(R.id.bt).getVisibility());
        click(guide, R.id.go);

        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void theAdCountsDownToMainAndATapOnItHandsItsDataOn() {
        // The ad JSON has showTime 3 and an image URL served by the test backend; the whole string
        // is passed as the "data" extra.
        String ad = "{\"bannerName\":\"Spring sale\",\"clientType\":1,\"countryCode\":\"US\",\"id\":7,\"image\":\""
                + AppTests.backend().image("banner_7") + "\",\"jumpType\":0,\"showTime\":3,\"languageCode\":\"EN\"}";
        AdActivity waited = open(AdActivity.class, new Intent(app(), AdActivity.class).putExtra("data", ad));
        assertFalse(waited.isFinishing());
        // Left alone, the page finishes within ten seconds and opens MainActivity with an empty
        // adData.
        assertTrue(AppTests.waitFor(waited::isFinishing, 10000));
        Intent main = started();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("", main.getStringExtra("adData"));

        AdActivity tapped = open(AdActivity.class, new Intent(app(), AdActivity.class).putExtra("data", ad));
        // A tap finishes the page at once and passes the whole ad JSON on as adData.
        click(tapped, R.id.iv_img);
        assertTrue(tapped.isFinishing());
        assertEquals(ad, started().getStringExtra("adData"));
    }
}
