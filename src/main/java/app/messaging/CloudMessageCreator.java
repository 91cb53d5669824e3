/*
 * Rebuilds a CloudMessage from a parcel and supplies arrays of CloudMessage for newArray. It walks
 * the parcel's fields up to the end position returned by SafeParcelReader.w, keeps the Intent
 * stored under field id 1 and skips every other field.
 */
package app.messaging;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cloudmessaging.CloudMessage;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class CloudMessageCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int w = SafeParcelReader.w(parcel);
        Intent intent = null;
        while (parcel.dataPosition() < w) {
            int header = parcel.readInt();
            // Field id 1 holds the wrapped intent; everything else is skipped.
            if (((char) header) != 1) {
                SafeParcelReader.v(parcel, header);
            } else {
                intent = SafeParcelReader.g(parcel, header, Intent.CREATOR);
            }
        }
        SafeParcelReader.m(parcel, w);
        // If no id-1 field was found, intent stays null and the message is built with null.
        return new CloudMessage(intent);
    }

    @Override
    public final Object[] newArray(int i) {
        return new CloudMessage[i];
    }
}
