/*
 * Presenter for cropping the current timeline clip on a ThumbnailView that shows a crop rectangle
 * and a list of ratio presets. onCreate snapshots the clip's crop properties, a copy of the clip,
 * and the timeline's getSpeed and aspect ratio values. It then clears the clip's crop so the full
 * frame shows, and lays out the canvas and rectangle from the snapshot. Mirror and rotate change
 * the clip and take the snapshot again. cancelCrop restores the onCreate state, while applyCrop
 * writes the view's rectangle back to the clip and may change the timeline ratios. All snapshots
 * round-trip through the instance Bundle as Gson JSON.
 */
package com.jalralin.mvp.presenter2;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Size;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.encoder.MatrixUtils;
import com.jalralin.instashot.adapter.CropRatioItem;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.data.ItemAdapter;
import com.jalralin.instashot.videoengine.MediaClipInfo;
import com.jalralin.mvp.view.ThumbnailView;
import com.jalralin.utils.Analytics;
import com.jalralin.utils.ReportLogger;
import com.google.gson.Gson;

import java.util.List;

public final class CropPresenter extends EditedClipPresenter<ThumbnailView> {
    /**
     * Presets built in onCreate; getCropItemIndex looks up the current crop's ratioIndex in this
     * list.
     */
    private List<CropRatioItem> cropItems;
    /**
     * Crop state that drives the rectangle, held as fractions of the canvas size;
     * onSaveInstanceState overwrites it with the view's latest rectangle.
     */
    private ItemAdapter currentCropProperty;
    /**
     * Starts as the timeline's getSpeed value and is inverted on every rotation in flipCrop.
     */
    private double displayRatio;
    /**
     * Crop properties captured when editing begins and again after each mirror or rotate.
     */
    private ItemAdapter originalCropProperty;
    /**
     * Clip copy that applyCrop restores before setting the crop, so values changed on the clip
     * while editing are discarded; it is taken again after each mirror or rotate so those changes
     * survive.
     */
    private MediaClipInfo oldMediaClipInfo;
    /**
     * Timeline getSpeed value from onCreate; cancelCrop restores it, and applyCrop uses it when
     * the single-clip branch does not apply.
     */
    private double oldDisplayRatio;
    private double oldOriginalModeRatio;
    /**
     * Clip state from onCreate; unlike oldMediaClipInfo it is never replaced by backupCropState,
     * so cancel also undoes any mirror or rotation.
     */
    private MediaClipInfo restoreMediaClipInfo;
    
    public CropPresenter(ThumbnailView view) {
        super(view);
    }
    
    @Override
    public final String getTag() {
        return "VideoCropPresenter";
    }
    
