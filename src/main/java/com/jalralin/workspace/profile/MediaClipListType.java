/*
 * TypeToken subclass capturing List<MediaClipInfo>, so MediaClipConfig can pass Gson the full
 * generic list type.
 */
package com.jalralin.workspace.profile;

import com.jalralin.instashot.videoengine.MediaClipInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class MediaClipListType extends TypeToken<List<MediaClipInfo>> {
    final MediaClipConfig owner;

    MediaClipListType(MediaClipConfig config) {
        owner = config;
    }
}
