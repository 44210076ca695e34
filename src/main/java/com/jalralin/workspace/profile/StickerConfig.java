package com.jalralin.workspace.profile;

import android.content.Context;

import com.jalralin.graphicproc.graphicsitems.StickerItem;
import com.google.b.a.a.a.a.a_2;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

public class StickerConfig extends BaseConfig {
    public StickerConfig(Context context) {
        super(context);
    }

    /**
     * Registers StickerCreator so each parsed StickerItem is built with this config's context.
     */
    @Override
    protected final Gson createGson(Context context) {
        super.createGson(context);
        return gsonBuilder.registerTypeAdapter(StickerItem.class,
                new StickerCreator(this, context)).create();
    }

    /**
     * Returns null when configJson is null or empty, or when parsing throws.
     */
    public final List<StickerItem> loadStickers() {
        List<StickerItem> stickerItems = null;
        try {
            Type type = new StickerListType(this).getType();
            stickerItems = gson.fromJson(configJson, type);
        } catch (Throwable e) {
            a_2.a(e);
        }
        return stickerItems;
    }
}
