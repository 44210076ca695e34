/*
 * Holds grid image data as a JSON string and supplies a Gson that adds an ImageItemCreator for
 * GridImageItem, so images parse on this config's context.
 */
package com.jalralin.workspace.profile;

import android.content.Context;

import com.jalralin.graphicproc.graphicsitems.GridImageItem;
import com.google.gson.Gson;

public class ImageConfig extends BaseConfig {
    public ImageConfig(Context context) {
        super(context);
    }

    @Override
    protected final Gson createGson(Context context) {
        super.createGson(context);
        gsonBuilder.registerTypeAdapter(GridImageItem.class, new ImageItemCreator(this, context));
        return gsonBuilder.create();
    }
}
