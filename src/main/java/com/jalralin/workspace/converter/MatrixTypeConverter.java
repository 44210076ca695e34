/*
 * Converts an android.graphics.Matrix to and from a flat JSON array for Gson. serialize copies the
 * nine values out with getValues, and deserialize builds a new Matrix from exactly nine numbers
 * with setValues. Both sides use the same value order, so a round trip keeps every entry,
 * including the perspective row.
 */
package com.jalralin.workspace.converter;

import android.graphics.Matrix;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Gson converter that stores an android.graphics.Matrix as its nine values.
 */
public final class MatrixTypeConverter implements JsonSerializer<Matrix>, JsonDeserializer<Matrix> {

    @Override
    public JsonElement serialize(Matrix matrix, Type type, JsonSerializationContext context) {
        // getValues fills the array in the order of Matrix's MSCALE_X to MPERSP_2 constants, which
        // is the order setValues reads back in deserialize.
        float[] values = new float[9];
        matrix.getValues(values);
        JsonArray array = new JsonArray();
        for (float value : values) {
            array.add(new JsonPrimitive(value));
        }
        return array;
    }

    @Override
    public Matrix deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        JsonArray array = json.getAsJsonArray();
        // A short or long array is rejected before any indexing, so a 6-value array fails with
        // "got 6" rather than an index error; getAsJsonArray already throws for an element that is
        // not an array.
        if (array.size() != 9) {
            throw new JsonParseException("Matrix needs 9 values, got " + array.size());
        }
        float[] values = new float[9];
        for (int i = 0; i < 9; i++) {
            // Each element must be a JSON number (or a numeric string) for getAsFloat to succeed.
            values[i] = array.get(i).getAsFloat();
        }
        Matrix matrix = new Matrix();
        matrix.setValues(values);
        return matrix;
    }
}
