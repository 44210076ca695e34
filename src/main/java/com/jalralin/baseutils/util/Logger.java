/*
 * Logs a message at a priority to logcat and, while file logging is on and a folder and prefix are
 * set, appends it as a timestamped line to a file. Every public call form ends in write(), which
 * filters by logLevel before either output. The open writer and its file are static state guarded
 * by the Logger class lock, and setup, setLogToFile(false), prepare and a failed or full write
 * close the writer so the next line reopens it.
 */
package com.jalralin.baseutils.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App log. Every call form goes to write(): logcat through android.util.Log and, once file logging
 * is on and a folder is set, the file folder/prefix0, which rolls over to folder/prefix1.
 */
public final class Logger {
    /**
     * Size limit of the active file, 2 * 1024 * 1024 = 2,097,152 bytes; past it the file is moved
     * to the prefix1 name.
     */
    private static final long MAX_FILE_SIZE = 2 * 1024 * 1024;
    /**
     * SimpleDateFormat keeps state between calls; it is used only inside writeFile, which runs
     * under the class lock.
     */
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);

    private static String logFolder;
    private static String logPrefix;
    private static boolean debugMode = false;
    private static boolean fileLogging = false;
    private static boolean consoleLogging = true;
    private static int logLevel = Log.VERBOSE;
    /**
     * Null means no file is open; writeFile opens it on demand and closeFile sets it back to null.
     */
    private static Writer fileWriter;
    private static File logFile;

    public static void setup(String folder, String prefix) {
        synchronized (Logger.class) {
            // Closing first makes the next written line open the file under the new folder and
            // prefix instead of appending to the old one.
            closeFile();
            logFolder = folder;
            logPrefix = prefix;
        }
    }

    public static void setLogPath(String folder, String prefix) {
        setup(folder, prefix);
    }

    public static void setDebugEnabled(boolean enabled) {
        // Only stored for isDebug; write does not read it.
        debugMode = enabled;
    }

    public static void setDebugMode(boolean enabled) {
        setDebugEnabled(enabled);
    }

    static String getLogFolder() {
        return logFolder;
    }

    public static boolean isDebug() {
        return debugMode;
    }

    public static void enableFileLogging() {
        setLogToFile(true);
    }

    public static void setLogToFile(boolean enabled) {
        synchronized (Logger.class) {
            fileLogging = enabled;
            if (!enabled) {
                closeFile();
            }
        }
    }

    public static void enableConsoleLogging() {
        consoleLogging = true;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    /** Closes the open log file, so the next line opens the file of the current folder. */
    public static void prepare() {
        synchronized (Logger.class) {
            closeFile();
        }
    }

    public static void init() {
        prepare();
    }

    public static void flush() {
        synchronized (Logger.class) {
            if (fileWriter != null) {
                try {
                    fileWriter.flush();
                } catch (IOException e) {
                    Log.e("Logger", "flush failed", e);
                }
            }
        }
    }

    public static int e(String tag, String msg) {
        return write(Log.ERROR, tag, msg, null);
    }

    public static int d(String tag, String msg) {
        return write(Log.DEBUG, tag, msg, null);
    }

    public static int i(String tag, String msg) {
        return write(Log.INFO, tag, msg, null);
    }

    public static void error(String tag, String msg) {
        write(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable t) {
        write(Log.ERROR, tag, msg, t);
    }

    public static void errorWithThrowable(String tag, String msg, Throwable t) {
        write(Log.ERROR, tag, msg, t);
    }

    public static void logException(String tag, String msg, Throwable t) {
        write(Log.ERROR, tag, msg, t);
    }

    public static void logThrowable(String tag, String msg, Throwable t) {
        write(Log.ERROR, tag, msg, t);
    }

    public static void printWarning(String tag, String msg, Throwable t) {
        write(Log.WARN, tag, msg, t);
    }

    public static void print(String tag, String msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void log(String tag, String msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void info(String tag, String msg, Object... parts) {
        write(Log.INFO, tag, join(msg, parts), null);
    }

    public static void debug(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void debug(String tag, String msg, Object... parts) {
        write(Log.DEBUG, tag, join(msg, parts), null);
    }

    private static String join(String msg, Object[] parts) {
        // String.valueOf turns a null msg into "null"; each part is appended with its own
        // toString, e.g. msg "n=" with parts 3 and "x" gives "n=3x".
        StringBuilder builder = new StringBuilder(String.valueOf(msg));
        if (parts == null) {
            builder.append("null");
        } else {
            for (Object part : parts) {
                builder.append(part);
            }
        }
        return builder.toString();
    }

    private static int write(int priority, String tag, String msg, Throwable t) {
        // Priorities follow android.util.Log, higher is more severe, so setLogLevel(Log.WARN)
        // drops VERBOSE, DEBUG and INFO and returns 0 for them.
        if (priority < logLevel) {
            return 0;
        }
        // With a throwable the stack trace follows the message on a new line, and that combined
        // text goes to both logcat and the file.
        String text = t == null ? String.valueOf(msg) : msg + '\n' + Log.getStackTraceString(t);
        int written = consoleLogging ? Log.println(priority, String.valueOf(tag), text) : 0;
        if (fileLogging) {
            writeFile(priority, tag, text);
        }
        return written;
    }

    private static synchronized void writeFile(int priority, String tag, String text) {
        // Without a folder and prefix there is nowhere to write, so the line goes to logcat only.
        if (TextUtils.isEmpty(logFolder) || TextUtils.isEmpty(logPrefix)) {
            return;
        }
        try {
            if (fileWriter == null) {
                File folder = new File(logFolder);
                // If the folder is missing and cannot be created, the line is dropped and the
                // writer stays null, so the next line tries again.
                if (!folder.exists() && !folder.mkdirs()) {
                    return;
                }
                logFile = new File(folder, logPrefix + "0");
                fileWriter = new FileWriter(logFile, true);
            }
            // The letter is picked by priority minus one: VERBOSE 2 gives 'V', DEBUG 3 'D', INFO 4
            // 'I', WARN 5 'W', ERROR 6 'E', and 7 or higher 'A'.
            fileWriter.write(TIME_FORMAT.format(new Date()) + " " + "VVDIWEA".charAt(Math.min(priority, 7) - 1)
                    + "/" + tag + ": " + text + "\n");
            // Roll over: close, delete the old prefix1 file, rename prefix0 to prefix1; the next
            // line then opens a fresh prefix0, so the logger keeps just these two files.
            if (logFile.length() > MAX_FILE_SIZE) {
                closeFile();
                File old = new File(logFolder, logPrefix + "1");
                old.delete();
                logFile.renameTo(old);
            }
        } catch (IOException e) {
            Log.e("Logger", "write log file failed", e);
            // After a write error the writer is dropped so the next line reopens the file.
            closeFile();
        }
    }

    /**
     * Every caller holds the class lock; the writer is set to null even when close fails, so it is
     * never reused.
     */
    private static void closeFile() {
        if (fileWriter != null) {
            try {
                fileWriter.close();
            } catch (IOException e) {
                Log.e("Logger", "close log file failed", e);
            }
            fileWriter = null;
        }
    }
}
