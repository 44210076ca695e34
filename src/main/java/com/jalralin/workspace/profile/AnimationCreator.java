/*
 * Adapter that AnimationConfig registers for ImageItem; create() returns a new ImageItem on the
 * adapter's context and keeps a reference to the config that registered it.
 */
package com.jalralin.workspace.profile;

import android.content.Context;

import com.jalralin.graphicproc.graphicsitems.ImageItem;
import com.jalralin.workspace.ContextTypeAdapter;

final class AnimationCreator extends ContextTypeAdapter<ImageItem> {
    final AnimationConfig owner;

    AnimationCreator(AnimationConfig config, Context context) {
        super(context);
        this.owner = config;
    }

    @Override
    public final ImageItem create() {
        return new ImageItem(context);
    }
}
