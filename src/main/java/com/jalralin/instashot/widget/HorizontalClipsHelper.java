/*
 * Keeps the singleton model behind the horizontal clip timeline: an ordered list of HorizontalClip
 * wrappers around MediaClip, the pixel metrics that map microsecond times to widths, and a
 * per-path cache of IjkThumbnailGrab frame grabbers. Each mutation (add, insert, delete, exchange,
 * refresh) rebuilds the whole item list (a leading item, every clip's thumbnail items, a trailing
 * item) and hands it to the adapter given to setAdapter. extractThumbnail binds an item's view and
 * forwards the decode request to HorizontalClipsCache, which is built with this helper. The
 * grabber map is guarded by the HorizontalClipsHelper.class lock, which getFrameAtTime,
 * getThumbnailGrab and release all take.
 */
package com.jalralin.instashot.widget;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.VideoStarApplication;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.ijkgrab.IjkThumbnailGrab;

public class HorizontalClipsHelper {
    private static final String TAG = "HorizontalClipsHelper";
    private static HorizontalClipsHelper instance;

    /**
     * One grabber per media path, opened on first use by getThumbnailGrab and released only by
     * release(); every access is under the class lock.
     */
    private Map<String, IjkThumbnailGrab> thumbGrabs;

    /**
     * -1 until measured; the static half-width getters measure it themselves while it is not
     * positive, so they work before the constructor has run.
     */
    private static int screenWidth = -1;

    /**
     * These static metrics are filled in only by the constructor, so the static getters and
     * converters below return 0 until getInstance() has been called once.
     */
    private static int thumbWidth;
    private static int thumbHeight;

    private static int pixelsPerSecond;
    private static int gapWidth;
    private static int itemPadding;
    private static int tailWidth;

    private Drawable placeholderGray;
    private Drawable placeholderLight;
    private Drawable emptyDrawable;

    private Context context;

    /**
     * Clips in timeline order; positions in this list are the clip indices carried by
     * ClipThumbnail items.
     */
    private List<HorizontalClip> clips = new ArrayList<>();

    private HorizontalClipsCache loader;

    private HorizontalClipsAdapter adapter;

    /**
     * Created on first call with the application context; release() empties the instance but does
     * not discard it.
     */
    public static HorizontalClipsHelper getInstance(){
        if (instance == null) {
            instance = new HorizontalClipsHelper();
        }
        return instance;
    }

    private HorizontalClipsHelper(){
        thumbGrabs =  new HashMap<>();

        emptyDrawable = new ColorDrawable(Color.TRANSPARENT);
        placeholderGray = new ColorDrawable(Color.rgb(232,232,232));
        placeholderLight = new ColorDrawable(Color.parseColor("#F9F9F9"));

        context = VideoStarApplication.getAppContext();
        loader = new HorizontalClipsCache(context, this);

        screenWidth = AppUtils.getScreenWidth(context);

        thumbWidth = AppUtils.dpToPx(context, 64.0f);
        thumbHeight = AppUtils.dpToPx(context, 44.0f);

        pixelsPerSecond = AppUtils.dpToPx(context, 15.0f);
        gapWidth = AppUtils.dpToPx(context, 3.0f);
        itemPadding = AppUtils.dpToPx(context, 4.0f);
        tailWidth = AppUtils.dpToPx(context, 44.0f);
    }

    public static int getThumbHeight() {
        return thumbHeight;
    }

    public static int getPixelsPerSecond() {
        return pixelsPerSecond;
    }

    public static int getItemPadding() {
        return itemPadding;
    }

    public static int getTailWidth() {
        return tailWidth;
    }

    /**
     * Display aspect ratio, with the sides swapped for a 90 or 270 degree rotation: a 1920x1080
     * clip at rotation 90 gives 1080/1920 = 0.5625. A null clip yields 1.0.
     */
    public static float calcClipRatio(MediaClip mediaClip) {
        if (mediaClip != null) {
            float ratio;
            if (mediaClip.getRotation() % 180 == 0) {
                ratio = 1.0f * mediaClip.getWidth() / mediaClip.getHeight();
            } else {
                ratio = 1.0f * mediaClip.getHeight() / mediaClip.getWidth();
            }
            Logger.e(TAG, "ratio=" + ratio);
            return ratio;
        }
        return 1.0f;
    }

