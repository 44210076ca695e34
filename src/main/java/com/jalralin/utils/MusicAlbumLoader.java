/*
 * Loads album-art bitmaps for music rows through the ImageWorker pipeline and provides helpers for
 * the bundled tracks. One lazily created instance keeps a memory-only cache, a 40dp thumb size and
 * a default art drawable. loadBitmap turns each request's data into an album id, reads that id's
 * media-store album-art entry with a bounds pass followed by a sampled decode, and falls back to
 * the default drawable. Static helpers build items for the built-in track names, copy each track
 * from assets into the music directory on first use, and match items by type plus name.
 */
package com.jalralin.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.jalralin.baseutils.util.ImageUtils;
import com.jalralin.baseutils.util.StorageUtils;
import com.jalralin.instashot.VideoStarApplication;
import com.jalralin.instashot.data.DeviceBlacklist;
import com.jalralin.instashot.data.MusicItem;
import com.jalralin.shotgallery.loader.ImageCache;
import com.jalralin.shotgallery.loader.ImageWorker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import videoeditor.videomaker.videostars.starvideos.R;

public final class MusicAlbumLoader extends ImageWorker {
    /**
     * The album id is appended to this base in loadAlbumArt, giving one content URI per album.
     */
    private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");
    /**
     * loadAlbumArt sets inJustDecodeBounds and inSampleSize on this shared object on each call, so
     * every caller reads and writes the same fields.
     */
    private static final BitmapFactory.Options sDecodeOptions = new BitmapFactory.Options();
    private static final BitmapFactory.Options sSecondaryDecodeOptions = new BitmapFactory.Options();
    /**
     * Created by the first getInstance call.
     */
    private static MusicAlbumLoader sInstance;
    /**
     * Paired by index with DeviceBlacklist.MUSIC_NAMES; getStarVideoItems stops at the shorter of
     * the two arrays, so surplus entries in either one are ignored.
     */
    public static final int[] ICON_RES_IDS = new int[]{
    videoeditor.videomaker.videostars.starvideos.R.drawable.journey,
    videoeditor.videomaker.videostars.starvideos.R.drawable.memory,
    videoeditor.videomaker.videostars.starvideos.R.drawable.this_is_life,
    videoeditor.videomaker.videostars.starvideos.R.drawable.silence_theme,
    videoeditor.videomaker.videostars.starvideos.R.drawable.to_the_space};
    private final int mDefaultThumbSize;
    private BitmapDrawable mDefaultArtDrawable;
    private final int mThumbSize;

    static {
        // RGB_565 stores 2 bytes per pixel instead of 4, and dithering smooths the banding that
        // the reduced colour depth causes.
        sDecodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        sDecodeOptions.inDither = true;
        sSecondaryDecodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        sSecondaryDecodeOptions.inDither = true;
    }

    public MusicAlbumLoader() {
        super(VideoStarApplication.getAppContext());
        ImageCache.CacheParams cacheParams = new ImageCache.CacheParams(mContext, "thumbs");
        // With the disk cache off, thumbnails live only in memory and are decoded again after the
        // process restarts.
        cacheParams.diskCacheEnabled = false;
        cacheParams.init();
        addImageCache(cacheParams);
        // For example, 40dp becomes 120px on a screen with density 3.
        this.mThumbSize = AppUtils.dpToPx(VideoStarApplication.getAppContext(), 40.0f);
        this.mDefaultThumbSize = this.mThumbSize;
        // The cast requires img_album to resolve to a BitmapDrawable.
        this.mDefaultArtDrawable = (BitmapDrawable) VideoStarApplication.getAppContext().getResources()
                .getDrawable(videoeditor.videomaker.videostars.starvideos.R.drawable.img_album);
    }

    /**
     * Lazy creation with no synchronization; the first caller constructs the shared loader.
     */
    public static MusicAlbumLoader getInstance() {
        if (sInstance == null) {
            sInstance = new MusicAlbumLoader();
        }
        return sInstance;
    }

    public final int getThumbSize() {
        return this.mThumbSize;
    }

    public final int getDefaultThumbSize() {
        return this.mDefaultThumbSize;
    }

    /**
     * Exact, case-sensitive comparison against each built-in name; TextUtils.equals treats two
     * nulls as equal.
     */
    public static boolean isBuiltInTrack(String name) {
        String[] strArr = DeviceBlacklist.MUSIC_NAMES;
        int length = strArr.length;
        for (int i = 0; i < length; i++) {
            if (TextUtils.equals(strArr[i], name)) {
                return true;
            }
        }
        return false;
    }

    public static ArrayList<MusicItem> getStarVideoItems(Context context) {
        ArrayList<MusicItem> musicItems = new ArrayList<>();
        // For example, 5 names and 5 icons give 5 items in name order.
        for (int i = 0; i < Math.min(DeviceBlacklist.MUSIC_NAMES.length, ICON_RES_IDS.length); i++) {
            // May copy the track from assets first; when storage is not mounted this is null, and
            // the null is passed to MusicItem.create.
            String strPath = getTrackFilePath(context, DeviceBlacklist.MUSIC_NAMES[i]);
            MusicItem item = MusicItem.create(strPath, DeviceBlacklist.MUSIC_NAMES[i], "StarVideo ", "", "", ICON_RES_IDS[i]);
            musicItems.add(item);
        }
        return musicItems;
    }

    /**
     * Cuts at the last dot: "song.mp3" gives "song", "a.b.c" gives "a.b", ".mp3" gives "", and
     * "noext" is returned unchanged; null or empty input comes back as is.
     */
    public static String stripExtension(String srcName) {
        if (!TextUtils.isEmpty(srcName)) {
            int lastIndexOfDot = srcName.lastIndexOf('.');
            if (lastIndexOfDot >= 0 && lastIndexOfDot < srcName.length()) {
                return srcName.substring(0, lastIndexOfDot);
            }
        }
        return srcName;
    }

