/*
 * Lets Gson create instances of T through the subclass's create(), which can use the stored
 * Context; the type Gson asks for is ignored, so one adapter serves one type.
 */
package com.jalralin.workspace;

import android.content.Context;

import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;

public abstract class ContextTypeAdapter<T> implements InstanceCreator<T> {
    protected Context context;

    public ContextTypeAdapter(Context context) {
        this.context = context;
    }

    public abstract T create();

    @Override
    public T createInstance(Type type) {
        return create();
    }
}
