/*
 * Maps the integer result codes of saving, muxing and encoding to an Entry that holds an analytics
 * category, an analytics action and a readable text. The table is filled once by the static
 * initializer and is only read after that. getEntry hands back the whole Entry for logging, and
 * getErrorDesc turns any code into text, with 0 treated as success even though it has no entry.
 */
package com.jalralin.instashot.data;

import android.util.SparseArray;

/**
 * Save and encode result codes: the analytics category and action of each, and a readable
 * description.
 */
public final class ErrorMessages {

    /**
     * The category and action are public so callers can log them, while the description stays
     * package-private and is read through getErrorDesc.
     */
    public static final class Entry {
        public final String category;
        public final String action;
        final String description;

        Entry(String category, String action, String description) {
            this.category = category;
            this.action = action;
            this.description = description;
        }
    }

    /**
     * Keyed by result code; a lookup for a missing key returns null instead of throwing.
     */
    private static final SparseArray<Entry> ENTRIES = new SparseArray<>();

    static {
        put(5120, "VideoSave", "Cancelled", "Saving was cancelled");
        put(5123, "VideoMux", "MuxFailed", "Muxing failed without a result notification");
        put(5145, "VideoEncode", "WriterIOError", "Could not set up the clip writer (I/O error)");
        put(5146, "VideoEncode", "WriterPlayerError", "Could not set up the clip writer (player error)");
        put(5383, "VideoSave", "NoResult", "The save ended without a result");
        put(5384, "VideoSave", "NoParam", "No save parameters were given");
        put(5385, "VideoEncode", "EngineSetupFailed", "The video engine could not be set up");
        put(5386, "VideoSave", "SaveThrowable", "Saving threw an unexpected error");
        put(5390, "VideoEncode", "ClipEndedEarly", "A clip stopped well short of its end");
        put(5391, "VideoEncode", "OutputTooShort", "The encoded output ends short of the duration");
        put(5643, "VideoMux", "MuxThrowable", "Muxing threw an unexpected error");
        put(5644, "VideoMux", "FileDamaged", "The encoded file is damaged");
        put(5645, "VideoMux", "MuxError1", "Muxing failed, hardware saving turned off");
        put(5646, "VideoMux", "MuxError2", "Muxing failed, hardware saving turned off");
        put(5647, "VideoMux", "MuxError3", "Muxing failed, hardware saving turned off");
        put(5890, "VideoEncode", "InvalidParam", "The encoder rejected its parameters");
    }

    /**
     * A second call with the same code replaces the earlier Entry, so each code keeps the last
     * registration made for it.
     */
    private static void put(int code, String category, String action, String description) {
        ENTRIES.put(code, new Entry(category, action, description));
    }

    /**
     * Null for a code with no entry.
     */
    public static Entry getEntry(int code) {
        return ENTRIES.get(code);
    }

    /**
     * For example, 5384 gives "No save parameters were given" and 42 gives "Unknown_42". Codes
     * 5645, 5646 and 5647 share one text, so only the action tells them apart.
     */
    public static String getErrorDesc(int code) {
        if (code == 0) {
            return "Success";
        }
        Entry entry = ENTRIES.get(code);
        return entry != null ? entry.description : "Unknown_" + code;
    }
}
