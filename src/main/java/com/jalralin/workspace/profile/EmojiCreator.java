/*
 * Adapter that ProjectProfile registers for EmojiConfig; create() returns a new EmojiConfig on the
 * adapter's context.
 */
package com.jalralin.workspace.profile;

import android.content.Context;

import com.jalralin.workspace.ContextTypeAdapter;

final class EmojiCreator extends ContextTypeAdapter<EmojiConfig> {
    final ProjectProfile owner;

    EmojiCreator(ProjectProfile profile, Context context) {
        super(context);
        this.owner = profile;
    }

    @Override
    public final EmojiConfig create() {
        return new EmojiConfig(context);
    }
}