    /**
     * Durations are microseconds: 2,500,000 becomes 2.5 seconds, then 2.5 × pixelsPerSecond
     * pixels.
     */
    public static float durationToWidth(long duration) {
        return duration / 1000.0f / 1000.0f * pixelsPerSecond;
    }

    /**
     * Width of a partial thumbnail: the distance between startIndex and position times thumbWidth,
     * capped at one full thumb. startIndex 3.25 with position 3 gives 0.25 × thumbWidth; 4.5 with
     * 3 gives thumbWidth.
     */
    public static float calcThumbOffset(float startIndex, int position) {
        float offset ;
        if (startIndex - position >= 1) {
            offset = thumbWidth;
        } else {
            offset = thumbWidth * Math.abs(startIndex - position);
        }
        return offset;
    }

    /**
     * Without an adapter the rebuilt list is dropped while the clip list has already changed, so
     * refresh() is needed after a later setAdapter.
     */
    private void updateAdapter(List<ClipThumbnail> timestamps) {
        if (adapter == null) {
            Logger.e(TAG, "notifyDataSetChanged failed: mAdapter == null");
        }else{
            adapter.setTimestamps(timestamps);
        }
    }

    /**
     * The same microsecond-to-pixel conversion as durationToWidth, counted in thumbnails: a time
     * whose width is 1.5 × thumbWidth returns 1.5.
     */
    public static float timeToThumbCount(long time) {
        return time / 1000.0f / 1000.0f * pixelsPerSecond / thumbWidth;
    }

    public void setAdapter(HorizontalClipsAdapter adapter) {
        this.adapter = adapter;
    }

    // Width limited by the memory class, between one and five screen widths
    private int calcSeekBarWidth() {
        // Integer arithmetic: a memory class of 96 gives 4 MiB, divided by one thumbnail's bytes
        // at two bytes per pixel, then multiplied back into pixels; a class under 24 still counts
        // as 1.
        int count = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() / 24;
        return Math.max(Math.min((count <= 0 ? 1 : count) * 1024 * 1024 / (thumbWidth * 2 * thumbHeight) * thumbWidth, screenWidth * 5), screenWidth);
    }

    /**
     * The width beyond the screen is split evenly, so the bar reaches half of it past the left
     * edge; the division is done in integers before the float conversion.
     */
    public float getLeftOffset() {
        return -(calcSeekBarWidth() - screenWidth) / 2;
    }

    public float getRightOffset() {
        return screenWidth + (calcSeekBarWidth() - screenWidth) / 2;
    }

    /**
     * Moves percent/NT of the way from x0 to x1 and clamps only at x1: x0=0, x1=1000, percent=50,
     * NT=100 gives 500, and percent above NT still gives 1000.
     */
    public static long lerpClamped(long x0, long x1, int percent, float NT){
        float temp = x0 + (x1 - x0) * percent / NT;
        return (long) Math.min(temp, x1);
    }

    /**
     * Measures the screen itself if the singleton has not set screenWidth yet.
     */
    public static int getHalfScreenWidth(Context context) {
        if (screenWidth <= 0) screenWidth = AppUtils.getScreenWidth(context);
        return screenWidth / 2;
    }

    /**
     * Computes the same value as getHalfScreenWidth.
     */
    public static int getHalfScreenWidthOf(Context context){
        if (screenWidth <= 0) screenWidth = AppUtils.getScreenWidth(context);
        return screenWidth / 2;
    }

