/*
 * Base for every profile section: one serialized JSON string plus a Gson built once in the
 * constructor.
 */
package com.jalralin.workspace.profile;

import android.content.Context;
import android.graphics.Matrix;

import com.jalralin.workspace.converter.MatrixTypeConverter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public abstract class BaseConfig {
    @SerializedName("ConfigJson")
    public String configJson;

    transient Context context;
    transient Gson gson;
    transient GsonBuilder gsonBuilder = new GsonBuilder();

    public BaseConfig(Context context) {
        this.context = context;
        // This runs before subclass field initializers, so createGson overrides must not use
        // subclass fields.
        this.gson = createGson(context);
    }

    protected Gson createGson(Context context) {
        gsonBuilder.registerTypeAdapter(Matrix.class, new MatrixTypeConverter());
        // These are the Modifier FINAL, TRANSIENT and STATIC flags, which keep context, gson and
        // gsonBuilder out of the JSON.
        gsonBuilder.excludeFieldsWithModifiers(16, 128, 8);
        return gsonBuilder.create();
    }
}
