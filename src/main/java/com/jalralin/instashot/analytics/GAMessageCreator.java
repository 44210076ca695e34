/*
 * Rebuilds a GAMessage from a Parcel by reading, in a fixed order, four strings, a byte flag and a
 * serialized event kind. That order must match the one used when the message was written, or every
 * later field is read from the wrong place.
 */
package com.jalralin.instashot.analytics;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalralin.utils.Analytics;

final class GAMessageCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        GAMessage message = new GAMessage();
        message.category = parcel.readString();
        message.action = parcel.readString();
        message.label = parcel.readString();
        message.extra = parcel.readString();
        // Only a byte equal to 1 becomes true; 0 and any other value become false.
        boolean flag = parcel.readByte() == 1;
        message.flag = flag;
        message.kind = (Analytics.EventKind)parcel.readSerializable();
        return message;
    }

    @Override
    public final Object[] newArray(int size) {
        return new GAMessage[size];
    }
}
