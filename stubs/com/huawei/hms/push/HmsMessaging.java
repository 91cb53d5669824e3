// Stand-in for Huawei HMS push's HmsMessaging (not served by Maven Central): no HMS push here, so turning it off has nothing to stop.
package com.huawei.hms.push;

import android.content.Context;

public final class HmsMessaging {
    private static HmsMessaging instance;

    private HmsMessaging() {
    }

    public static synchronized HmsMessaging getInstance(Context context) {
        if (instance == null) instance = new HmsMessaging();
        return instance;
    }

    public void turnOffPush() {
        // no HMS push connection to close
    }
}
