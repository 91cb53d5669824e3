// Stand-in for the Yandex auth SDK's YandexAuthOptions (the SDK served lacks the classes used): the sign-in settings passed to its screen.
package com.yandex.authsdk;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

public class YandexAuthOptions implements Parcelable {
    private final boolean loggingEnabled;

    public YandexAuthOptions(Context context, boolean loggingEnabled) {
        this.loggingEnabled = loggingEnabled;
    }

    private YandexAuthOptions(Parcel in) {
        loggingEnabled = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (loggingEnabled ? 1 : 0));
    }

    public static final Creator<YandexAuthOptions> CREATOR = new Creator<YandexAuthOptions>() {
        @Override
        public YandexAuthOptions createFromParcel(Parcel in) {
            return new YandexAuthOptions(in);
        }

        @Override
        public YandexAuthOptions[] newArray(int size) {
            return new YandexAuthOptions[size];
        }
    };
}
