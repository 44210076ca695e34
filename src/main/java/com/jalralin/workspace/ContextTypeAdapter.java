package com.jalralin.workspace;

import android.content.Context;

import com.google.gson.r;

/**
 * Base for Gson adapters that need a Context; subclasses use the stored field.
 */
public abstract class ContextTypeAdapter<T> implements r<T> {
    protected Context context;

    public ContextTypeAdapter(Context context) {
        this.context = context;
    }
}
