package com.jalralin.shotgallery.adapter;

import android.net.Uri;

import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.data.MediaItem;
import com.jalralin.utils.UriUtils;

/**
 * One entry of the gallery cart: the picked media item and, once it has loaded, its clip. Until
 * the clip arrives the entry is only a Uri being loaded.
 */
public final class CartItem {
    private MediaItem mediaItem;
    private MediaClip clip;
    private Uri uri;

    public CartItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
        this.uri = UriUtils.pathToUri(mediaItem.getPath());
    }

    public CartItem(Uri uri) {
        this.uri = uri;
    }

    /**
     * True while the clip is still loading.
     */
    public final boolean isUriItem() {
        return clip == null;
    }

    public final Uri getUri() {
        return uri;
    }

    public final MediaClip getClip() {
        return clip;
    }

    public final void setClip(MediaClip clip) {
        this.clip = clip;
    }

    /**
     * Takes the Uri of the loaded clip.
     */
    public final void refresh() {
        if (clip != null && clip.getUri() != null) {
            uri = clip.getUri();
        }
    }

    public final MediaItem getMediaItem() {
        return mediaItem;
    }

    public final void setMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }
}
