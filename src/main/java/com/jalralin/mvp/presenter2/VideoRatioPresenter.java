/*
 * Drives the ratio, zoom and background controls for one edited clip and pushes the choices onto
 * every clip in timelineManager. onCreate must return true before the other methods are used: it
 * fixes mediaClip, reads the saved "VideoRatio" preference into ratio and initialRatio, and builds
 * clipBoundsHelper. Drag input flows through applyClipRatio. It scales the clip's normalized
 * translation and display rect up to canvas pixels, lets clipBoundsHelper adjust the point, then
 * translates by the result scaled back down; onTouchEnd clears the helper's state. Background
 * changes end in animateRatioHint, and onApply saves the choices to AppPreferences while onCancel
 * writes initialRatio back.
 */
package com.jalralin.mvp.presenter2;

import android.content.Intent;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;

import com.jalralin.baseutils.util.DimensionUtils;
import com.jalralin.instashot.adapter.AspectRatioItem;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.instashot.data.GlobalData;
import com.jalralin.instashot.fragment.video.VideoRatioFragment;
import com.jalralin.instashot.videoengine.VideoFileInfo;
import com.jalralin.mvp.view.SpeedView;
import com.jalralin.utils.AppUtils;
import com.jalralin.utils.ClipBoundsHelper;
import com.jalralin.utils.ClipRectHelper;
import com.jalralin.baseutils.util.Logger;

import java.util.List;

/**
 * 1. 比例
 * 2. 缩放
 * 3. 背景
 */

public final class VideoRatioPresenter extends EditedClipPresenter<SpeedView> {

    /**
     * Ratio list built in onCreate, where it is used only to find the view index of the saved
     * ratio.
     */
    private List<AspectRatioItem> ratioItems;

    /**
     * Current ratio choice, where -1 marks the original ratio; setRatio ignores -1, so after
     * onCreate only resetRatio sets it back to -1.
     */
    private float ratio;
    /**
     * Ratio read in onCreate, which onCancel writes back to preferences.
     */
    private float initialRatio;

    private MediaClip mediaClip;

    /**
     * Set while an animateRatioHint restore is pending. Without it, a second call within 500 ms
     * would capture the already lowered z-order (say 40 instead of 50) and lower it to 30; it
     * would then restore to 40.
     */
    private boolean isRestoring; // 是否正在恢复缩放状态
    /**
     * Built in onCreate and kept across one drag; onTouchEnd resets it so offsets from one gesture
     * do not carry into the next.
     */
    private ClipBoundsHelper clipBoundsHelper;


    public VideoRatioPresenter(SpeedView view) {
        super(view);
    }

    @Override
    public boolean onCreate(Intent intent, Bundle args, Bundle savedInstanceState) {
        // Returns false when there is no current clip, leaving ratio, clipBoundsHelper and
        // editedClipIndex unset.
        super.onCreate(intent, args, savedInstanceState);

        mediaClip = getCurrentClip();
        Logger.e("VideoRatioPresenter", "index=" + view.getSelectedIndex() + ", mMediaClip=" + mediaClip);
        if (mediaClip == null) {
            Logger.e("VideoRatioPresenter", "onPresenterCreated failed: mMediaClip == null");
            return false;
        }

        // 初始化比例；默认原始比例
        ratioItems = AspectRatioItem.createRatioItems(context);
        // With no stored value the default -1.0 selects the original ratio.
        ratio = AppPreferences.getPreferences(context).getFloat("VideoRatio", -1.0f);
        initialRatio = ratio;
        view.setSpeed(initialRatio);
        view.selectSpeedItem(AspectRatioItem.indexOfRatio(ratioItems, ratio));

        // The four sizes are given in dp (10, 20, 5, 10) and converted to pixels for the display.
        clipBoundsHelper = new ClipBoundsHelper(
                AppUtils.dpToPx(context, 10.0F),
                AppUtils.dpToPx(context, 20.0F),
                AppUtils.dpToPx(context, 5.0F),
                AppUtils.dpToPx(context, 10.0F)
        );

        // 背景
        if (mediaClip.getBlendMode() != -1) {
            // The view flag mirrors the blend mode: any value other than -1 gives true, and
            // setBackgroundColor later sets both back to -1 and false.
            view.setMute(true);
        } else {
            view.setMute(false);
        }

        editedClipIndex = timelineManager.indexOfClip(mediaClip);
        return true;
    }

