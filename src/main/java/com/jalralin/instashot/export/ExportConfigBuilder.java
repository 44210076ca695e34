/*
 * Turns the media timeline, the audio clip manager and the graphic items into one ParamInfo
 * describing an export. Callers set the canvas size before build, because overlay placement reads
 * it. build fills fixed values, copies the clip list and totals the duration. It then builds the
 * overlays, then the audio entries from media clips, then the entries from the audio manager.
 * Last, it stores the result and the clip count in preferences.
 */
package com.jalralin.instashot.export;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.jalralin.instashot.encoder.MatrixUtils;
import com.jalralin.utils.CloudConfig;
import com.jalralin.utils.SaveUtils;
import com.jalralin.graphicproc.graphicsitems.BorderItem;
import com.jalralin.graphicproc.graphicsitems.GraphicItem;
import com.jalralin.graphicproc.graphicsitems.ImageItem;
import com.jalralin.graphicproc.graphicsitems.ItemUtils;
import com.jalralin.graphicproc.graphicsitems.StickerItem;
import com.jalralin.instashot.VideoErrorException;
import com.jalralin.instashot.analytics.VideoSaveEvents;
import com.jalralin.instashot.common.AudioClipManager;
import com.jalralin.instashot.common.MediaClipManager;
import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.instashot.videoengine.AudioClipInfo;
import com.jalralin.instashot.videoengine.ImageSource;
import com.jalralin.instashot.videoengine.MediaClipInfo;
import com.jalralin.instashot.videoengine.ParamInfo;

import java.util.ArrayList;
import java.util.List;

public final class ExportConfigBuilder {
    private Context context;
    private ParamInfo exportConfig;
    private MediaClipManager timeline;
    private AudioClipManager settings;
    private List<GraphicItem> graphicItems;
    /**
     * Numbers the PNG files rendered for text items; it only grows, so files from one builder get
     * distinct names.
     */
    private int imageCounter;

    public ExportConfigBuilder(Context context, MediaClipManager timeline,
                               AudioClipManager settings, List<GraphicItem> graphicItems) {
        this.context = context;
        this.graphicItems = graphicItems;
        exportConfig = new ParamInfo();
        this.timeline = timeline;
        this.settings = settings;
    }

    public final void setWidth(int w) {
        exportConfig.canvasWidth = w;
    }

    public final void setHeight(int h) {
        exportConfig.canvasHeight = h;
    }

    public final void setDurationMs(int d) {
        exportConfig.frameRate = d * 1000;
    }

    public final void setOutputPath(String output) {
        exportConfig.outputPath = output;
    }

    public final ParamInfo build() {
        // Called with null before building; a build that throws partway never reaches the save
        // near the end.
        AppPreferences.setVideoTransCodeInfo(context, null);
        exportConfig.backgroundPath = AppPreferences.getSavePath(context) + "/.tempAudio";
        exportConfig.coverPath = AppPreferences.getSavePath(context) + "/.tempVideo";
        exportConfig.aspectRatio = 30;
        exportConfig.sampleRate = 128000;
        exportConfig.timelineEnd = 44100;
        exportConfig.timelineStart = 0;
        exportConfig.repeat = true;
        exportConfig.autoPlay = false;
        exportConfig.locked = CloudConfig.isBlurFixDevice(context);
        exportConfig.mediaClips = timeline.getClipInfos();
        // Must run before the overlay and audio steps, which clamp their times against durationMs.
        accumulateDuration();
        buildOverlays();
        // Created here because both audio builders below append to it, media-clip entries first.
        exportConfig.audioClips = new ArrayList<>();
        buildAudioSegments();
        buildVideoSegments();
        AppPreferences.setVideoTransCodeInfo(context, exportConfig);
        int size = exportConfig.mediaClips.size();
        AppPreferences.getPreferences(context).edit().putInt("SavedVideoClipNumber", size).apply();
        VideoSaveEvents.logSavedClipNumbers(exportConfig.mediaClips.size());
        return exportConfig;
    }

    /**
     * Adds each clip's trimmed span divided by its scale onto the current durationMs. For example,
     * start 1000, end 5000 and scale 2 add 2000.
     */
    private void accumulateDuration() {
        for (int i = 0; i < exportConfig.mediaClips.size(); i++) {
            MediaClipInfo item = exportConfig.mediaClips.get(i);
            ParamInfo params = exportConfig;
            // the total is truncated to a whole value after every clip
            float video_dur = params.durationMs;
            params.durationMs = (long) ((item.getEndTime() - item.getStartTime()) / item.getScale() + video_dur);
        }
    }

