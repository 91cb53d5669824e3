/*
 * Opens ShowImgActivity through Companion.start with a list of image paths and a start index, then
 * checks the pager position, the page counter and closing. tv_song shows the current page
 * one-based and tv_mother shows the list size. The test measures and lays out the pager at
 * 1080×1920 before tapping its last child page. An empty list makes the activity finish at once
 * with a toast.
 */
package com.valrenor.shopsave.activity.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.valrenor.shopsave.R;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;

/** The full-screen image pager: opens at the page asked for with its counter, follows the pages, a tap closes it. */
@RunWith(AppTestRunner.class)
public class ShowImgActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ShowImgActivity open(ArrayList<String> images) {
        // Index 1 is zero-based, so it opens on the second of the images.
        ShowImgActivity.Companion.start(Robolectric.buildActivity(android.app.Activity.class).setup().get(), 1, images, true);
        return Robolectric.buildActivity(ShowImgActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static String text(ShowImgActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void opensAtTheChosenImageCountsThePagesAndClosesOnATap() {
        AppTests.backend();
        ShowImgActivity show = open(new ArrayList<>(Arrays.asList("img/a.png", "img/b.png", "img/c.png")));
        ViewPager pager = show.findViewById(R.id.vp);
        assertEquals(1, pager.getCurrentItem());
        // Worked example: index 1 of three images shows "2" of "3".
        assertEquals("2", text(show, R.id.tv_song));
        assertEquals("3", text(show, R.id.tv_mother));
        assertEquals(View.VISIBLE, show.findViewById(R.id.tv_position).getVisibility());

        // setCurrentItem updates the counter immediately, so index 2 reads "3".
        pager.setCurrentItem(2);
        assertEquals("3", text(show, R.id.tv_song));
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1920);
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        assertTrue(show.isFinishing());
    }

    @Test
    public void noImagesShowsItsToastAndCloses() {
        AppTests.backend();
        // An empty list is refused during setup, so the activity is already finishing when it is
        // returned.
        ShowImgActivity show = open(new ArrayList<>());
        assertTrue(show.isFinishing());
        assertEquals(app.getString(R.string.no_picture), ShadowToast.getTextOfLatestToast());
    }
}
