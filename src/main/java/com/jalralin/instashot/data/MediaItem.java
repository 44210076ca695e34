/*
 * Holds one device media file, where the path sets both the displayed name and the item's
 * identity. setPath derives the name, and equals and hashCode compare only the path, so lists and
 * sets treat two items with the same path as one item whatever their duration, selection or music
 * fields. copy duplicates every field into a new item.
 */
package com.jalralin.instashot.data;

import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;

/**
 * A media file found on the device (gallery video or photo, or a music track). Two items are
 * equal when they name the same path. Serializable, so recent-music lists can be stored.
 */
public class MediaItem implements Serializable {
    /**
     * A fixed UID lets stored lists keep deserializing; changing it makes previously stored data
     * fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String path;
    private String name;
    /**
     * 0 photo, 1 video, 2 audio.
     */
    private int type;
    private long duration;
    private long thumbnailTime;
    private String artist;
    private String album;
    /**
     * Stays -1 unless setMusicInfo supplies an album id.
     */
    private long albumId = -1;
    private boolean selected;

    public MediaItem() {
    }

    /**
     * Goes through setPath so the name is derived here as well.
     */
    public MediaItem(String path, int type) {
        setPath(path);
        this.type = type;
    }

    /**
     * item must not be null. Every field is either a string or a primitive, so changing the copy
     * never alters the source, and the copy equals the source.
     */
    public static MediaItem copy(MediaItem item) {
        MediaItem copy = new MediaItem(item.path, item.type);
        copy.name = item.name;
        copy.duration = item.duration;
        copy.thumbnailTime = item.thumbnailTime;
        copy.artist = item.artist;
        copy.album = item.album;
        copy.albumId = item.albumId;
        copy.selected = item.selected;
        return copy;
    }

    public final String getPath() {
        return path;
    }

    /**
     * The name follows the path: its last segment.
     */
    public final void setPath(String path) {
        this.path = path;
        // For example, "/sdcard/Music/song.mp3" gives the name "song.mp3"; a null path gives a
        // null name.
        this.name = path == null ? null : new File(path).getName();
    }

    public final String getName() {
        return name;
    }

    public final int getType() {
        return type;
    }

    public final long getDuration() {
        return duration;
    }

    public final void setClipDuration(long duration) {
        this.duration = duration;
    }

    public final long getThumbnailTime() {
        return thumbnailTime;
    }

    public final void setThumbnailTime(long thumbnailTime) {
        this.thumbnailTime = thumbnailTime;
    }

    public final String getArtist() {
        return artist;
    }

    public final String getAlbum() {
        return album;
    }

    public final long getAlbumId() {
        return albumId;
    }

    public final void setMusicInfo(String artist, String album, long albumId) {
        this.artist = artist;
        this.album = album;
        this.albumId = albumId;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // TextUtils.equals counts two null paths as equal, so two items without a path are equal
        // to each other.
        return obj instanceof MediaItem && TextUtils.equals(path, ((MediaItem) obj).path);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: a null path hashes to 0, and equal paths give equal hashes.
        return path == null ? 0 : path.hashCode();
    }
}