    /**
     * Builds one ImageSource per BorderItem that fits the canvas; other items, and those for which
     * fitToContainer returns false, are skipped.
     */
    private void buildOverlays() {
        exportConfig.watermarks = new ArrayList<>();
        for (int i = 0; i < graphicItems.size(); ++i) {
            GraphicItem item = graphicItems.get(i);
            if (item instanceof BorderItem) {
                BorderItem borderItem = (BorderItem) item;
                Matrix outMatrix = new Matrix();
                RectF dstRectF = new RectF();
                if (borderItem.fitToContainer(exportConfig.canvasWidth, exportConfig.canvasHeight,
                                              -borderItem.getRotation(), dstRectF, outMatrix)) {
                    // Emoji items shrink so their height is at most 300 (height 600 gives 0.5).
                    // Other items grow so their longer side is at least 180 (90 by 60 gives 2).
                    float scale;
                    if (ItemUtils.isEmojiItem(borderItem)) {
                        float stickerSize = dstRectF.width();
                        scale = Math.min(1.0f, 300.0f / dstRectF.height());
                    } else {
                        scale = Math.max(1.0f, 180.0f / Math.max(dstRectF.width(), dstRectF.height()));
                    }
                    outMatrix.postScale(scale, scale);
                    ImageSource watermark = new ImageSource();
                    // Text is rendered to a PNG at the scaled size. A failed save aborts the whole
                    // build, and the counter advances only after a successful save.
                    if (ItemUtils.isTextItem(borderItem)) {
                        if (!SaveUtils.saveBorderItem(context, borderItem, Math.round(dstRectF.width()
                            * scale), Math.round(scale * dstRectF.height()), imageCounter, outMatrix)) {
                            throw new VideoErrorException(4608);
                        }
                        String folder = AppPreferences.getSavePath(context) + "/.image";
                        String path = folder + "/" + imageCounter + ".png";
                        ++imageCounter;
                        watermark.path = path;
                        watermark.frameCount = 1;
                        // Built as scale, then rotate, then translate, since each helper
                        // premultiplies. Sizes are divided by the canvas height so both axes share
                        // one unit.
                        float[] modelMatrix = new float[16];
                        MatrixUtils.setIdentity(modelMatrix);
                        MatrixUtils.scaleMatrix(modelMatrix, dstRectF.width() / exportConfig.canvasHeight,dstRectF.height()
                                / exportConfig.canvasHeight);
                        MatrixUtils.rotateMatrix(modelMatrix, borderItem.getRotation());
                        // Maps the centre from layout to canvas pixels with canvasWidth over
                        // layoutWidth on both axes, subtracts the canvas centre, divides by half
                        // the height and flips y. For example, canvas 1080 by 1920, layout width
                        // 540 and centre (270, 480) give a translation of (0, 0).
                        MatrixUtils .translateMatrix(modelMatrix, 2.0f * (borderItem.getCenterX()
                                                     * exportConfig.canvasWidth / borderItem.getLayoutWidth() -
                                                     exportConfig.canvasWidth / 2.0f) / exportConfig.canvasHeight,
                                                     -2.0f * (borderItem.getCenterY() * exportConfig.canvasWidth
                                                         / borderItem.getLayoutWidth() - exportConfig.canvasHeight / 2.0f)
                                                         / exportConfig.canvasHeight);
                        watermark.transform = modelMatrix;
                    }
                    // Sticker and image items use the item's own matrix values and their own image
                    // source.
                    if (ItemUtils.isStickerItem(borderItem)) {
                        watermark.transform = borderItem.getMatrixValues();
                        watermark.frameCount = 1;
                        watermark.path = ((StickerItem) borderItem).getStickerPath();
                    } else if (ItemUtils.isImageItem(borderItem)) {
                        watermark.transform = borderItem.getMatrixValues();
                        watermark.frameCount = ((ImageItem) borderItem).getImageCount();
                        watermark.path = ((ImageItem) borderItem).getImageKey();
                    }
                    // The start is clamped at zero, and frameDuration holds the end time capped at
                    // the total duration.
                    watermark.startTime = Math.max(0L, borderItem.getStartTime());
                    watermark.frameDuration = Math.min(exportConfig.durationMs, borderItem.getEndTime());
                    // An overlay that reaches the very end is extended by oneFrame past it.
                    if (watermark.frameDuration == exportConfig.durationMs) {
                        final int oneFrame = 50000;
                        final ImageSource dumbInstance = watermark;
                        dumbInstance.frameDuration += oneFrame;
                        watermark = dumbInstance;
                    }
                    exportConfig.watermarks.add(watermark);
                }
            }
        }
    }

