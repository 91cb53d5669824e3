// Stand-in for the Yandex auth SDK's YandexAuthSdk (the SDK served lacks the classes used): the context and options a Yandex sign-in starts from.
package com.yandex.authsdk;

import android.content.Context;

public class YandexAuthSdk {
    private final Context context;
    private final YandexAuthOptions options;

    public YandexAuthSdk(Context context, YandexAuthOptions options) {
        this.context = context;
        this.options = options;
    }

    public Context getContext() {
        return context;
    }

    public YandexAuthOptions getOptions() {
        return options;
    }
}