    /**
     * Half a screen of leading space, plus the thumbnail widths of every earlier clip, plus
     * startTime converted to thumbnails. An out-of-range index logs and returns 0.
     */
    public float calcScrollTargetOffset(int mediaClipIndex, long startTime) {
        float offset = 0;
        if (mediaClipIndex >= 0 && mediaClipIndex < clips.size()) {
            offset = getHalfScreenWidth(context);
            for (int index = 0; index <=mediaClipIndex - 1; index++) {
                offset += (clips.get(index).getThumbnailCount() * thumbWidth);
            }
            offset += (timeToThumbCount(startTime) * thumbWidth);
        } else Logger.e(TAG, "calcScrollTargetSeekBarOffset: mediaClipIndex=" + mediaClipIndex + ", mediaClipIndex invalid");
        return offset;
    }

    private List<ClipThumbnail> buildItems() {
        List<ClipThumbnail> timestamps = new ArrayList<>();
        timestamps.add(TimestampFactory.create(context, 4, 0, 0L));
        for (int index = 0; index < clips.size(); index++) {
            List<ClipThumbnail> thumbnails = clips.get(index).getTimestampClips(index, clips.size());
            timestamps.addAll(thumbnails);
        }
        // The trailing item carries the last clip's end time; with no clips it gets time 0 and
        // clip index -1.
        long timeUs = clips.size() > 0 ? clips.get(clips.size() - 1).getEndTime() : 0;
        timestamps.add(TimestampFactory.create(context, 8, clips.size() - 1, timeUs));
        return timestamps;
    }

    public void addClip(MediaClip clip) {
        if (clip == null) {
            Logger.e(TAG, "add Clip failed: mediaClip == null");
        }else{
            clips.add(new HorizontalClip(clip));
            Logger.e(TAG, "addAudioClip: size=" + clips.size());
            updateAdapter(buildItems());
        }
    }

    public void insertClip(int index, MediaClip clip) {
        if (clip == null) {
            Logger.e(TAG, "add Clip failed: mediaClip == null");
        }else{
            // An index equal to size appends.
            if (index >= 0 && index <= clips.size()) {
                Logger.e(TAG, "addAudioClip: index" + index +" size=" + clips.size());
                clips.add(index, new HorizontalClip(clip));
                updateAdapter(buildItems());
            }else Logger.e(TAG, "add Clip failed: IndexOutOfBounds");
        }
    }

    public void deleteClip(int index) {
        if (index < 0 || index >= clips.size()) {
            Logger.e(TAG, "delete Clip failed: index < 0");
        }else{
            clips.remove(index);
            Logger.e(TAG, "deleteClip, index=" + index + ", size=" + clips.size());
            updateAdapter(buildItems());
        }
    }

    public void exchangeClips(int fromPosition, int toPosition) {
        if (fromPosition < 0 || toPosition < 0) {
            Logger.e(TAG, "exchange Clip failed: fromPosition < 0 || toPosition < 0");
        }else if(fromPosition > clips.size() - 1 || toPosition > clips.size() - 1){
            Logger.e(TAG, "exchange Clip failed: fromPosition or toPosition is invalid value");
        }else{
            Logger.e(TAG, "exchangeClips, fromPosition=" + fromPosition + ", toPosition=" + toPosition+", size=" + clips.size());
            // Moves rather than swaps: toPosition indexes the list after removal, so moving 0 to 2
            // in [A,B,C] gives [B,C,A].
            HorizontalClip clip = clips.get(fromPosition);
            clips.remove(fromPosition);
            clips.add(toPosition, clip);
            updateAdapter(buildItems());
        }
    }

    public void refresh() {
        updateAdapter(buildItems());
    }

    public void refreshClip(int index) {
        if (index < 0 || index >= clips.size()) {
            Logger.e(TAG, "refreshHorizontalClips Clip failed: index is invalid index");
            return;
        }
        HorizontalClip horizontalClip = clips.get(index);
        if (horizontalClip == null) {
            Logger.e(TAG, "refreshHorizontalClips Clip failed: horizontalClip == null");
        }else {
            // calculate() runs before buildItems so the rebuilt items reflect the clip's current
            // state.
            horizontalClip.calculate();
            updateAdapter(buildItems());
        }
    }

