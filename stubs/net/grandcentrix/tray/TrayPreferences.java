// Stand-in for tray's TrayPreferences (net.grandcentrix.tray, not served): preferences shared
// by the app process and its video service process. Each module is one properties file in the
// app's files dir, locked while written and read again on every call, so each process sees what
// the other wrote. Getters without a default give 0/false/null where the key is missing.
package net.grandcentrix.tray;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.Properties;

public class TrayPreferences {
    private final String module;
    private final File file;
    private final File lockFile;

    public TrayPreferences(Context context, String module, int version) {
        this.module = module;
        File dir = new File(context.getApplicationContext() != null
                ? context.getApplicationContext().getFilesDir() : context.getFilesDir(), "tray");
        dir.mkdirs();
        this.file = new File(dir, module + ".properties");
        this.lockFile = new File(dir, module + ".lock");
    }

    public boolean put(String key, String value) {
        return write(key, value);
    }

    public boolean put(String key, int value) {
        return write(key, String.valueOf(value));
    }

    public boolean put(String key, long value) {
        return write(key, String.valueOf(value));
    }

    public boolean put(String key, boolean value) {
        return write(key, String.valueOf(value));
    }

    public boolean remove(String key) {
        return write(key, null);
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        Properties properties = read();
        return properties.containsKey(key) ? properties.getProperty(key) : defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        String value = getString(key, null);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defaultValue) {
        String value = getString(key, null);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = getString(key, null);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    // Reads the whole module under a shared lock.
    private Properties read() {
        Properties properties = new Properties();
        synchronized (TrayPreferences.class) {
            try (RandomAccessFile lock = new RandomAccessFile(lockFile, "rw");
                 FileChannel channel = lock.getChannel();
                 FileLock ignored = channel.lock(0L, Long.MAX_VALUE, true)) {
                if (file.exists()) {
                    try (InputStream in = new FileInputStream(file)) {
                        properties.load(in);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return properties;
    }

    // Sets (or, for a null value, removes) one key: read, change and write back under an
    // exclusive lock; the new file replaces the old one in one rename.
    private boolean write(String key, String value) {
        synchronized (TrayPreferences.class) {
            try (RandomAccessFile lock = new RandomAccessFile(lockFile, "rw");
                 FileChannel channel = lock.getChannel();
                 FileLock ignored = channel.lock()) {
                Properties properties = new Properties();
                if (file.exists()) {
                    try (InputStream in = new FileInputStream(file)) {
                        properties.load(in);
                    }
                }
                if (value == null) {
                    if (properties.remove(key) == null) {
                        return true;
                    }
                } else {
                    properties.setProperty(key, value);
                }
                File tmp = new File(file.getPath() + ".tmp");
                try (OutputStream out = new FileOutputStream(tmp)) {
                    properties.store(out, module);
                }
                return tmp.renameTo(file);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
    }
}
