/*
 * Clip item for an AudioClipItem. Its title is the clip's name when non-empty, otherwise a default
 * name computed from the clip's path once, at construction.
 */
package com.jalralin.track.manager;

import android.text.TextUtils;

import com.jalralin.baseutils.util.StringUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;

public final class MediaClipItem extends com.jalralin.track.manager.ClipItem<com.jalralin.instashot.common.AudioClipItem> {
    private String defaultName;

    public MediaClipItem(com.jalralin.instashot.common.AudioClipItem clipInfo) {
        super(clipInfo);
        // Any Throwable while computing the default name is printed, and defaultName then stays
        // null.
        try {
            this.defaultName = com.jalralin.baseutils.util.StringUtils.substringBetween(File.separator, clipInfo.path, ".");
            return;
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public final String getTitle() {
        // A non-empty name always wins over the default computed from the path.
        if ((this.clip != null) && (!TextUtils.isEmpty(((com.jalralin.instashot.common.AudioClipItem) this.clip).name))) {
            return ((com.jalralin.instashot.common.AudioClipItem) this.clip).name;
        }
        return this.defaultName;
    }
}
