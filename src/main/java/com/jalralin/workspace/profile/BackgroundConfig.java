/*
 * Holds background data as a JSON string and supplies a Gson that adds a BackgroundCreator for
 * BackgroundItem, so background items parse on this config's context.
 */
package com.jalralin.workspace.profile;

import android.content.Context;

import com.jalralin.graphicproc.graphicsitems.BackgroundItem;
import com.google.gson.Gson;

public class BackgroundConfig extends BaseConfig {
    public BackgroundConfig(Context context) {
        super(context);
    }

    @Override
    protected final Gson createGson(Context context) {
        super.createGson(context);
        return gsonBuilder.registerTypeAdapter(BackgroundItem.class, new BackgroundCreator(this, context)).create();
    }
}
