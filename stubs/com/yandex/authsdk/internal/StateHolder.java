// Stand-in for the Yandex auth SDK's StateHolder (the SDK served lacks it): the OAuth state of a sign-in and where a new one comes from.
package com.yandex.authsdk.internal;

public class StateHolder {
    public interface StateGenerator {
        String generateState();
    }
}
