/*
 * Keeps animation items as a JSON string and parses it back into ImageItem objects, using a Gson
 * that adds an AnimationCreator for ImageItem to the BaseConfig settings.
 */
package com.jalralin.workspace.profile;

import android.content.Context;

import com.jalralin.graphicproc.graphicsitems.ImageItem;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

public class AnimationConfig extends BaseConfig {
    public AnimationConfig(Context context) {
        super(context);
    }

    @Override
    protected final Gson createGson(Context context) {
        super.createGson(context);
        return gsonBuilder.registerTypeAdapter(ImageItem.class,
                new AnimationCreator(this, context)).create();
    }

    /**
     * Gives null when configJson is null or parsing throws; the error is only printed.
     */
    public final List<ImageItem> loadAnimationItems() {
        List<ImageItem> animationItems = null;
        try {
            Type type = new AnimationListType(this).getType();
            animationItems = gson.fromJson(configJson, type);
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
        return animationItems;
    }
}
