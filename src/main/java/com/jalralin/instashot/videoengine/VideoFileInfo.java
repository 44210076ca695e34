/*
 * Describes one media file: path, pixel size, duration and start time, crop rectangle, rotation,
 * audio and reverse flags, scale, data path, mime type, volume, raw size and codec name. Gson
 * stores each field under its VFI_n key, while Parcel transfer goes through writeToParcel and
 * VideoFileInfoCreator, which must handle the same fields in the same order. Several fields are
 * package-private so VideoFileInfoCreator can assign them directly. getOrientedWidth and
 * getOrientedHeight swap width and height for rotations that are not multiples of 180.
 */
package com.jalralin.instashot.videoengine;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VideoFileInfo implements Parcelable {
    @SerializedName("VFI_1")
    private String path;
    @SerializedName("VFI_2")
    int width = 0;
    @SerializedName("VFI_3")
    int height = 0;
    /**
     * Starts at -1; unlike setStartTime, setDuration stores any value without clamping.
     */
    @SerializedName("VFI_4")
    double duration = -1;
    @SerializedName("VFI_5")
    double startTime = 0;
    @SerializedName("VFI_6")
    private double cropX = 0;
    @SerializedName("VFI_7")
    private double cropY = 0;
    @SerializedName("VFI_8")
    private double cropWidth = 0;
    @SerializedName("VFI_9")
    private double cropHeight = 0;
    @SerializedName("VFI_10")
    int rotation = 0;
    @SerializedName("VFI_11")
    boolean hasAudio = false;
    @SerializedName("VFI_12")
    boolean reversed = false;
    @SerializedName("VFI_13")
    int scale = 1;
    @SerializedName("VFI_14")
    String dataPath;
    @SerializedName("VFI_15")
    String mimeType;
    @SerializedName("VFI_16")
    float volume = 0.0f;
    @SerializedName("VFI_17")
    int rawWidth;
    @SerializedName("VFI_18")
    int rawHeight;
    @SerializedName("VFI_19")
    String codecName;

    /**
     * Android's Parcelable contract looks up a public static field with this exact name to rebuild
     * instances, so it must keep its name and modifiers.
     */
    public static final Creator<VideoFileInfo> CREATOR = new VideoFileInfoCreator();

    public final String getPath() {
        return this.path;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final int getWidth() {
        return this.width;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final void setScale(int scale) {
        this.scale = scale;
    }

    public final double getDuration() {
        return this.duration;
    }

    public final void setDuration(double duration) {
        this.duration = duration;
    }

    public final double getStartTime() {
        return this.startTime;
    }

    /**
     * Negative values clamp to 0, e.g. -2.5 becomes 0.0 while 1.5 stays 1.5.
     */
    public final void setStartTime(double startTime) {
        this.startTime = Math.max(0.0d, startTime);
    }

    public final double getCropX() {
        return this.cropX;
    }

    public final void setCropX(double cropX) {
        this.cropX = cropX;
    }

    public final double getCropY() {
        return this.cropY;
    }

    public final void setCropY(double cropY) {
        this.cropY = cropY;
    }

    public final double getCropWidth() {
        return this.cropWidth;
    }

    public final void setCropWidth(double cropWidth) {
        this.cropWidth = cropWidth;
    }

    public final double getCropHeight() {
        return this.cropHeight;
    }

    public final void setCropHeight(double cropHeight) {
        this.cropHeight = cropHeight;
    }

    public final int getRotation() {
        return this.rotation;
    }

    public final void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public final boolean hasAudio() {
        return this.hasAudio;
    }

    public final void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }

    public final boolean isReversed() {
        return this.reversed;
    }

    public final void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    public final String getDataPath() {
        return this.dataPath;
    }

    public final void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    public final String getMimeType() {
        return this.mimeType;
    }

    public final void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public final void setRawWidth(int mRawWidth) {
        this.rawWidth = mRawWidth;
    }

    public final void setRawHeight(int mRawHeight) {
        this.rawHeight = mRawHeight;
    }

    public final void setCodecName(String codecName) {
        this.codecName = codecName;
    }

    public final String getCodecName() {
        return this.codecName;
    }

    public final void setVolume(float volume) {
        this.volume = volume;
    }

    /**
     * For rotation 90 a 1920x1080 file reports 1080 here and 1920 from getOrientedHeight; 0 and
     * 180 keep the stored values, and since -90 % 180 is -90, negative quarter turns also swap.
     */
    public final int getOrientedWidth() {
        return this.rotation % 180 == 0 ? this.width : this.height;
    }

    public final int getOrientedHeight() {
        return this.rotation % 180 == 0 ? this.height : this.width;
    }

    /**
     * 0 declares that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the parcel format: createFromParcel reads the same types in the same order, so
     * adding, removing or reordering a write needs the same change there. Booleans travel as one
     * byte each, 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.width);
        parcel.writeInt(this.height);
        parcel.writeDouble(this.duration);
        parcel.writeDouble(this.startTime);
        parcel.writeInt(this.rotation);
        parcel.writeByte((byte) (this.hasAudio ? 1 : 0));
        parcel.writeByte((byte) (this.reversed ? 1 : 0));
        parcel.writeString(this.dataPath);
        parcel.writeString(this.mimeType);
        parcel.writeFloat(this.volume);
        parcel.writeInt(this.scale);
        parcel.writeInt(this.rawWidth);
        parcel.writeInt(this.rawHeight);
        parcel.writeString(this.codecName);
    }

    /**
     * Builds a new instance through the no-argument constructor instead of Object.clone, so it
     * needs no Cloneable and throws no CloneNotSupportedException; string fields are shared
     * references, and Java strings are immutable.
     */
    @Override
    public Object clone() {
        VideoFileInfo clone = new VideoFileInfo();
        clone.width = this.width;
        clone.height = this.height;
        clone.duration = this.duration;
        clone.startTime = this.startTime;
        clone.rotation = this.rotation;
        clone.hasAudio = this.hasAudio;
        clone.reversed = this.reversed;
        clone.dataPath = this.dataPath;
        clone.mimeType = this.mimeType;
        clone.volume = this.volume;
        clone.scale = this.scale;
        clone.codecName = this.codecName;
        clone.rawWidth = this.rawWidth;
        clone.rawHeight = this.rawHeight;
        return clone;
    }
}
