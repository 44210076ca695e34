/*
 * Keeps emoji items as a JSON string and parses it back into EmojiItem objects, using a Gson that
 * adds an EmojiItemCreator for EmojiItem to the BaseConfig settings.
 */
package com.jalralin.workspace.profile;

import android.content.Context;

import com.jalralin.graphicproc.graphicsitems.EmojiItem;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

public class EmojiConfig extends BaseConfig {

    public EmojiConfig(Context context) {
        super(context);
    }

    @Override
    protected final Gson createGson(Context context) {
        super.createGson(context);
        return gsonBuilder.registerTypeAdapter(EmojiItem.class,
                new EmojiItemCreator(this, context)).create();
    }

    /**
     * Gives null when configJson is null or parsing throws; the error is only printed.
     */
    public final List<EmojiItem> loadEmojis() {
        List<EmojiItem> emojiItems = null;
        try {
            Type type = new EmojiListType(this).getType();
            emojiItems = gson.fromJson(configJson, type);
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
        return emojiItems;
    }
}
