/*
 * Queries the MediaStore on a background thread for one kind of media, chosen by mime type. It
 * groups the files that still exist by their parent folder in a TreeMap, newest first. The same
 * items also form the "/Recent" group, except for music, where "/Recent" lists the tracks stored
 * in AppPreferences. The map is posted to the callback on the main thread. interrupt sets a flag
 * that the row loop, run and the posted runnable all check, so a cancelled scan delivers nothing.
 */
package com.jalralin.shotgallery.media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.instashot.data.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Reads the device's videos, photos or music (by mime type "video/*", "image/*", "audio/*")
 * from the MediaStore on its own thread, newest first, grouped by folder path plus "/Recent"
 * holding everything. The groups are delivered on the UI thread unless the task was interrupted.
 */
public final class MediaScanTask extends Thread {

    public interface ScanCallback {
        void onGroupsLoaded(TreeMap<String, List<MediaItem>> groups);
    }

    public static final String RECENT = "/Recent";

    private final Context context;
    private final String mimeType;
    private final ScanCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;

    public MediaScanTask(Context context, String mimeType, ScanCallback callback) {
        super("MediaScanTask");
        this.context = context.getApplicationContext();
        this.mimeType = mimeType;
        this.callback = callback;
    }

    /**
     * Also drops a result that is already on its way to the UI thread.
     */
    @Override
    public void interrupt() {
        // scan and the posted runnable read this flag, not the thread's interrupt status.
        cancelled = true;
        super.interrupt();
    }

    @Override
    public void run() {
        final TreeMap<String, List<MediaItem>> groups = scan();
        // A null result from scan means it was cancelled mid-loop; a failed query still returns
        // the groups read so far.
        if (groups == null || cancelled) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The flag is checked again on the main thread, since interrupt can arrive after
                // the post.
                if (!cancelled && callback != null) {
                    callback.onGroupsLoaded(groups);
                }
            }
        });
    }

    private TreeMap<String, List<MediaItem>> scan() {
        Uri uri;
        int type;
        String selection = null;
        // Videos and audio both keep their duration under this column name, so audio reuses it;
        // only images drop it.
        String durationColumn = MediaStore.Video.VideoColumns.DURATION;
        if (TextUtils.equals(mimeType, "image/*")) {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            type = 0;
            durationColumn = null;
        } else if (TextUtils.equals(mimeType, "audio/*")) {
            uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            type = 2;
            selection = MediaStore.Audio.AudioColumns.IS_MUSIC + " != 0";
        } else {
            // Any other mime type, null included, scans videos as type 1.
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            type = 1;
        }
        String[] projection = durationColumn == null
                ? new String[]{MediaStore.MediaColumns.DATA}
                : new String[]{MediaStore.MediaColumns.DATA, durationColumn};
        if (type == 2) {
            // The column order fixes the cursor indexes read below: 0 path, 1 duration, 2 artist,
            // 3 album, 4 album id.
            projection = new String[]{MediaStore.MediaColumns.DATA, durationColumn, MediaStore.Audio.AudioColumns.ARTIST,
                    MediaStore.Audio.AudioColumns.ALBUM, MediaStore.Audio.AudioColumns.ALBUM_ID};
        }

        TreeMap<String, List<MediaItem>> groups = new TreeMap<>();
        List<MediaItem> recent = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Sorting by DATE_MODIFIED descending keeps every folder list and "/Recent" in
            // newest-first order.
            cursor = context.getContentResolver().query(uri, projection, selection, null,
                    MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
            if (cursor == null) {
                // A null cursor gives an empty map, which is still delivered.
                return groups;
            }
            while (cursor.moveToNext()) {
                if (cancelled) {
                    return null;
                }
                String path = cursor.getString(0);
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                File file = new File(path);
                File parent = file.getParentFile();
                // Rows whose file is gone or has no parent folder are skipped.
                if (parent == null || !file.exists()) {
                    continue;
                }
                MediaItem item = new MediaItem(path, type);
                if (durationColumn != null) {
                    item.setClipDuration(cursor.getLong(1));
                }
                if (type == 2) {
                    item.setMusicInfo(cursor.getString(2), cursor.getString(3), cursor.getLong(4));
                }
                List<MediaItem> folder = groups.get(parent.getAbsolutePath());
                if (folder == null) {
                    folder = new ArrayList<>();
                    groups.put(parent.getAbsolutePath(), folder);
                }
                // The same MediaItem object goes into its folder list and into recent.
                folder.add(item);
                recent.add(item);
            }
        } catch (Exception e) {
            Logger.e("MediaScanTask", "scan " + mimeType + " failed: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (type == 2) {
            // Music: "/Recent" holds the tracks used lately (AppPreferences "RecentMusic").
            List<MediaItem> used = AppPreferences.getRecentMusic(context);
            for (int i = 0; i < used.size(); i++) {
                // indexOf matches through MediaItem.equals; a match is swapped for the scanned
                // instance, and stored entries with no match stay as they are.
                int found = recent.indexOf(used.get(i));
                if (found >= 0) {
                    used.set(i, recent.get(found));
                }
            }
            recent = used;
        }
        // An empty recent list adds no "/Recent" key, so an empty scan delivers an empty map.
        if (!recent.isEmpty()) {
            groups.put(RECENT, recent);
        }
        return groups;
    }
}