    @Override
    public final boolean onCreate(Intent intent, Bundle savedInstanceState, Bundle args) {
        super.onCreate(intent, savedInstanceState, args);
        this.cropItems = CropRatioItem.buildRatioList(this.context);
        MediaClip mediaClip = getCurrentClip();
        if (mediaClip == null) {
            return false;
        }
        // Snapshots are taken only when args is null; in any other case the fields keep whatever
        // values they already hold, such as those set by onRestoreInstanceState.
        if (args == null) {
            try {
                // A failed clone is only logged and leaves the property null, which
                // getCropItemIndex treats as preset 0.
                this.originalCropProperty = (ItemAdapter) mediaClip.getEffectProps().clone();
                this.currentCropProperty = (ItemAdapter) mediaClip.getEffectProps().clone();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            this.oldMediaClipInfo = mediaClip.copy();
            this.restoreMediaClipInfo = this.oldMediaClipInfo;
            this.oldDisplayRatio = this.timelineManager.getSpeed();
            this.displayRatio = this.oldDisplayRatio;
            this.oldOriginalModeRatio = this.timelineManager.getAspectRatio();
        }
        // Clears the clip's crop so the whole frame is rendered during editing; the saved copies
        // keep the real crop for apply and cancel.
        mediaClip.setEffectProps(new ItemAdapter());
        resetAndApply(this.timelineManager.indexOfClip(mediaClip));
        setUpMediaClipInfoForCrop(mediaClip);
        setupCropImageView(mediaClip);
        ((ThumbnailView) this.view).setColumns(getCropItemIndex());
        // Timeline touch stays off for the whole crop session; onDestroy turns it back on.
        this.timelineView.setTouchEnabled(false);
        ((ThumbnailView) this.view).requestRender(1);
        return true;
    }
    
    /**
     * Resets the clip's matrix and passes its displayed aspect ratio to setSpeed, so the canvas
     * matches the uncropped frame.
     */
    private void setUpMediaClipInfoForCrop(final MediaClip mediaClip) {
        if (mediaClip == null) {
            Logger.error("VideoCropPresenter", "setUpMediaClipInfoForCrop failed: clip == null");
            return;
        }
        MatrixUtils.setIdentity(mediaClip.getMatrix());
        // A clip rotated by 90 or 270 degrees uses height over width: a 1920x1080 clip rotated 90
        // gives 1080/1920 = 0.5625, and unrotated it gives 1.778.
        this.setSpeed((mediaClip.getRotation() % 180 == 0) ? ((float) mediaClip.getWidth() / mediaClip.getHeight()) : ((float) mediaClip.getHeight() / mediaClip.getWidth()));
        this.timelineView.requestRender();
    }
    
    /**
     * Places the crop rectangle on the view's canvas by scaling the stored crop fractions by the
     * canvas size, for example left 0.1 on a 1000-pixel-wide canvas gives 100. It also passes the
     * selected preset's x:y ratio.
     */
    private void setupCropImageView(final MediaClip mediaClip) {
        if (mediaClip == null) {
            Logger.error("VideoCropPresenter", "setupCropImageView failed: mediaClip == null");
            return;
        }
        final Size canvasSize = ((ThumbnailView) this.view).getImageCache();
        final int item = getCropItemIndex();
        CropRatioItem ratioItem = null;
        if (this.currentCropProperty != null) {
            ratioItem = ((ThumbnailView) this.view).getAdapterItem(item);
        }
        // With no current crop, or no item from the view, the ratio is passed as 0:0.
        final int[] ratioXY = {
                (ratioItem != null) ? ratioItem.getRatioX() : 0,
                (ratioItem != null) ? ratioItem.getRatioY() : 0 };
        final int width = canvasSize.getWidth();
        final int height = canvasSize.getHeight();
        RectF rectF = null;
        if (this.currentCropProperty != null) {
            final ItemAdapter cropProperty = this.currentCropProperty;
            // An invalid crop leaves rectF null, and the null is passed on to setRectBounds.
            if (cropProperty.isValid()) {
                rectF = new RectF();
                rectF.left = cropProperty.left * width;
                rectF.top = cropProperty.top * height;
                rectF.right = width * cropProperty.right;
                rectF.bottom = cropProperty.bottom * height;
            }
        }
        ((ThumbnailView) this.view).setRectBounds(rectF, ratioXY[0], ratioXY[1], canvasSize.getWidth(), canvasSize.getHeight());
        ((ThumbnailView) this.view).setSpacing(item);
    }
    
    /**
     * Returns 0 when there is no valid crop, and the matching preset index when there is.
     */
    private int getCropItemIndex() {
        if (this.currentCropProperty == null || !this.currentCropProperty.isValid()) {
            return 0;
        }
        return CropRatioItem.indexOfRatio(this.cropItems, this.currentCropProperty.ratioIndex);
    }
    
    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putDouble("mOldDisplayRatio", this.oldDisplayRatio);
        outState.putDouble("mOldOriginalModeRatio", this.oldOriginalModeRatio);
        outState.putDouble("mDisplayRatio", this.displayRatio);
        final Gson gson = new Gson();
        if (this.originalCropProperty != null) {
            outState.putString("mOldCropProperty", gson.toJson(this.originalCropProperty));
        }
        // Takes the rectangle from the view before serializing, so unapplied edits survive a
        // restore.
        this.currentCropProperty = ((ThumbnailView) this.view).getAdapter();
        if (this.currentCropProperty != null) {
            outState.putString("mCurrentCropProperty", gson.toJson(this.currentCropProperty));
        }
        if (this.oldMediaClipInfo != null) {
            outState.putString("mOldMediaClipInfo", gson.toJson(this.oldMediaClipInfo));
        }
        if (this.restoreMediaClipInfo != null) {
            outState.putString("mRestoreMediaClipInfo", gson.toJson(this.restoreMediaClipInfo));
        }
    }
    
