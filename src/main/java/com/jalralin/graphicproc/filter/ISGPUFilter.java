/*
 * Saves a filter id and a strength through Gson under keys GF_1 and GF_2. A Parcel carries
 * filterId then intensity, and createFromParcel reads them in that order. The defaults are id 0
 * and strength 1.0.
 */
package com.jalralin.graphicproc.filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** Filter of a collage cell: the filter id (0 for none) and its strength from 0 to 1. */
public class ISGPUFilter implements Parcelable, Cloneable {
    public static final Parcelable.Creator<ISGPUFilter> CREATOR = new Parcelable.Creator<ISGPUFilter>() {
        @Override
        public ISGPUFilter createFromParcel(Parcel in) {
            ISGPUFilter filter = new ISGPUFilter();
            filter.filterId = in.readInt();
            filter.intensity = in.readFloat();
            return filter;
        }

        @Override
        public ISGPUFilter[] newArray(int size) {
            return new ISGPUFilter[size];
        }
    };

    /**
     * Changing the Gson keys, rather than the field names, would stop saved JSON from filling
     * these fields.
     */
    @SerializedName("GF_1")
    private int filterId = 0;
    @SerializedName("GF_2")
    private float intensity = 1.0f;

    public ISGPUFilter() {
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Both fields are primitives, so the shallow copy from super.clone is already a full copy.
        return super.clone();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(filterId);
        dest.writeFloat(intensity);
    }
}
