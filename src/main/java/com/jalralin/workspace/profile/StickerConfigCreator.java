/*
 * Adapter that ProjectProfile registers for StickerConfig; create() returns a new StickerConfig on
 * the adapter's context.
 */
package com.jalralin.workspace.profile;

import android.content.Context;

import com.jalralin.workspace.ContextTypeAdapter;

final class StickerConfigCreator extends ContextTypeAdapter<StickerConfig> {
    final ProjectProfile owner;

    StickerConfigCreator(ProjectProfile profile, Context context) {
        super(context);
        this.owner = profile;
    }

    @Override
    public final StickerConfig create() {
        return new StickerConfig(context);
    }
}
