/*
 * Walks the debug screens starting from TestListActivity: its API label, its H5 box and two of its
 * entries. The H5 box opens ShowH5Activity and stores the address under testH5 through
 * SharedPrefsUtil, while the entries lead to GPTestActivity and PageListActivity. Each click
 * starts its activity synchronously, so next() reads it at once, and the sub-screens are then
 * built from those intents to check their first texts. The label texts are compared literally, as
 * the screens show them.
 */
package com.valrenor.shopsave.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import app.config.ApiConfig;
import com.valrenor.shopsave.R;
import com.valrenor.shopsave.activity.h5.ShowH5Activity;
import com.valrenor.shopsave.activity.message.MsgActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;
import unnamed.SharedPrefsUtil;

/** The debug screens: the list shows the API in use and opens a typed H5 address and the other debug pages; the page list opens its screens. */
@RunWith(AppTestRunner.class)
public class TestListActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void debugListShowsTheApiAndOpensItsPages() {
        AppTests.backend();
        TestListActivity list = Robolectric.buildActivity(TestListActivity.class).setup().get();
        String api = ApiConfig.Companion.getInstance().getApiBaseUrl(app);
        // The label ends with the manual-entry caption followed by the base URL from ApiConfig, so
        // only that suffix is compared.
        assertTrue(((TextView) list.findViewById(R.id.tv_api)).getText().toString().endsWith("手动输入:" + api));

        ((EditText) list.findViewById(R.id.et_h5)).setText("https://www.shop.example/h5/help");
        list.findViewById(R.id.bt_h5).performClick();
        Intent h5 = next();
        assertEquals(ShowH5Activity.class.getName(), h5.getComponent().getClassName());
        assertEquals("https://www.shop.example/h5/help", h5.getStringExtra("link"));
        // Opening the address also saves it under testH5, where the shared preferences helper can
        // read it back.
        assertEquals("https://www.shop.example/h5/help", SharedPrefsUtil.INSTANCE.getString(app, "testH5"));

        list.findViewById(R.id.include_3).performClick();
        Intent gp = next();
        assertEquals(GPTestActivity.class.getName(), gp.getComponent().getClassName());
        GPTestActivity check = Robolectric.buildActivity(GPTestActivity.class, gp).setup().get();
        // Only the prefix is compared, because the code printed after it is not fixed by this
        // test.
        assertTrue(((TextView) check.findViewById(R.id.tv_info)).getText().toString().startsWith("验证是否已在此设备上安装并启用了Google Play服务 code:"));

        list.findViewById(R.id.include_5).performClick();
        Intent pages = next();
        assertEquals(PageListActivity.class.getName(), pages.getComponent().getClassName());
        PageListActivity pageList = Robolectric.buildActivity(PageListActivity.class, pages).setup().get();
        // PageListActivity's tv_size text starts with its dp2px figure.
        assertTrue(((TextView) pageList.findViewById(R.id.tv_size)).getText().toString().startsWith("dp2px="));
        // tv_17 is the page-list entry that opens MsgActivity.
        pageList.findViewById(R.id.tv_17).performClick();
        assertEquals(MsgActivity.class.getName(), next().getComponent().getClassName());
    }
}
