// Stand-in for the log control of the app's ijkplayer fork (not served): the player's log
// level, and an optional log file (folder/name.log, capped in size) that the stand-in
// player's event lines go to when file logging is on.
package tv.danmaku.ijk.media.player;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public final class IjkLog {
    private static final String TAG = "IJKMEDIA";
    private static boolean enabled;
    private static boolean fileLogEnabled;
    private static int level = 4;
    private static int maxFileSize = 1024 * 1024;
    private static File logFile;

    private IjkLog() {
    }

    public static synchronized void enable() {
        enabled = true;
    }

    public static synchronized void enableFileLog() {
        fileLogEnabled = true;
    }

    public static synchronized void setMaxFileSize(int bytes) {
        maxFileSize = bytes;
    }

    public static synchronized void setLogPath(String folder, String name) {
        logFile = new File(folder, name + ".log");
    }

    /** Lines are written through at once, so there is nothing left to flush. */
    public static synchronized void flush() {
    }

    static synchronized void setLevel(int newLevel, boolean enable) {
        level = newLevel;
        enabled = enable;
    }

    static synchronized void log(String message) {
        if (!enabled) {
            return;
        }
        if (level <= Log.INFO) {
            Log.i(TAG, message);
        }
        if (!fileLogEnabled || logFile == null) {
            return;
        }
        File parent = logFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        boolean append = logFile.length() < maxFileSize;
        try (Writer writer = new FileWriter(logFile, append)) {
            writer.write(System.currentTimeMillis() + " " + message + "\n");
        } catch (IOException e) {
            Log.w(TAG, "log file " + logFile + ": " + e);
        }
    }
}
