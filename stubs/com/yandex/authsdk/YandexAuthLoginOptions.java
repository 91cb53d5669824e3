// Stand-in for the Yandex auth SDK's YandexAuthLoginOptions (the SDK served lacks it): which account to sign in and whether to ask again.
package com.yandex.authsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class YandexAuthLoginOptions implements Parcelable {
    private final Long uid;
    private final String loginHint;
    private final String accountType;
    private final boolean forceConfirm;

    public YandexAuthLoginOptions(Long uid, String loginHint, String accountType, boolean forceConfirm) {
        this.uid = uid;
        this.loginHint = loginHint;
        this.accountType = accountType;
        this.forceConfirm = forceConfirm;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(uid);
        dest.writeString(loginHint);
        dest.writeString(accountType);
        dest.writeByte((byte) (forceConfirm ? 1 : 0));
    }

    public static final Creator<YandexAuthLoginOptions> CREATOR = new Creator<YandexAuthLoginOptions>() {
        @Override
        public YandexAuthLoginOptions createFromParcel(Parcel in) {
            return new YandexAuthLoginOptions((Long) in.readValue(Long.class.getClassLoader()), in.readString(),
                    in.readString(), in.readByte() != 0);
        }

        @Override
        public YandexAuthLoginOptions[] newArray(int size) {
            return new YandexAuthLoginOptions[size];
        }
    };
}