    public void extractThumbnail(ClipThumbnail timestamp, ImageView imageView) {
        if (timestamp == null || imageView == null) {
            Logger.e(TAG, "extractThumbnail failed: timestamp == null || imageView == null");
        } else if (timestamp.isPlaceholder()) {
            imageView.setImageDrawable(emptyDrawable);
        } else if (timestamp.getClipIndex() >= 0 && timestamp.getClipIndex() < clips.size()){
            if (imageView instanceof TimestampClipView) {
                ((TimestampClipView) imageView).setStyle(timestamp.getStyle());
            }

            // The view is tagged with its item and shows the gray placeholder until the loader
            // supplies a bitmap.
            imageView.setTag(timestamp);
            imageView.setImageDrawable(placeholderGray);

            HorizontalClip parentClip = clips.get(timestamp.getClipIndex());
            String path = timestamp.getPath();
            int width = thumbWidth;
            int height = thumbHeight;

            // Item offsets are relative to the clip's start, so the absolute decode time adds
            // parentClip.getStartTime().
            long timeUs = timestamp.getOffsetUs() + parentClip.getStartTime();
            // The item's rotation is what gets passed in the interval position of loadThumbnail.
            int interval = timestamp.getRotation();
            float ratio = timestamp.getRatio();

            loader.loadThumbnail(path, width, height, parentClip.getStartTime(), timeUs, interval, ratio, imageView);
        }else{
            Logger.e(TAG, "extractThumbnail failed: parentClip index is invalid");
        }
    }


    /**
     * Draws bitmap into a new ScreenW × ScreenH bitmap: centered, rotated r degrees about the
     * center, then scaled by the larger fit ratio so it covers the target and any overflow is
     * cropped. A 100x50 source into 64x44 at r=0 scales by max(0.64, 0.88) = 0.88. Any exception,
     * such as a null bitmap, logs and returns null.
     */
    public static Bitmap fitBitmap(Bitmap bitmap, float ScreenW, float ScreenH, int r) {
        Bitmap imgOrignal = null;
        try {
            imgOrignal = Bitmap.createBitmap((int) ScreenW, (int) ScreenH, bitmap.getConfig());
            Canvas canvas = new Canvas(imgOrignal);
            // put source to middle of canvas
            float w1 = bitmap.getWidth();
            float h1 = bitmap.getHeight();
            Matrix m = new Matrix();
            m.postTranslate((canvas.getWidth() / 2.0f) - (w1 / 2.0f), (canvas.getHeight() / 2.0f) - (h1 / 2.0f));
            float w, h;
            // A quarter-turn swaps the sides used to choose the scale.
            if (r  % 180 != 0) {
                w = bitmap.getHeight();
                h = bitmap.getWidth();
            } else {
                w = bitmap.getWidth();
                h = bitmap.getHeight();
            }
            m.postRotate(r, (canvas.getWidth() / 2.0f), (canvas.getHeight() / 2.0f));
            float scale = ScreenW / w > ScreenH / h ? ScreenW / w : ScreenH / h;
            m.postScale(scale, scale, (canvas.getWidth() / 2.0f), (canvas.getHeight() / 2.0f));
            canvas.drawBitmap(bitmap, m, null);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
            imgOrignal = null;
        }
        return imgOrignal;
    }