    /**
     * Appends the audio manager's clips, using totalDuration as each clip's start on the timeline
     * and inserting silence wherever a layer has a gap. Gap filling expects each layer's clips to
     * arrive together and in start order, because a layer change resets the running end to 0.
     */
    private void buildVideoSegments() {
        long last_end_ms = 0;
        int index = 0;
        for (AudioClipInfo info : settings.getSortedClips()) {
            // Clips starting after the end are dropped; one starting exactly at the end is kept
            // and trimmed to zero length below.
            if(info.totalDuration > exportConfig.durationMs)
                continue;
            if(index != info.layerIndex) {
                index = info.layerIndex;
                last_end_ms = 0;
            }
            // fill the gap before this clip on the same layer with silence
            if(info.totalDuration > last_end_ms) {
                // For example, if the previous clip ended at 2000 and this one starts at 5000,
                // silence is placed at 2000 lasting 3000. A clip that overlaps the previous one
                // gets no silence.
                AudioClipInfo gap = new AudioClipInfo(null);
                gap.path = null;
                gap.layerIndex = info.layerIndex;
                gap.totalDuration = last_end_ms;
                gap.startTime = 0;
                gap.endTime = info.totalDuration - last_end_ms;
                gap.offset = info.totalDuration - last_end_ms;
                exportConfig.audioClips.add(gap);
            }
            AudioClipInfo clip = new AudioClipInfo(info);
            // Trims the copy so it ends with the export. For example, with duration 10000, a
            // 5000-long clip at 8000 keeps only 2000 after its start.
            if ((clip.totalDuration + info.getDuration()) > exportConfig.durationMs) {
                clip.endTime = clip.startTime + (exportConfig.durationMs - clip.totalDuration);
            }
            exportConfig.audioClips.add(clip);
            last_end_ms = info.totalDuration + info.getDuration();
        }
    }

    /**
     * Lays the media clips' own audio end to end. Clips under speed 0.01 and clips without audio
     * add to a pending silence. That silence is emitted before the next audible clip or after the
     * last clip, so the entries span the whole timeline.
     */
    private void buildAudioSegments() {
        long duration = 0;
        long totalDuration = 0;
        for (int i = 0; i < exportConfig.mediaClips.size(); ++i) {
            MediaClipInfo item = exportConfig.mediaClips.get(i);
            // muted clips and clips without audio are collected as silence
            if (item.getSpeed() < 0.01f || !item.getFileInfo().hasAudio()) {
                duration += item.getDuration();
                continue;
            }
            // For example, with audible A of 3000, muted B of 2000 and audible C, A sits at 0, a
            // 2000 silence at 3000 and C at 5000.
            if (duration != 0) {
                AudioClipInfo silence = new AudioClipInfo(null);
                silence.path = null;
                silence.layerIndex = 3;
                silence.trackIndex = i;
                silence.totalDuration = totalDuration;
                silence.startTime = 0;
                silence.endTime = duration;
                silence.offset = duration;
                silence.volumeLeft = silence.volumeRight = 1;
                exportConfig.audioClips.add(silence);
                totalDuration += duration;
            }
            AudioClipInfo audioClip = new AudioClipInfo(null);
            audioClip.path = item.getFileInfo().getPath();
            // Placed at the running total. offset is the source span, while the total advances by
            // getDuration.
            audioClip.totalDuration = totalDuration;
            audioClip.startTime = item.getStartTime();
            audioClip.endTime = item.getEndTime();
            audioClip.offset = audioClip.endTime - audioClip.startTime;
            audioClip.volumeLeft = item.getSpeed();
            audioClip.volumeRight = item.getScale();
            audioClip.layerIndex = 3;
            exportConfig.audioClips.add(audioClip);
            totalDuration += item.getDuration();
            duration = 0;
        }
        if (duration != 0) {
            AudioClipInfo silence = new AudioClipInfo(null);
            silence.path = null;
            silence.totalDuration = totalDuration;
            silence.startTime = 0;
            silence.endTime = duration;
            silence.offset = duration;
            silence.volumeLeft = silence.volumeRight = 1;
            silence.layerIndex = 3;
            exportConfig.audioClips.add(silence);
        }
    }
}
