/*
 * Calls FCMPushService and HuaWeiPushService directly, as their push libraries would, and checks
 * the effects against the test backend and the shadow NotificationManager. New tokens are uploaded
 * keyed by the device's ANDROID_ID, with the two services writing separate fields of the same
 * record. A message's data JSON becomes a notification on channel notifition_1 whose id is its
 * pushId, unless visibility is 1. Callbacks go to system/messageCallBack with the msgId from
 * transferField: action_type 4 for the shown FCM message and 3 for the hidden one. Tapping the
 * notification runs DispatcherPushActivity, which opens the jump target with push attribution
 * added to transferField.
 */
package com.valrenor.shopsave.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import backend.Shop;
import com.alibaba.fastjson.JSONObject;
import com.google.firebase.messaging.RemoteMessage;
import com.valrenor.shopsave.activity.self.product2.SelfProductDetailsActivity;
import com.valrenor.shopsave.activity.util.DispatcherPushActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import tools.launch.AppTestRunner;
import tools.launch.AppTests;

/** Push from its entry points: a new token goes to the backend; a message becomes a notification that opens its screen. */
@RunWith(AppTestRunner.class)
public class FCMPushServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Only pushId and visibility vary; pushId serves both as the notification id and in the msgId,
     * so 7 gives "m7". The jump block routes to product 101, with pageId and gp1 given as strings.
     */
    private static String message(int pushId, int visibility) {
        return "{\"pushId\":" + pushId + ",\"pushLevel\":1,\"pushType\":2,\"pushTitle\":\"Back in stock\",\"pushContent\":\"Cotton T-Shirt is back\","
                + "\"visibility\":" + visibility + ",\"bigImg\":\"\",\"transferField\":{\"msgId\":\"m" + pushId + "\"},"
                + "\"jump\":{\"jumpType\":4,\"pageId\":\"40\",\"gp1\":\"101\"}}";
    }

    @Test
    public void newTokensOfBothServicesAreUploadedForTheDevice() {
        Shop shop = AppTests.backend();
        // ANDROID_ID is the key under which the backend stores this device's tokens.
        String device = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);

        Robolectric.buildService(FCMPushService.class).create().get().onNewToken("fcm-token-1");
        // The upload runs asynchronously, so the record is polled for until it appears.
        assertTrue(AppTests.waitFor(() -> shop.getDeviceTokens$main().containsKey(device), 10000));
        assertEquals("fcm-token-1", shop.getDeviceTokens$main().get(device).getString("deviceToken"));

        // The second service's token lands in huaweiPushToken of the same device record, beside
        // the FCM deviceToken.
        Robolectric.buildService(HuaWeiPushService.class).create().get().onNewToken("hms-token-1");
        assertTrue(AppTests.waitFor(() -> "hms-token-1".equals(shop.getDeviceTokens$main().get(device).getString("huaweiPushToken")), 10000));
    }

    @Test
    public void messageBecomesANotificationThatOpensItsScreen() throws Exception {
        Shop shop = AppTests.backend();
        // The whole payload sits under the data key of the message's data map.
        RemoteMessage remote = new RemoteMessage.Builder("sender@fcm").addData("data", message(7, 0)).build();

        Robolectric.buildService(FCMPushService.class).create().get().onMessageReceived(remote);

        // The notification is read right after onMessageReceived without waiting, so it is posted
        // synchronously, under id 7.
        Notification shown = shadowOf(notifications).getNotification(7);
        assertNotNull(shown);
        assertEquals("Back in stock", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("notifition_1", shown.getChannelId());
        // The callback report is sent asynchronously, unlike the notification.
        assertTrue(AppTests.waitFor(() -> reported(shop, "m7", 4), 10000));

        // getSavedIntent gives the intent wrapped in the PendingIntent, so launching it stands in
        // for a tap.
        Intent tapped = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(DispatcherPushActivity.class.getName(), tapped.getComponent().getClassName());
        Robolectric.buildActivity(DispatcherPushActivity.class, tapped).setup();
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(SelfProductDetailsActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals(101L, screen.getLongExtra("productId", -1));
        // transferField arrives as a serializable map; besides the payload's own fields it now
        // carries tf_push_from "1" and sourceRegionType 33.
        JSONObject extras = new JSONObject((java.util.Map<String, Object>) screen.getSerializableExtra("transferField"));
        assertEquals("1", extras.getString("tf_push_from"));
        assertEquals(33, extras.getIntValue("sourceRegionType"));
        SelfProductDetailsActivity product = Robolectric.buildActivity(SelfProductDetailsActivity.class, screen).setup().get();
        // Building the product screen from that intent alone must load product 101 from the
        // backend, shown by its title appearing.
        assertTrue(AppTests.waitFor(() -> AppTests.texts(product).contains("Cotton T-Shirt"), 10000));
    }

    @Test
    public void huaweiMessageTakesTheSamePathAndAHiddenOneIsOnlyReported() {
        Shop shop = AppTests.backend();
        HuaWeiPushService service = Robolectric.buildService(HuaWeiPushService.class).create().get();

        // The service's RemoteMessage is built straight from the payload string, unlike the FCM
        // builder, but it carries the same fields.
        service.onMessageReceived(new com.huawei.hms.push.RemoteMessage(message(8, 0), "hms"));
        assertNotNull(shadowOf(notifications).getNotification(8));

        service.onMessageReceived(new com.huawei.hms.push.RemoteMessage(message(9, 1), "hms"));
        // Visibility 1 suppresses the notification while the message is still reported with
        // action_type 3.
        assertEquals(null, shadowOf(notifications).getNotification(9));
        assertTrue(AppTests.waitFor(() -> reported(shop, "m9", 3), 10000));
    }

    /**
     * True once any callback report matches both the msgId and the action_type; a null list means
     * nothing has been sent to that endpoint yet.
     */
    private static boolean reported(Shop shop, String msgId, int actionType) {
        List<JSONObject> list = shop.getReports().get("system/messageCallBack");
        return list != null && list.stream().anyMatch(r -> msgId.equals(r.getString("msgId")) && r.getIntValue("action_type") == actionType);
    }
}