    /**
     * Falls back to 1 when onCreate found no clip; otherwise returns the clip's layer index.
     */
    public int getClipType() {
        return mediaClip == null ? 1 : mediaClip.getLayerIndex();
    }

    @Override
    public String getTag() {
        return "VideoRatioPresenter";
    }

    /**
     * 缩放模式
     */
    public void setZoomLevel(int clipMode) {
        if (getCurrentClip() == null) {
            Logger.e("VideoRatioPresenter", "changeDisplayMode failed: mMediaClip == null");
            return;
        }

        // Mode 7 gives every clip the timeline aspect ratio as playback rate, or its reciprocal
        // while loop is enabled, so aspect 1.5 becomes about 0.667. Mode 1 uses
        // timelineManager.getSpeed instead, and other modes touch no clip but are still saved
        // below.
        if (clipMode == 7) {
            for (int i = 0; i < timelineManager.getClipCount(); i++) {
                MediaClip mediaClip = timelineManager.getClip(i);
                mediaClip.setPlaybackRate(
                        timelineManager.isLoopEnabled() ?
                                1.0/ timelineManager.getAspectRatio()
                                :timelineManager.getAspectRatio()
                );
                // updateMatrix follows each rate change so the clip's transform is rebuilt from
                // the new value.
                mediaClip.updateMatrix();
            }
        } else if (clipMode == 1){
            for (int i = 0; i < timelineManager.getClipCount(); i++) {
                MediaClip mediaClip = timelineManager.getClip(i);
                mediaClip.setPlaybackRate(timelineManager.getSpeed());
                mediaClip.updateMatrix();
            }
        }

        AppPreferences.setVideoPositionMode(context, clipMode);
    }

    /**
     * 比例
     */
    public void setRatio(float ratio) {
        // Picking the original ratio here changes nothing; resetRatio is the path that moves back
        // to -1.
        if (ratio == -1) { // 是否原始比例
            return;
        }

        // Disables timelineManager until resetRatio enables it again.
        timelineManager.setEnabled(false);
        view.setSpeed(ratio);
        setSpeed(ratio);
        this.ratio = ratio;
        // Mode 1 re-derives every clip's playback rate from timelineManager.getSpeed after the new
        // ratio has been passed to setSpeed.
        setZoomLevel(1);
    }

    /**
     * applyClipRatio scales by this canvasRect and divides clip positions by its width and height,
     * so both must be non-zero before any drag.
     */
    @Override
    protected void updateCanvasRect(Rect canvasSize, float aspectRatio) {
        // The same canvas rect goes to GlobalData.canvasRect, the view and helper, so all three
        // stay in step.
        canvasRect = ClipRectHelper.calculateCanvasRect(canvasSize, aspectRatio, DimensionUtils.getScreenSize(context));
        GlobalData.canvasRect.set(canvasRect);
        view.setPreviewSize(canvasRect.width(), canvasRect.height());
        helper.adjustRatio(canvasRect, false);
    }

    /**
     * Pauses playback, writes initialRatio back to preferences and returns false, unlike onApply.
     */
    public boolean onCancel() {
        selectClip();
        timelineView.requestRender();

        if (getCurrentClip() != null) {
            getCurrentClip();
        }

        if (videoPlayer != null) {
            videoPlayer.pause();
        }

        // 恢复初始状态
        AppPreferences.setVideoRatio(context, initialRatio);
        view.showFragment(VideoRatioFragment.class);
        return false;
    }

