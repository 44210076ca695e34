/*
 * Holds grid container data as a JSON string and supplies a Gson that adds a ContainerCreator for
 * GridContainerItem, so containers parse on this config's context.
 */
package com.jalralin.workspace.profile;

import android.content.Context;

import com.jalralin.graphicproc.graphicsitems.GridContainerItem;
import com.google.gson.Gson;

public class ContainerConfig extends BaseConfig {
    public ContainerConfig(Context context) {
        super(context);
    }
    @Override
    protected final Gson createGson(Context context) {
        super.createGson(context);
        return gsonBuilder.registerTypeAdapter(GridContainerItem.class, new ContainerCreator(this, context)).create();
    }
}
