package com.jalralin.graphicproc.graphicsitems;

import android.os.Parcel;
import android.os.Parcelable;

/** The corner and centre points of an item, before and after its matrix, as a Parcelable. */
public final class GraphicsRectF implements Parcelable {
    public static final Parcelable.Creator CREATOR = new GraphicsRectFCreator();

    public float[] srcPoints = new float[10];
    public float[] dstPoints = new float[10];

    public GraphicsRectF() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloatArray(srcPoints);
        dest.writeFloatArray(dstPoints);
    }
}
