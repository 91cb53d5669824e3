// Stand-in for the Yandex auth SDK's YandexAuthException (the SDK served lacks the classes used): a failed Yandex sign-in.
package com.yandex.authsdk;

public class YandexAuthException extends Exception {
    public YandexAuthException(String error) {
        super(error);
    }
}
