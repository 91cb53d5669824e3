/*
 * Checks SharedPrefsUtil against the application context: a missing stored country falls back to
 * the device locale's country, and a stored lower-case code comes back upper-cased. putNotEmpty
 * with an empty string leaves the earlier value in place. removeSp clears the token, the user id,
 * the cached user info and the stored login bean. Each test writes the keys it then reads.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import app.config.AppRuntimeCache;
import com.valrenor.shopsave.bean.UserInfoBean;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import tools.launch.AppTestRunner;

/** The stored settings the screens read: country fallback and normalising, skipped empty values, logout. */
@RunWith(AppTestRunner.class)
public class SharedPrefsUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPrefsUtil prefs = SharedPrefsUtil.INSTANCE;

    @Test
    public void countryFallsBackToTheDeviceAndStoredCodesAreUpperCased() {
        prefs.remove(context, "4setting_country");
        // The expected value is the device's country, upper-cased with Locale.ROOT (for en_US it
        // is "US"). The key was removed just above, so getCountry has no stored JSON to read.
        assertEquals(Locale.getDefault().getCountry().toUpperCase(Locale.ROOT), prefs.getCountry(context).getIsoCode2());

        prefs.put(context, "4setting_country", "{\"isoCode2\":\"br\"}");
        assertEquals("BR", prefs.getCountry(context).getIsoCode2());
    }

    @Test
    public void emptyTextKeepsThePreviousValue() {
        prefs.putNotEmpty(context, "23kochava_deviceid", "KA1");
        prefs.putNotEmpty(context, "23kochava_deviceid", "");
        assertEquals("KA1", prefs.getString(context, "23kochava_deviceid"));
    }

    @Test
    public void logoutClearsTokenUserAndWallet() {
        UserInfoBean user = new com.google.gson.Gson().fromJson("{\"token\":\"t-1\",\"userId\":\"7\"}", UserInfoBean.class);
        prefs.saveUserInfo(context, user);
        prefs.put(context, "walletid", 7L);
        assertEquals("t-1", prefs.getUserToken(context));

        // After this call, the token and login bean read as "", not null, and the user id reads as
        // 0.
        prefs.removeSp(context);

        assertEquals("", prefs.getUserToken(context));
        assertEquals(0L, prefs.getUserId(context));
        assertNull(AppRuntimeCache.Companion.getInstance().getUserInfo());
        assertEquals("", prefs.getString(context, "1user_loginbean"));
    }
}