    public boolean onApply() {
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
        // Preferences are written only when a current clip exists; resetTimeline and closing run
        // in either case.
        if (getCurrentClip() != null) {
            Logger.e("VideoRatioPresenter", "processApply failed: currentClip == null");
            AppPreferences.setLastBackgroundColor(context, getCurrentClip().getBackgroundColor());
            AppPreferences.setLastBlurLevel(context, getCurrentClip().getBlendMode());
            // ratio may still be -1 here, which stores the original-ratio choice.
            AppPreferences.setVideoRatio(context, ratio);
        }
        resetTimeline();
        view.showFragment(VideoRatioFragment.class);
        return true;
    }

    /**
     * x and y go straight to clipBoundsHelper together with the clip's translation and display
     * rect, both kept as fractions of the canvas. Example: translation x 0.25 on an 800-pixel-wide
     * canvas becomes 200 before adjustPosition, and a returned x of 240 is passed to translate as
     * 0.3.
     */
    @Override
    public void applyClipRatio(float x, float y) {
        if (mediaClip == null) return;

        PointF clipTrans = getCurrentClip().getTranslation();
        RectF displayRect = getCurrentClip().getDisplayRect();

        clipTrans.x *= canvasRect.width();
        clipTrans.y *= canvasRect.height();

        displayRect.left *= canvasRect.width();
        displayRect.right *= canvasRect.width();
        displayRect.top *= canvasRect.height();
        displayRect.bottom *= canvasRect.height();

        PointF clipPos = clipBoundsHelper.adjustPosition(x, y, clipTrans.x, clipTrans.y, displayRect, canvasRect);

        // The two view flags are the negation of the helper's offset flags; onTouchEnd sets both
        // back to false.
        view.setReverse(!clipBoundsHelper.hasHorizontalOffset());
        view.setLoop(!clipBoundsHelper.hasVerticalOffset());

        // 变换
        getCurrentClip().translate(
                clipPos.x / canvasRect.width(),
                clipPos.y / canvasRect.height()
        );

        timelineView.requestRender();
    }

    /**
     * Ends a gesture by clearing the helper state and both view flags, so the next drag starts
     * fresh.
     */
    public void onTouchEnd() {
        clipBoundsHelper.reset();

        view.setReverse(false);
        view.setLoop(false);
    }

    /**
     * Clips with layer index 7 are skipped. The slider value is shifted by 50, so 50 gives z-order
     * 0 (the value resetRatio sets) and 70 gives 20.
     */
    public void setZoom(int zoom) {
        if (mediaClip != null && mediaClip.getLayerIndex() != 7) {
            mediaClip.setZOrder(zoom - 50);
            mediaClip.updateMatrix();
            timelineView.requestRender();
        }
    }

    public void setLockAspect(boolean lockAspect) {
        if (mediaClip == null) return;
        view.setMute(lockAspect);

        // Read from the edited clip before the loop, whose local variable shadows the field. Blend
        // mode -1 switches every clip to 3, and anything else switches every clip to -1;
        // lockAspect only sets the view flag and does not pick the mode.
        int blurIndex = mediaClip.getBlendMode() != -1 ? -1 : 3;
        for (int i = 0; i < timelineManager.getClipCount(); i++) {
            MediaClip mediaClip = timelineManager.getClip(i);
            if (mediaClip != null) {
                mediaClip.setBlendMode(blurIndex);
            }
        }

        timelineView.requestRender();
        animateRatioHint(); // 提示比例
    }

    /**
     * 纯色
     * @param color int
     */
    public boolean setBackgroundColor(int color) {
        // Every clip gets blend mode -1 plus the given colour, matching the view flag set to
        // false; returns false only when onCreate found no clip.
        if (mediaClip == null) {
            Logger.e("VideoRatioPresenter", "processBackgroundColorChanged failed: currentClip == null");
            return false;
        }

        for (int i = 0; i < timelineManager.getClipCount(); i++) {
            MediaClip mediaClip = timelineManager.getClip(i);
            if (mediaClip != null) {
                mediaClip.setBlendMode(-1);
                mediaClip.setBackgroundColor(color);
            }
        }
        view.setMute(false);
        timelineView.requestRender();
        animateRatioHint(); // 提示比例
        return true;
    }

