/*
 * Rebuilds TrackPanel.SavedTrackState objects from a Parcel for the Parcelable framework. The
 * one-argument overload passes a null class loader, and the other passes on the loader it is
 * given.
 */
package com.jalralin.track.layouts;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedTrackStateCreator implements Parcelable.ClassLoaderCreator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return new TrackPanel.SavedTrackState(parcel, null);
    }

    @Override
    public Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        return new TrackPanel.SavedTrackState(parcel, classLoader);
    }

    @Override
    public Object[] newArray(int size) {
        return new TrackPanel.SavedTrackState[size];
    }
}
