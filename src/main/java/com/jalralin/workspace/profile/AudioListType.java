/*
 * TypeToken subclass capturing List<AudioClipInfo>, so AudioClipConfig can pass Gson the full
 * generic list type.
 */
package com.jalralin.workspace.profile;

import com.jalralin.instashot.videoengine.AudioClipInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class AudioListType extends TypeToken<List<AudioClipInfo>> {
    final AudioClipConfig owner;

    AudioListType(AudioClipConfig config) {
        owner = config;
    }
}
