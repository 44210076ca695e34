package com.jalralin.instashot.analytics;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalralin.utils.Analytics;

/**
 * One analytics event, parcelable so it can be handed to another process. GAMessageCreator
 * reads the fields back in the order writeToParcel writes them.
 */
public final class GAMessage implements Parcelable {
    public static final Parcelable.Creator<GAMessage> CREATOR = new GAMessageCreator();

    public String category;
    public String action;
    public String label;
    public String extra;
    public boolean flag;
    public Analytics.EventKind kind;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(category);
        parcel.writeString(action);
        parcel.writeString(label);
        parcel.writeString(extra);
        parcel.writeByte((byte) (flag ? 1 : 0));
        parcel.writeSerializable(kind);
    }
}
