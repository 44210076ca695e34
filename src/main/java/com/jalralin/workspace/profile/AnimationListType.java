/*
 * TypeToken subclass that captures List<ImageItem>, so AnimationConfig can hand Gson the full
 * generic list type.
 */
package com.jalralin.workspace.profile;

import com.jalralin.graphicproc.graphicsitems.ImageItem;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class AnimationListType extends TypeToken<List<ImageItem>> {
    final AnimationConfig owner;

    AnimationListType(AnimationConfig config) {
        owner = config;
    }
}
