// Stand-in for Huawei AGConnect's AGConnectServicesConfig (not served by Maven Central): no agconnect-services file here, so every value is empty.
package com.huawei.agconnect.config;

import android.content.Context;

public final class AGConnectServicesConfig {
    private AGConnectServicesConfig() {
    }

    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig();
    }

    public String getString(String path) {
        return "";
    }
}