    /**
     * Decides whether the chosen ratio equals the clip's own shape and, if so, lowers the z-order
     * by 10 for 500 ms. With ratio -1 the test is z-order equal to fit mode, and layer index 2
     * always counts as original. Otherwise source width/height (swapped when rotated 90 or 270)
     * must lie within 1 percent of ratio: 1920x1080 gives 1.778, and a ratio of 1.78 differs by
     * about 0.1 percent, so it counts.
     */
    private void animateRatioHint() {
        boolean isOriginal = false;

        // 是否原始比例
        if (ratio == -1) {
            isOriginal = mediaClip.getZOrder() == mediaClip.getFitMode();
        } else {
            if (mediaClip.getLayerIndex() == 2) {
                isOriginal = true;
            } else {
                VideoFileInfo videoInfo = mediaClip.getFileInfo();
                double resourceRatio = -1;
                if (videoInfo.getWidth() > 0) {
                    int rotation = mediaClip.getRotation();
                    resourceRatio = videoInfo.getWidth() * 1.0f / videoInfo.getHeight();
                    if (rotation % 180 != 0) {
                        resourceRatio = 1.0 / resourceRatio;
                    }
                }
                double diff = Math.abs(resourceRatio - ratio) / resourceRatio;
                final float precise = 0.01f;
                // The resourceRatio > 0 test is needed because with a zero width resourceRatio
                // stays -1, which makes diff negative, and that alone would pass the 0.01 check.
                if (resourceRatio > 0 && diff <= precise) {
                    isOriginal = true;
                }
            }
        }

        if (!isOriginal || isRestoring) return;

        // 提示比例
        isRestoring = true;
        // The z-order is captured before lowering it by 10 so the delayed task restores the exact
        // starting value.
        int clipMode = mediaClip.getZOrder();
        mediaClip.setZOrder(clipMode - 10);
        mediaClip.updateMatrix();
        timelineView.requestRender();
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one; the restore runs 500 ms later and then clears isRestoring.
        new Handler().postDelayed(() -> {
            mediaClip.setZOrder(clipMode);
            mediaClip.updateMatrix();
            timelineView.requestRender();

            isRestoring = false;
        }, 500);
    }

    /**
     * Re-enables timelineManager and returns the clip to z-order 0 with ratio -1, without touching
     * preferences. If ratio is already -1, only the z-order is reset. For the first clip, setSpeed
     * gets the timeline aspect ratio and loop is turned off; otherwise setSpeed gets the aspect
     * ratio, or its reciprocal while loop is enabled (aspect 1.5 with loop on gives about 0.667).
     */
    public void resetRatio() {
        MediaClip currentClip = getCurrentClip();
        if (currentClip == null) {
            return;
        }

        timelineManager.setEnabled(true);
        view.setSpeed(-1.0F);

        int index = timelineManager.indexOfClip(currentClip);
        /**
         * 更改第一个clip比例时，切换为原始比例，画布大小需要改变
         */
        if (this.ratio == -1) {
            currentClip.setZOrder(0);
            currentClip.updateMatrix();
            timelineView.requestRender();
        } else if (index == 0) {
            setSpeed((float)timelineManager.getAspectRatio());
            timelineManager.setLoopEnabled(false);
            this.ratio = -1;
            currentClip.setZOrder(0);
            currentClip.updateMatrix();
            timelineView.requestRender();
        } else {
            if (timelineManager.isLoopEnabled()){
                setSpeed((float)(1.0 / timelineManager.getAspectRatio()));
            } else {
                setSpeed((float)timelineManager.getAspectRatio());
            }
            this.ratio = -1;
            currentClip.setZOrder(0);
            currentClip.updateMatrix();
            timelineView.requestRender();
        }

    }


}