    public Bitmap getFrameAtTime(String path, long timeUs, float ratio, int rotation) {
        // Holds the class lock across the whole read, so release() cannot free this path's grabber
        // while a frame is being taken.
        synchronized (HorizontalClipsHelper.class) {
            Bitmap bitmap = null;
            if (!TextUtils.isEmpty(path) && !Float.isNaN(ratio)) {
                IjkThumbnailGrab ijkThumbnailGrab = getThumbnailGrab(path);
                if (ijkThumbnailGrab != null) {
                    //  计算缩略图大小
                    float outHeight = thumbHeight;
                    float outWidth = thumbHeight * ratio;

                    float w, h, r;
                    // For a quarter-turn the ratio is inverted and the sides swapped to get the
                    // displayed shape r.
                    if (rotation % 180 != 0) {
                        r = 1 / ratio;
                        w = thumbHeight;
                        h = outWidth;
                    } else {
                        r = ratio;
                        w = outWidth;
                        h = thumbHeight;
                    }

                    // w0 is the thumbnail cell's aspect; w and h are cropped to it and serve only
                    // to test the smaller side below.
                    float w0 = (float) thumbWidth / thumbHeight;
                    if (w0 > r) {
                        h = w / w0;
                    } else {
                        w = h * w0;
                    }

                    // If the smaller cropped side is under 60, both output sides are scaled up
                    // until it reaches 60; a smaller side of 30 doubles the requested size.
                    if (Math.min(w, h) < 60) {
                        float max = 60 / Math.min(w, h);
                        outWidth = AppUtils.toPixelSize(AppUtils.toPixelSize(thumbHeight * ratio) * max);
                        outHeight = AppUtils.toPixelSize(max * thumbHeight);
                    } else {
                        outWidth = AppUtils.toPixelSize(thumbHeight * ratio);
                        outHeight = AppUtils.toPixelSize((double) thumbHeight);
                    }

                    Point outSize = new Point(AppUtils.toPixelSize(outWidth), AppUtils.toPixelSize(outHeight));
                    bitmap = ijkThumbnailGrab.getFrameAtTime(timeUs, outSize.x, outSize.y, 0);
                    // Falls back to VideoFrameUtils when the grabber returns no frame.
                    if (bitmap == null) {
                        bitmap = VideoFrameUtils.getVideoFrame(path, timeUs);
                    }
                }else{
                    Logger.e(TAG, "getFrameAtTime failed: ijkThumbnailGrab == null");
                }

            } else {
                Logger.e(TAG, "getFrameAtTime failed: path == null or ratio is nan");
            }
            return bitmap;
        }
    }

    /**
     * A failed setDataSource releases the new grabber and caches nothing, so the next call for
     * that path tries again.
     */
    private IjkThumbnailGrab getThumbnailGrab(String path) {
        synchronized (HorizontalClipsHelper.class) {
            IjkThumbnailGrab grab = null;
            if (TextUtils.isEmpty(path)) Logger.e(TAG, "getIjkThumbnailGrab failed: path == null");
            else {
                grab = thumbGrabs.get(path);
                if (grab == null) {
                    grab = new IjkThumbnailGrab();
                    int ret = grab.setDataSource(path);
                    if (ret < 0) {
                        grab.release();
                        grab = null;
                        Logger.e(TAG, "getIjkThumbnailGrab failed: setDataSource failed");
                    } else thumbGrabs.put(path, grab);
                }
            }
            return grab;
        }
    }

    /**
     * Drops the adapter and clips outside the lock, then releases and removes every cached grabber
     * under the class lock.
     */
    public void release() {
        adapter = null;
        clips.clear();
        if (loader != null) loader.release();
        synchronized (HorizontalClipsHelper.class) {
            Iterator<Map.Entry<String, IjkThumbnailGrab>> iterator = thumbGrabs.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, IjkThumbnailGrab> entry = iterator.next();
                IjkThumbnailGrab grab = entry.getValue();
                if (grab != null) {
                    grab.release();
                }
                iterator.remove();
            }
        }
        Logger.e(TAG, "release HorizontalClips resource");
    }

    /**
     * Cover-fits clipRatio around the raw size: 64x44 with ratio 0.5 is wider than the clip (1.45
     * > 0.5), so width stays 64 and height becomes 128. A result whose smaller side is under 60 is
     * scaled up until that side is 60.
     */
    public static Point calcThumbSize(int rawWidth, int rawHeight, float clipRatio) {
        float outWidth, outHeight;
        if (rawWidth /(float) rawHeight > clipRatio) {
            outWidth = rawWidth;
            outHeight = outWidth / clipRatio;
        } else {
            outHeight = rawHeight;
            outWidth = rawHeight * clipRatio;
        }

        if (Math.min(outWidth, outHeight) < 60) {
            float max = 60 / Math.min(outWidth, outHeight);
            outWidth = outWidth * max;
            outHeight = outHeight * max;
        }
        return new Point(AppUtils.toPixelSize(outWidth), AppUtils.toPixelSize(outHeight));
    }
}
