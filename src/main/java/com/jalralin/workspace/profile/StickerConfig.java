/*
 * Keeps sticker items as a JSON string and parses it back into StickerItem objects, using a Gson
 * that adds a StickerCreator for StickerItem to the BaseConfig settings.
 */
package com.jalralin.workspace.profile;

import android.content.Context;

import com.jalralin.graphicproc.graphicsitems.StickerItem;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

public class StickerConfig extends BaseConfig {
    public StickerConfig(Context context) {
        super(context);
    }

    @Override
    protected final Gson createGson(Context context) {
        super.createGson(context);
        return gsonBuilder.registerTypeAdapter(StickerItem.class,
                new StickerCreator(this, context)).create();
    }

    /**
     * Gives null when configJson is null or parsing throws; the error is only printed.
     */
    public final List<StickerItem> loadStickers() {
        List<StickerItem> stickerItems = null;
        try {
            Type type = new StickerListType(this).getType();
            stickerItems = gson.fromJson(configJson, type);
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
        return stickerItems;
    }
}
