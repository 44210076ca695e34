/*
 * Rebuilds a GraphicsRectF from a Parcel by filling its existing srcPoints and dstPoints arrays.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.os.Parcel;
import android.os.Parcelable;

final class GraphicsRectFCreator implements Parcelable.Creator {
    GraphicsRectFCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        GraphicsRectF result = new GraphicsRectF();
        // readFloatArray fills the existing arrays in place, so the parceled arrays must come in
        // this order and match the fields' lengths.
        in.readFloatArray(result.srcPoints);
        in.readFloatArray(result.dstPoints);
        return result;
    }

    @Override
    public final Object[] newArray(int size) {
        return new GraphicsRectF[size];
    }
}
