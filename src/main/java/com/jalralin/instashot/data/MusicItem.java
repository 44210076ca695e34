/*
 * Describes one row of the music panels. Rows are built only through the static factories: ofType
 * makes an empty row of a given type, create fills a built-in track, fromMediaItems converts
 * device tracks and copy duplicates a row. There are no setters, so a row keeps the values its
 * factory gave it.
 */
package com.jalralin.instashot.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the music panels. Types: 0 recent header, 1 built-in track, 2 gallery entry, 3 track
 * from the device, 4 list footer.
 */
public class MusicItem {
    private int type;
    private String path;
    private String name;
    private String artist;
    private String album;
    /**
     * Filled only by create or by copy; device tracks leave it null.
     */
    private String albumArt;
    /**
     * -1 means no album id, as for built-in tracks and for rows that carry only a type.
     */
    private long albumId = -1;
    /**
     * Stays 0 for every row that create did not build with a bundled cover.
     */
    private int coverResId;

    /**
     * Only the type is set, so the other fields keep their defaults; header, gallery and footer
     * rows are built this way, and the other factories start from here.
     */
    public static MusicItem ofType(int type) {
        MusicItem item = new MusicItem();
        item.type = type;
        return item;
    }

    /**
     * A built-in track (type 1) with its bundled cover.
     */
    public static MusicItem create(String path, String name, String artist, String album, String albumArt, int coverResId) {
        MusicItem item = ofType(1);
        item.path = path;
        item.name = name;
        item.artist = artist;
        item.album = album;
        item.albumArt = albumArt;
        item.coverResId = coverResId;
        return item;
    }

    /**
     * src must not be null; all eight fields are copied, including type, albumId and coverResId.
     */
    public static MusicItem copy(MusicItem src) {
        MusicItem item = ofType(src.type);
        item.path = src.path;
        item.name = src.name;
        item.artist = src.artist;
        item.album = src.album;
        item.albumArt = src.albumArt;
        item.albumId = src.albumId;
        item.coverResId = src.coverResId;
        return item;
    }

    /**
     * Device tracks (type 3) for the given media items, in their order; null gives an empty list.
     */
    public static ArrayList<MusicItem> fromMediaItems(List<MediaItem> mediaItems) {
        // A new list is built on each call, so the caller may change it freely.
        ArrayList<MusicItem> items = new ArrayList<>();
        if (mediaItems != null) {
            for (MediaItem mediaItem : mediaItems) {
                // MediaItem has no album art or cover resource, so those fields stay null and 0 on
                // device tracks.
                MusicItem item = ofType(3);
                item.path = mediaItem.getPath();
                item.name = mediaItem.getName();
                item.artist = mediaItem.getArtist();
                item.album = mediaItem.getAlbum();
                item.albumId = mediaItem.getAlbumId();
                items.add(item);
            }
        }
        return items;
    }

    public final int getType() {
        return type;
    }

    public final String getPath() {
        return path;
    }

    public final String getName() {
        return name;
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

    public final int getCoverResId() {
        return coverResId;
    }
}
