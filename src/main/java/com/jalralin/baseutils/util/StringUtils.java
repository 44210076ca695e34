package com.jalralin.baseutils.util;

/** String cutting helpers for file names and display text. */
public final class StringUtils {

    /**
     * The part after the last separator and before the last end mark, e.g. "/a/b.mp3" with "/"
     * and "." gives "b". A missing end mark keeps the rest of the text.
     */
    public static String substringBetween(String separator, String text, String end) {
        if (text == null) {
            return null;
        }
        String last = getLastSegment(separator, text);
        int endIndex = last.lastIndexOf(end);
        return endIndex > 0 ? last.substring(0, endIndex) : last;
    }

    public static String extractBetween(String separator, String text, String end) {
        return substringBetween(separator, text, end);
    }

    /** The part after the last separator, e.g. "/a/b.mp3" gives "b.mp3". */
    public static String getLastSegment(String separator, String text) {
        if (text == null) {
            return null;
        }
        int index = text.lastIndexOf(separator);
        return index >= 0 ? text.substring(index + separator.length()) : text;
    }

    /** Text with its first letter in upper case. */
    public static String toDisplayText(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }
}
