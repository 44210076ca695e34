/*
 * Turns an object into one line of text and back: Java serialization bytes encoded as Base64
 * without line breaks, which parse decodes and deserializes.
 */
package com.jalralin.baseutils.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** Stores a serializable collection in a preference string (Java serialization in Base64). */
public final class StringSetParser {

    public static String serialize(Object value) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(value);
        // Closing flushes the object stream, so toByteArray below holds the full data.
        out.close();
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    public static Object parse(String text) throws IOException, ClassNotFoundException {
        // Decodes with the same NO_WRAP flag that serialize uses; the caller casts the returned
        // object.
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }
}
