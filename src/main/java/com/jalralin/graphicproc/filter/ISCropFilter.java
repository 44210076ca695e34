/*
 * Saves a crop rectangle through Gson under key CF_1 and passes it in a Parcel as four floats in
 * left, top, right, bottom order; createFromParcel reads them back in that same order. By default
 * the crop covers the whole image, from (0,0) to (1,1). clone deep-copies the rectangle.
 */
package com.jalralin.graphicproc.filter;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** Crop of a collage cell image, as fractions (0 to 1) of the image size. */
public class ISCropFilter implements Parcelable, Cloneable {
    public static final Parcelable.Creator<ISCropFilter> CREATOR = new Parcelable.Creator<ISCropFilter>() {
        @Override
        public ISCropFilter createFromParcel(Parcel in) {
            ISCropFilter filter = new ISCropFilter();
            // Java evaluates arguments left to right, so the four reads match the write order in
            // writeToParcel.
            filter.cropRect = new RectF(in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat());
            return filter;
        }

        @Override
        public ISCropFilter[] newArray(int size) {
            return new ISCropFilter[size];
        }
    };

    /**
     * Gson uses the key CF_1 whatever the field is called, so renaming the field does not affect
     * saved JSON, but changing the key does.
     */
    @SerializedName("CF_1")
    private RectF cropRect = new RectF(0f, 0f, 1f, 1f);

    public ISCropFilter() {
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        ISCropFilter copy = (ISCropFilter) super.clone();
        // super.clone is shallow, so without this copy the original and the clone would share one
        // RectF.
        copy.cropRect = new RectF(cropRect);
        return copy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(cropRect.left);
        dest.writeFloat(cropRect.top);
        dest.writeFloat(cropRect.right);
        dest.writeFloat(cropRect.bottom);
    }
}
