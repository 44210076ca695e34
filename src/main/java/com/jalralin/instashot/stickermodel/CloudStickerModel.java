/*
 * Abstract sticker base that adds a sort index, defaulting to 7, and a resource name, defaulting
 * to empty.
 */
package com.jalralin.instashot.stickermodel;

public abstract class CloudStickerModel extends BaseStickerModel{

    protected int sortIndex;

    protected String resourceName;

    public CloudStickerModel() {
        sortIndex = 7;
        resourceName = "";
    }
}