    @Override
    public final void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.oldDisplayRatio = savedInstanceState.getDouble("mOldDisplayRatio");
        this.oldOriginalModeRatio = savedInstanceState.getDouble("mOldOriginalModeRatio");
        // A missing display ratio falls back to the old ratio restored just above.
        this.displayRatio = savedInstanceState.getDouble("mDisplayRatio", this.oldDisplayRatio);
        final Gson gson = new Gson();
        final String string = savedInstanceState.getString("mOldCropProperty");
        // Each JSON value is parsed on its own; an empty value or a parse failure leaves that
        // field unchanged.
        if (!TextUtils.isEmpty((CharSequence)string)) {
            try {
                this.originalCropProperty = gson.fromJson(string, ItemAdapter.class);
            }
            catch (Throwable t) {
                ThrowableExtension.printStackTrace(t);
            }
        }
        final String string2 = savedInstanceState.getString("mCurrentCropProperty");
        if (!TextUtils.isEmpty((CharSequence)string2)) {
            try {
                this.currentCropProperty = gson.fromJson(string2, ItemAdapter.class);
            }
            catch (Throwable t) {
                ThrowableExtension.printStackTrace(t);
            }
        }
        final String string3 = savedInstanceState.getString("mOldMediaClipInfo");
        if (!TextUtils.isEmpty((CharSequence)string3)) {
            try {
                this.oldMediaClipInfo = gson.fromJson(string3, MediaClipInfo.class);
            }
            catch (Throwable t) {
                ThrowableExtension.printStackTrace(t);
            }
        }
        final String string4 = savedInstanceState.getString("mRestoreMediaClipInfo");
        if (!TextUtils.isEmpty((CharSequence)string4)) {
            try {
                this.restoreMediaClipInfo = gson.fromJson(string4, MediaClipInfo.class);
            }
            catch (Throwable t) {
                ThrowableExtension.printStackTrace(t);
            }
        }
    }
    
    /**
     * Restores the timeline values and the clip state from onCreate, then refreshes. Returns true
     * even when there is no current clip.
     */
    public final boolean cancelCrop() {
        ReportLogger.appendLog("VideoCrop:Crop:Cancel");
        Analytics.logEvent(this.context, "VideoCropPresenter", "Click", "Cancel");
        final MediaClip currentClip = getCurrentClip();
        if (currentClip != null) {
            this.timelineManager.setSpeed(this.oldDisplayRatio);
            this.timelineManager.setAspectRatio(this.oldOriginalModeRatio);
            currentClip.copyFrom(this.restoreMediaClipInfo);
        }
        this.refreshView();
        return true;
    }
    
    /**
     * Commits the view's rectangle, or an empty ItemAdapter when the view has none, to the current
     * clip, then sets the clip's speed and matrix. Returns false only when there is no current
     * clip.
     */
    public final boolean applyCrop() {
        ReportLogger.appendLog("VideoCrop:Crop:Apply");
        Analytics.logEvent(this.context, "VideoCropPresenter", "Click", "Apply");
        final MediaClip currentClip = this.getCurrentClip();
        if (currentClip == null) {
            return false;
        }
        ItemAdapter cropProperty;
        if ((cropProperty = ((ThumbnailView)this.view).getAdapter()) == null) {
            cropProperty = new ItemAdapter();
        }
        // Read before the branch below can clear the flag, so the single-clip check later still
        // sees the original state.
        final boolean timelineEnabled = this.timelineManager.isEnabled();
        // Only for the first clip while the flag is on: the timeline aspect ratio becomes the
        // cropped area's ratio, computed with width and height swapped for a clip rotated by 90 or
        // 270 degrees, and the flag is cleared.
        if (this.timelineManager.indexOfClip(currentClip) == 0 && this.timelineManager.isEnabled()) {
            float ratio = cropProperty.computeRatio(currentClip.getWidth(), currentClip.getHeight());
            if (currentClip.getRotation() % 180 != 0) {
                ratio = cropProperty.computeRatio(currentClip.getHeight(), currentClip.getWidth());
            }
            this.timelineManager.setEnabled(false);
            this.timelineManager.setAspectRatio(ratio);
            if (this.timelineManager.getClipCount() == 1) {
                this.timelineManager.setSpeed(ratio);
            }
        }
        // Resets the clip to the snapshot before the new crop and an identity matrix are set on
        // it.
        currentClip.copyFrom(this.oldMediaClipInfo);
        MatrixUtils.setIdentity(currentClip.getMatrix());
        currentClip.setEffectProps(cropProperty);
        if (currentClip.getOrientation() == 2) {
            currentClip.setZOrder(currentClip.getFitMode());
        }
        else {
            currentClip.setZOrder(0);
        }
        // With a single clip and the flag originally on, the new timeline aspect ratio is used. In
        // every other case the clip and timeline go back to the display ratio from onCreate.
        if (this.timelineManager.getClipCount() == 1 && timelineEnabled) {
            final float ratio = (float)this.timelineManager.getAspectRatio();
            this.setSpeed(ratio);
            currentClip.setPlaybackRate((double) ratio);
            this.timelineManager.setSpeed(this.timelineManager.getAspectRatio());
        }
        else {
            this.setSpeed((float)this.oldDisplayRatio);
            currentClip.setPlaybackRate(this.oldDisplayRatio);
            this.timelineManager.setSpeed(this.oldDisplayRatio);
        }
        currentClip.updateMatrix();
        Logger.error("VideoCropPresenter", "cropProperty=" + cropProperty);
        this.refreshView();
        return true;
    }
    
    /**
     * Flips the clip horizontally and snapshots the state again so apply keeps the flip. Then it
     * rebuilds the canvas and rectangle and reselects the preset at position.
     */
    public final void mirrorCrop(final int position) {
        final MediaClip currentClip = this.getCurrentClip();
        if (currentClip != null) {
            currentClip.flipHorizontal();
            this.timelineView.requestRender();
            this.backupCropState(currentClip);
            this.setUpMediaClipInfoForCrop(currentClip);
            this.setupCropImageView(currentClip);
            this.selectCropRatio(((ThumbnailView)this.view).getAdapterItem(position), position);
        }
    }
    
    /**
     * Rotates the clip 90 degrees. For the first clip with the flag on, the timeline aspect ratio
     * is inverted (16/9 becomes 9/16), and with more than one clip the flag is set to the negation
     * of isLoopEnabled.
     */
    public final void flipCrop(final int position) {
        final MediaClip currentClip = this.getCurrentClip();
        if (currentClip != null) {
            currentClip.rotate90();
            if (this.timelineManager.indexOfClip(currentClip) == 0 && this.timelineManager.isEnabled()) {
                this.timelineManager.setAspectRatio(1.0 / this.timelineManager.getAspectRatio());
                if (this.timelineManager.getClipCount() > 1) {
                    this.timelineManager.setEnabled(!this.timelineManager.isLoopEnabled());
                }
            }
            currentClip.updateMatrix();
            // Inverted along with the clip, e.g. 0.5625 becomes about 1.778, then applied to the
            // canvas.
            this.displayRatio = 1.0 / this.displayRatio;
            this.setSpeed((float)this.displayRatio);
            this.backupCropState(currentClip);
            ((ThumbnailView)this.view).notifyDataChanged();
            this.setUpMediaClipInfoForCrop(currentClip);
            this.setupCropImageView(currentClip);
            this.selectCropRatio(((ThumbnailView)this.view).getAdapterItem(position), position);
        }
    }
    
    /**
     * Re-captures the crop properties and clip copy from the clip's current state;
     * restoreMediaClipInfo is left alone, so cancel still returns to the onCreate state.
     */
    private void backupCropState(final MediaClip mediaClip) {
        try {
            this.originalCropProperty = (ItemAdapter) mediaClip.getEffectProps().clone();
            this.currentCropProperty = (ItemAdapter) mediaClip.getEffectProps().clone();
        }
        catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        this.oldMediaClipInfo = mediaClip.copy();
    }
    
    /**
     * cropRatioItem must be non-null because its ratio is read to scroll the view.
     */
    public final void selectCropRatio(final CropRatioItem cropRatioItem, final int position) {
        ((ThumbnailView)this.view).setSpacing(position);
        ((ThumbnailView)this.view).scrollTo(cropRatioItem.getRatioX(), cropRatioItem.getRatioY());
    }
    
    /**
     * Resizes the view's canvas rectangle for the given ratio, stores the ratio as the current
     * clip's playback rate and recomputes its matrix; a current clip must exist.
     */
    @Override
    public final void setSpeed(final float ratio) {
        this.updateCanvasRect(((ThumbnailView)this.view).getRect(), ratio);
        this.getCurrentClip().setPlaybackRate((double) ratio);
        this.getCurrentClip().updateMatrix();
    }
    
    /**
     * Ends the session: it clears the timeline's current clip, cancels any pending seek, turns
     * timeline touch back on and snapshots the player's current clip.
     */
    @Override
    public final boolean onDestroy() {
        super.onDestroy();
        if (this.timelineManager != null) {
            this.timelineManager.setCurrentClip(null);
        }
        if (this.videoPlayer != null) {
            this.videoPlayer.cancelSeek();
        }
        this.timelineView.setTouchEnabled(true);
        ((ThumbnailView)this.view).requestRender(1);
        if (this.videoPlayer != null && this.videoPlayer.getCurrentClip() != null) {
            this.backupCropState(this.videoPlayer.getCurrentClip());
        }
        return true;
    }
}
