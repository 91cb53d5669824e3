// Stand-in for the Yandex auth SDK's YandexAuthToken (the SDK served lacks the classes used): an OAuth token and its lifetime.
package com.yandex.authsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class YandexAuthToken implements Parcelable {
    private final String value;
    /**
     * The lifetime is parcelled but has no getter here, while the Yandex SDK's token returns it
     * from getExpiresIn.
     */
    private final long expiresIn;

    public YandexAuthToken(String value, long expiresIn) {
        this.value = value;
        this.expiresIn = expiresIn;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeLong(expiresIn);
    }

    public static final Creator<YandexAuthToken> CREATOR = new Creator<YandexAuthToken>() {
        @Override
        public YandexAuthToken createFromParcel(Parcel in) {
            return new YandexAuthToken(in.readString(), in.readLong());
        }

        @Override
        public YandexAuthToken[] newArray(int size) {
            return new YandexAuthToken[size];
        }
    };
}
