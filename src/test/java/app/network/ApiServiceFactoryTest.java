/*
 * Exercises the Retrofit service from ApiServiceFactory end to end against StubBackend, which is
 * started once for the class. Before each test the Android id and a metrics device id are stored.
 * Each test then builds a request, either as a query string made by CommonUtils.appendQueryParams
 * or as a posted map, blocks on the RxJava answer and checks the decoded BaseData. The stored user
 * token is removed after each test, so a token set in one case is not sent by the next.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;
import org.robolectric.RuntimeEnvironment;
import app.common.CommonUtils;
import backend.StubBackend;
import com.alibaba.fastjson.JSONObject;
import com.valrenor.shopsave.bean.BaseData;
import com.valrenor.shopsave.bean.HomeTabBean;
import com.valrenor.shopsave.bean.UserInfoBean;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import tools.launch.AppTestRunner;
import unnamed.SharedPrefsUtil;

/** Requests built by ApiServiceFactory's Retrofit service (interceptors, AES converters) against the backend stand-in. */
@RunWith(AppTestRunner.class)
public class ApiServiceFactoryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startBackend() {
        // Started once in @BeforeClass, so every test in the class shares one backend and the
        // reports it has recorded.
        StubBackend.start();
    }

    @Before
    public void device() {
        // what the app has once it ran: the device ids the request headers carry
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        SharedPrefsUtil.INSTANCE.put(context, "17appMetricaDeviceID", "appmetrica-1");
    }

    @After
    public void logOut() {
        // The token lives in shared preferences and outlives a single test, so it is cleared here.
        SharedPrefsUtil.INSTANCE.remove(context, "user_token");
    }

    private ShopApi api() {
        // getService is called for each request instead of being kept in a field, so every call
        // uses whatever instance the factory holds at that moment.
        return ApiServiceFactory.Companion.getService(context);
    }

    @Test
    public void encryptedQueryReachesTheServerAndTheAnswerIsDecrypted() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", 1);
        // The final true asks for the query to be encrypted; the next assertion checks that the
        // plain pair type=1 no longer appears in the URL.
        String url = CommonUtils.appendQueryParams(context, "app/home/tab", params, true);
        assertFalse(url.contains("type=1"));

        // blockingFirst waits on the test thread for the first emission, so the decrypted answer
        // can be checked synchronously.
        BaseData<List<HomeTabBean>> answer = api().getHomeTabs(url).blockingFirst();

        assertTrue(answer.getSuccess());
        assertFalse(answer.getData().isEmpty());
        for (HomeTabBean tab : answer.getData()) {
            assertFalse(tab.getName().isEmpty());
        }
    }

    @Test
    public void postedMapIsSentEncryptedAndReadByTheServer() {
        Map<String, Object> event = new HashMap<>();
        event.put("vS1", "WelcomeActivity");
        Map<String, Object> body = new HashMap<>();
        body.put("eventType", "screen_view");
        body.put("eventParameter", event);

        BaseData<String> answer = api().postSaveAction(body).blockingFirst();

        assertTrue(answer.getSuccess());
        // The backend keeps each decoded body it receives under its endpoint path; the newest is
        // the last element, so bodies posted earlier do not get in the way.
        List<JSONObject> saved = StubBackend.getShop().getReports().get("userActionLog/saveAction");
        JSONObject last = saved.get(saved.size() - 1);
        assertEquals("screen_view", last.getString("eventType"));
        assertEquals("WelcomeActivity", last.getJSONObject("eventParameter").getString("vS1"));
    }

    @Test
    public void storedTokenGoesOutAsHeaderAndAnUnknownOneIsRefused() {
        // A token the backend never issued, stored under user_token so the service sends it with
        // the request.
        SharedPrefsUtil.INSTANCE.put(context, "user_token", "token-of-nobody");

        BaseData<UserInfoBean> answer =
                api().getUserInfo(CommonUtils.appendQueryParams(context, "user/refreshUserInfo", null, true)).blockingFirst();

        assertFalse(answer.getSuccess());
        // The refusal code 4002 must reach BaseData intact instead of surfacing as an error in the
        // stream.
        assertEquals(4002, answer.getCode());
    }
}
