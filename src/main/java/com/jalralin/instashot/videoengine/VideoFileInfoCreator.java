/*
 * Rebuilds a VideoFileInfo from a Parcel for the CREATOR field, reading fields in exactly the
 * order writeToParcel wrote them; any mismatch would shift every later value into the wrong field
 * or make a read fail.
 */
package com.jalralin.instashot.videoengine;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoFileInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        VideoFileInfo mVideoFileInfo = new VideoFileInfo();
        mVideoFileInfo.width = parcel.readInt();
        mVideoFileInfo.height = parcel.readInt();
        mVideoFileInfo.duration = parcel.readDouble();
        mVideoFileInfo.startTime = parcel.readDouble();
        mVideoFileInfo.rotation = parcel.readInt();
        // Only a byte of 1 reads as true; any other value gives false.
        mVideoFileInfo.hasAudio = parcel.readByte() == (byte) 1;
        mVideoFileInfo.reversed = parcel.readByte() == (byte) 1;
        mVideoFileInfo.dataPath = parcel.readString();
        mVideoFileInfo.mimeType = parcel.readString();
        mVideoFileInfo.volume = parcel.readFloat();
        mVideoFileInfo.scale = parcel.readInt();
        mVideoFileInfo.rawWidth = parcel.readInt();
        mVideoFileInfo.rawHeight = parcel.readInt();
        mVideoFileInfo.codecName = parcel.readString();
        return mVideoFileInfo;
    }

    @Override
    public final Object[] newArray(int i) {
        return new VideoFileInfo[i];
    }
}
