/*
 * Keeps text items as a JSON string and parses it back into TextItem objects through a Gson that
 * adds a TextCreator for TextItem.
 */
package com.jalralin.workspace.profile;

import android.content.Context;

import com.jalralin.graphicproc.graphicsitems.TextItem;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;

import java.util.List;

public class TextConfig extends BaseConfig {

    public TextConfig(Context context) {
        super(context);
    }

    @Override
    protected final Gson createGson(Context context) {
        super.createGson(context);
        return gsonBuilder.registerTypeAdapter(TextItem.class, new TextCreator(this, context)).create();
    }

    /**
     * Gives null when configJson is null or parsing throws; the error is only printed.
     */
    public final List<TextItem> loadTexts() {
        List<TextItem> list = null;
        try {
            list = gson.fromJson(configJson, new TextListType(this).getType());
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
        return list;
    }
}
