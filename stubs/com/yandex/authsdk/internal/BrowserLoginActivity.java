// Stand-in for the Yandex auth SDK's browser sign-in screen (the SDK served lacks it): no Yandex sign-in here, so it returns at once as cancelled.
package com.yandex.authsdk.internal;

import android.app.Activity;
import android.os.Bundle;

public class BrowserLoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