    /**
     * Two items count as equal when both type and name match; no other fields are compared.
     */
    public static boolean containsItem(List<MusicItem> items, MusicItem item) {
        for (int i = 0; i < items.size(); i++) {
            MusicItem currentItem = items.get(i);
            if (currentItem.getType() == item.getType() && TextUtils.equals(currentItem.getName(), item.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same match rule as containsItem and returns the first matching index, or -1 when
     * nothing matches.
     */
    public static int indexOfItem(List<MusicItem> items, MusicItem item) {
        for (int i = 0; i < items.size(); i++) {
            MusicItem currentItem = items.get(i);
            if (currentItem.getType() == item.getType() && TextUtils.equals(currentItem.getName(), item.getName())) {
                return i;
            }
        }
        return -1;
    }

    // An album id of -1 stands for the default album art.
    @Override
    protected final Bitmap loadBitmap(Object data, int maxWidth, int maxHeight) {
        Context context = VideoStarApplication.getAppContext();
        // The data must print as a decimal long, such as a Long 42 or the string "42"; any other
        // text makes Long.valueOf throw NumberFormatException.
        long longData = Long.valueOf(String.valueOf(data)).longValue();
        Bitmap bm;
        // Any id other than -1, or a missing default drawable, goes to the media store first; only
        // id -1 with a default drawable skips the lookup.
        if (longData != -1 || this.mDefaultArtDrawable == null) {
            bm = loadAlbumArt(context, longData, maxWidth, maxHeight);
            if (bm != null) {
                return bm;
            }
            // When no art is found, the default bitmap is returned if the drawable is valid,
            // otherwise null.
            return ImageUtils.isDrawableValid(this.mDefaultArtDrawable) ? this.mDefaultArtDrawable.getBitmap() : null;
        }
        return this.mDefaultArtDrawable.getBitmap();
    }

    private static Bitmap loadAlbumArt(Context context, long albumId, int targetWidth, int targetHeight) {
        ParcelFileDescriptor pfd = null;
        // The requested width is reduced by one before sizing, so a 120x120 request produces a
        // 119x120 bitmap.
        targetWidth--;
        ContentResolver res = context.getContentResolver();
        Uri uri = ContentUris.withAppendedId(ALBUM_ART_URI, albumId);
        if (uri != null) {
            Bitmap bm = null;
            try {
                // Throws FileNotFoundException when the media store has no art for the id; the
                // matching catch closes the descriptor and returns null.
                pfd = res.openFileDescriptor(uri, "r");
                // The first pass fills only outWidth and outHeight and allocates no pixels.
                sDecodeOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, sDecodeOptions);
                // Double the sample size while the halved image still exceeds the target size
                int scale = 1;
                int targetWidth2 = sDecodeOptions.outWidth >> 1;
                int targetHeight2 = sDecodeOptions.outHeight >> 1;
                // The loop needs both halves above their targets. For a 600x600 source with a
                // 119x120 target: 300 passes, so scale becomes 2; 150 passes, so scale becomes 4;
                // 75 fails, so the sampled decode is 150x150.
                while (targetWidth2 > targetWidth && targetHeight2 > targetHeight) {
                    scale <<= 1;
                    targetWidth2 >>= 1;
                    targetHeight2 >>= 1;
                }
                sDecodeOptions.inSampleSize = scale;
                sDecodeOptions.inJustDecodeBounds = false;
                bm = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, sDecodeOptions);
                // After the second pass, outWidth and outHeight hold the sampled size; when that
                // differs from the target, the bitmap is stretched to the exact target, for
                // example 150x150 to 119x120, without keeping the aspect ratio.
                if (!(bm == null || (sDecodeOptions.outWidth == targetWidth && sDecodeOptions.outHeight == targetHeight))) {
                    Bitmap b2 = Bitmap.createScaledBitmap(bm, targetWidth, targetHeight, true);
                    // createScaledBitmap can return its input unchanged, so the source is recycled
                    // only when a new bitmap was made.
                    if (b2 != bm) {
                        bm.recycle();
                        bm = b2;
                    }
                }
                if (pfd != null) {
                    try {
                        pfd.close();
                    } catch (IOException e) {
                    }
                }
                return bm;
            } catch (FileNotFoundException e2) {
                if (pfd != null) {
                    try {
                        pfd.close();
                    } catch (IOException e3) {
                    }
                }
                return null;
            } catch (Exception e4) {
                if (pfd != null) {
                    try {
                        pfd.close();
                    } catch (IOException e5) {
                    }
                }
                return null;
            } catch (Throwable th) {
                if (pfd != null) {
                    try {
                        pfd.close();
                    } catch (IOException e6) {
                    }
                }
                throw th;
            }
        }
        return null;
    }

    public static String getTrackFilePath(Context context, String name) {
        // Returns null without touching the disk when storage is unmounted or the name is null.
        if (!StorageUtils.isStorageMounted() || name == null) {
            return null;
        }
        // The file is named <music dir>/<name>.mp3 and is copied from the asset with the same name
        // plus ".mp3".
        String filePath = AppUtils.getMusicDir(context) + "/" + name + ".mp3";
        File trackFile = new File(filePath);
        // The copy runs only when the file is absent, and the absolute path is returned whatever
        // the copy's outcome.
        if (!trackFile.exists()) {
            StorageUtils.copyAssetToFile(context.getAssets(), trackFile, name + ".mp3");
        }
        return trackFile.getAbsolutePath();
    }
}
