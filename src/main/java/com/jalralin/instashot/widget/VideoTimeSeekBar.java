/*
 * Draws a trim range over a strip of clip thumbnails with two draggable handles and reports
 * changes to an OnHandleListener. Handle positions are kept as startRatio and endRatio, fractions
 * of the track width (view width minus rightMargin) offset by sidePadding; onTouchEvent turns
 * touch x into these ratios and onDraw turns them back into pixels the same way. onDraw does
 * nothing until setClip supplies a clip; then it draws an optional text bubble above the dragged
 * handle, the selection over the thumbnails and the handles, through drawSelection, drawHandles
 * and thumbnail hooks that VideoSplitTimeSeekBar overrides. Thumbnails are laid out on the first
 * draw and loaded by a background ThumbnailLoadTask that release cancels.
 */
package com.jalralin.instashot.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalralin.graphicproc.graphicsitems.BaseAsyncTask;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.utils.AppUtils;

import tv.danmaku.ijk.media.player.ijkgrab.IjkThumbnailGrab;

import videoeditor.videomaker.videostars.starvideos.R;

@TargetApi(10)
public class VideoTimeSeekBar extends View {

    public interface OnHandleListener {
        void onStartRatioChanged(float ratio);

        void onRangeChanged();

        void onDragStarted(boolean startHandle);

        void onDragEnded(boolean startHandle);
    }

    public interface OnPositionListener {
        void onPositionChanged(int time);
    }

    protected OnHandleListener handleListener;
    OnPositionListener positionListener;
    /**
     * Set when loading starts and cleared only by release, so at most one load runs per view until
     * released.
     */
    protected BaseAsyncTask<Void, Integer, Boolean> thumbnailTask;
    protected IjkThumbnailGrab thumbnailGrab;
    protected long trimStart;
    protected long trimEnd;
    /**
     * Touch updates keep 0 <= startRatio <= endRatio <= 1, while setStartRatio and setEndRatio
     * store values unchecked.
     */
    protected float startRatio;
    protected float endRatio;
    protected long mediaOffset;
    protected boolean startDragging;
    protected boolean endDragging;
    protected int sidePadding;
    protected int lineInset;
    protected int strokeWidth;
    protected int circleRadius;
    protected Paint linePaint;
    protected MediaClip clip;
    protected float aspectRatio;
    protected Paint maskPaint;
    protected int rotation;
    protected int mediaKind;
    protected String filePath;
    protected TextPaint textPaint;
    /**
     * Shown in a bubble only while a handle is being dragged.
     */
    protected String text;
    protected int textPadding;
    protected int rightMargin;
    protected int topOffset;
    protected int thumbWidth;
    protected int thumbHeight;
    /**
     * 0 means the thumbnail grid is not computed yet; drawThumbnails fills thumbWidth,
     * thumbHeight, timePerThumb and thumbCount on the first draw.
     */
    protected int thumbCount;
    protected long timePerThumb;
    protected long totalDuration;
    protected long offsetTime;

    /**
     * All three constructors set the same defaults; flag 3 is ANTI_ALIAS_FLAG |
     * FILTER_BITMAP_FLAG. initView runs last because it configures these paints.
     */
    public VideoTimeSeekBar(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.thumbWidth = 0;
        this.thumbHeight = 0;
        this.thumbCount = 0;
        this.timePerThumb = 0;
        this.totalDuration = 0;
        this.rotation = 0;
        this.filePath = null;
        this.startRatio = 0.0f;
        this.endRatio = 1.0f;
        this.startDragging = false;
        this.endDragging = false;
        this.clip = null;
        this.aspectRatio = 1.0f;
        this.linePaint = new Paint(3);
        this.maskPaint = new Paint(3);
        this.textPaint = new TextPaint(3);
        initView(context);
    }

    public VideoTimeSeekBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.thumbWidth = 0;
        this.thumbHeight = 0;
        this.thumbCount = 0;
        this.timePerThumb = 0;
        this.totalDuration = 0;
        this.rotation = 0;
        this.filePath = null;
        this.startRatio = 0.0f;
        this.endRatio = 1.0f;
        this.startDragging = false;
        this.endDragging = false;
        this.clip = null;
        this.aspectRatio = 1.0f;
        this.linePaint = new Paint(3);
        this.maskPaint = new Paint(3);
        this.textPaint = new TextPaint(3);
        initView(context);
    }

    public VideoTimeSeekBar(Context context) {
        super(context);
        this.thumbWidth = 0;
        this.thumbHeight = 0;
        this.thumbCount = 0;
        this.timePerThumb = 0;
        this.totalDuration = 0;
        this.rotation = 0;
        this.filePath = null;
        this.startRatio = 0.0f;
        this.endRatio = 1.0f;
        this.startDragging = false;
        this.endDragging = false;
        this.clip = null;
        this.aspectRatio = 1.0f;
        this.linePaint = new Paint(3);
        this.maskPaint = new Paint(3);
        this.textPaint = new TextPaint(3);
        initView(context);
    }

    /**
     * Runs from the constructor, so an override executes before the subclass's constructor body
     * and field initializers; overrides call super first because they use strokeWidth and
     * maskPaint set up here.
     */
    protected void initView(Context context) {
        this.linePaint.setColor(context.getResources().getColor(R.color.tint_selected_color));
        this.textPaint.setColor(-8355712);
        this.textPaint.setTextSize((float) AppUtils.dpToPx(context, 12));
        this.textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf"));
        this.lineInset = AppUtils.dpToPx(context, 2.0f);
        this.strokeWidth = AppUtils.dpToPx(context, 4.0f);
        this.circleRadius = AppUtils.dpToPx(context, 10.0f);
        this.textPadding = AppUtils.dpToPx(context, 12.0f);
        this.sidePadding = AppUtils.dpToPx(context, 16.0f);
        this.rightMargin = AppUtils.dpToPx(context, 36.0f);
        this.topOffset = AppUtils.dpToPx(context, 22.0f);
    }

    public final float getStartRatio() {
        return this.startRatio;
    }

    public final float getEndRatio() {
        return this.endRatio;
    }

    /**
     * Always returns true, consuming every gesture. Handle x positions are recomputed from the
     * current ratios on each event, truncated to whole pixels as in onDraw.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (motionEvent != null) {
            float trackWidth = (float) (getMeasuredWidth() - this.rightMargin);
            float startX = ((float) ((int) (this.startRatio * trackWidth))) + ((float) this.sidePadding);
            float endX = ((float) ((int) (this.endRatio * trackWidth))) + ((float) this.sidePadding);
            // 0 is down, 1 up, 2 move and 3 cancel; the masked action ignores the pointer index.
            switch (MotionEventCompat.getActionMasked(motionEvent)) {
                case 0: {
                    float x = motionEvent.getX();
                    float startDistance = Math.abs(x - startX);
                    float endDistance = Math.abs(x - endX);
                    // The nearer handle wins. When both sit at the right end (ratios >= 1) the
                    // start handle is chosen, since only it can move left; when both sit at the
                    // left end (ratios <= 0) the end handle is chosen.
                    if (!(startDistance < endDistance) && (!(this.startRatio >= 1.0f) || !(this.endRatio >= 1.0f))) {
                        if (!(startDistance > endDistance) && (!(this.startRatio <= 0.0f) || !(this.endRatio <= 0.0f))) {
                            // Equal distances with the handles stacked elsewhere: a touch left of
                            // them drags the start handle, any other the end handle.
                            if (startDistance == endDistance) {
                                if (x < startX) {
                                    this.startDragging = true;
                                    notifyStartDrag(true);
                                    updateStartHandle(trackWidth, endX, x);
                                    ViewCompat.postInvalidateOnAnimation(this);
                                    break;
                                }
                                if (x >= startX) {
                                    this.endDragging = true;
                                    notifyStartDrag(false);
                                    updateEndHandle(trackWidth, startX, x);
                                    ViewCompat.postInvalidateOnAnimation(this);
                                }
                            }
                            break;
                        }
                        this.endDragging = true;
                        notifyStartDrag(false);
                        updateEndHandle(trackWidth, startX, x);
                        ViewCompat.postInvalidateOnAnimation(this);
                        break;
                    }
                    this.startDragging = true;
                    notifyStartDrag(true);
                    updateStartHandle(trackWidth, endX, x);
                    ViewCompat.postInvalidateOnAnimation(this);
                    break;
                }
                case 1:
                case 3:
                    // A press sets at most one of the two flags; up and cancel both end that drag
                    // and report onDragEnded.
                    if (this.startDragging) {
                        this.startDragging = false;
                        notifyEndDrag(true);
                        ViewCompat.postInvalidateOnAnimation(this);
                        break;
                    }
                    if (this.endDragging) {
                        this.endDragging = false;
                        notifyEndDrag(false);
                        ViewCompat.postInvalidateOnAnimation(this);
                    }
                    break;
                case 2: {
                    float x = motionEvent.getX();
                    motionEvent.getY();
                    // Moves go to whichever handle was chosen on down; moves without a drag are
                    // ignored.
                    if (this.startDragging) {
                        updateStartHandle(trackWidth, endX, x);
                        ViewCompat.postInvalidateOnAnimation(this);
                        break;
                    }
                    if (this.endDragging) {
                        updateEndHandle(trackWidth, startX, x);
                        ViewCompat.postInvalidateOnAnimation(this);
                    }
                    break;
                }
                default:
                    break;
            }
        }
        return true;
    }

    // Moves the end handle, keeping it between the start handle and the track end.
    protected void updateEndHandle(float trackWidth, float startX, float touchX) {
        float endX = startX;
        if (!(touchX < startX)) {
            if (touchX > ((float) this.sidePadding) + trackWidth) {
                endX = trackWidth + ((float) this.sidePadding);
            } else {
                endX = touchX;
            }
        }
        // E.g. trackWidth 1000, sidePadding 48 and touch 548 give endRatio 0.5; a touch left of
        // the start handle pins it there. This path reports onRangeChanged, while start moves
        // report onStartRatioChanged.
        this.endRatio = (endX - ((float) this.sidePadding)) / trackWidth;
        notifyRangeChanged();
    }

    // Moves the start handle, keeping it between the track start and the end handle.
    private void updateStartHandle(float trackWidth, float endX, float touchX) {
        float startX = endX;
        if (touchX < ((float) this.sidePadding)) {
            startX = (float) this.sidePadding;
        } else if (!(touchX > endX)) {
            if (touchX > ((float) this.sidePadding) + trackWidth) {
                startX = trackWidth + ((float) this.sidePadding);
            } else {
                startX = touchX;
            }
        }
        // E.g. trackWidth 1000 and sidePadding 48: touch 20 clamps to 48, giving 0, and a touch
        // past the end handle gives endRatio.
        this.startRatio = (startX - ((float) this.sidePadding)) / trackWidth;
        float ratio = this.startRatio;
        if (this.handleListener != null) {
            this.handleListener.onStartRatioChanged(ratio);
        }
    }

    protected void notifyRangeChanged() {
        if (this.handleListener != null) {
            this.handleListener.onRangeChanged();
        }
    }

    private void notifyStartDrag(boolean startHandle) {
        if (this.handleListener != null) {
            this.handleListener.onDragStarted(startHandle);
        }
    }

    private void notifyEndDrag(boolean startHandle) {
        if (this.handleListener != null) {
            this.handleListener.onDragEnded(startHandle);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.clip != null) {
            // This trackWidth uses a 36dp margin, the same as the rightMargin used for touch
            // handling.
            int trackWidth = getMeasuredWidth() - AppUtils.dpToPx(getContext(), 36.0f);
            int startX = ((int) (((float) trackWidth) * this.startRatio)) + this.sidePadding;
            int endX = ((int) (((float) trackWidth) * this.endRatio)) + this.sidePadding;
            // The bubble appears only while a handle is dragged.
            if (!TextUtils.isEmpty(this.text)) {
                canvas.save();
                // Clipped to the band above the track; drawSelection and drawHandles translate by
                // topOffset to draw below it.
                canvas.clipRect(0, 0, getMeasuredWidth(), this.topOffset);
                TextPaint textPaint = this.textPaint;
                String str = this.text;
                float measureText = str == null ? 0.0f : textPaint.measureText(str);
                // maskPaint is shared with drawSelection, so this color stays on it until another
                // draw sets a new one.
                this.maskPaint.setColor(-438181407);
                int bubbleHeight = this.topOffset - this.strokeWidth;
                if (this.startDragging) {
                    // Centered on the handle line (startX + lineInset) and as wide as the text
                    // plus bubbleHeight, half a height for each rounded end; near an edge it
                    // shifts to stay circleRadius inside the view. E.g. text 100, bubbleHeight 40,
                    // circleRadius 20 and line at 14: left would be -56, so it becomes 20 and
                    // right 160.
                    float left = this.lineInset + startX - measureText / 2.0f - bubbleHeight / 2;
                    float right = this.lineInset + startX + measureText / 2.0f + bubbleHeight / 2;
                    if (left <= this.circleRadius) {
                        left = this.circleRadius;
                        right = this.circleRadius + measureText + bubbleHeight;
                    } else if (right >= getMeasuredWidth() - this.circleRadius) {
                        right = getMeasuredWidth() - this.circleRadius;
                        left = getMeasuredWidth() - this.circleRadius - measureText - bubbleHeight;
                    }
                    canvas.drawRoundRect(new RectF(left, 0.0f, right, (float) bubbleHeight), (float) (bubbleHeight / 2), (float) (bubbleHeight / 2), this.maskPaint);
                    // Text starts half a bubble height in from the left edge, with its baseline at
                    // topOffset - 2 * strokeWidth.
                    canvas.drawText(this.text, left + ((float) (bubbleHeight / 2)), (float) (this.topOffset - (this.strokeWidth * 2)), this.textPaint);
                }
                if (this.endDragging) {
                    float left = this.lineInset + endX - measureText / 2.0f - bubbleHeight / 2;
                    float right = this.lineInset + endX + measureText / 2.0f + bubbleHeight / 2;
                    if (left <= this.circleRadius) {
                        left = this.circleRadius;
                        right = measureText + this.circleRadius + bubbleHeight;
                    } else if (right >= getMeasuredWidth() - this.circleRadius) {
                        right = getMeasuredWidth() - this.circleRadius;
                        left = getMeasuredWidth() - this.circleRadius - measureText - bubbleHeight;
                    }
                    canvas.drawRoundRect(new RectF(left, 0.0f, right, (float) bubbleHeight), (float) (bubbleHeight / 2), (float) (bubbleHeight / 2), this.maskPaint);
                    canvas.drawText(this.text, left + ((float) (bubbleHeight / 2)), (float) (this.topOffset - (this.strokeWidth * 2)), this.textPaint);
                }
                canvas.restore();
            }
            // Handles are drawn last so their circles sit on top of the frame.
            drawSelection(canvas, trackWidth, startX, endX);
            drawHandles(canvas, startX, endX);
        }
    }

    /**
     * Draws the thumbnails in track coordinates, dims the parts left of startX and right of the
     * end bar with half-transparent black (Integer.MIN_VALUE is 0x80000000), then frames the
     * selection with strokeWidth bars on all four sides. The clip's right edge, trackWidth + 20dp,
     * matches up to dp rounding the outer edge of the end bar at ratio 1 (16dp padding plus 4dp
     * stroke).
     */
    protected void drawSelection(Canvas canvas, int trackWidth, int startX, int endX) {
        canvas.save();
        canvas.translate(0.0f, (float) this.topOffset);
        canvas.clipRect(this.sidePadding, 0, AppUtils.dpToPx(getContext(), 20.0f) + trackWidth, getTrackHeight());
        drawThumbnails(canvas);
        this.maskPaint.setColor(Integer.MIN_VALUE);
        canvas.drawRect((float) this.sidePadding, 0.0f, (float) startX, (float) getTrackHeight(), this.maskPaint);
        // Dimming starts after the end bar so the bar itself keeps its color.
        canvas.drawRect((float) (this.strokeWidth + endX), 0.0f, (float) ((this.sidePadding + trackWidth) + this.strokeWidth), (float) getTrackHeight(), this.maskPaint);
        canvas.drawRect((float) startX, 0.0f, (float) (this.strokeWidth + startX), (float) getTrackHeight(), this.linePaint);
        canvas.drawRect((float) endX, 0.0f, (float) (this.strokeWidth + endX), (float) getTrackHeight(), this.linePaint);
        canvas.drawRect((float) startX, 0.0f, (float) (this.strokeWidth + endX), (float) this.strokeWidth, this.linePaint);
        canvas.drawRect((float) startX, (float) (getTrackHeight() - this.strokeWidth), (float) (this.strokeWidth + endX), (float) getTrackHeight(), this.linePaint);
        canvas.restore();
    }

    /**
     * lineInset (2dp) is half of strokeWidth (4dp), so each circle is centered on its bar, halfway
     * down the track.
     */
    protected void drawHandles(Canvas canvas, int startX, int endX) {
        canvas.save();
        canvas.translate(0.0f, (float) this.topOffset);
        canvas.clipRect(0, 0, getMeasuredWidth(), getTrackHeight());
        canvas.drawCircle((float) (this.lineInset + startX), ((float) getTrackHeight()) / 2.0f, (float) this.circleRadius, this.linePaint);
        canvas.drawCircle((float) (this.lineInset + endX), ((float) getTrackHeight()) / 2.0f, (float) this.circleRadius, this.linePaint);
        canvas.restore();
    }

    /**
     * No clamping or listener call happens here; the value is drawn as given.
     */
    public final void setStartRatio(float ratio) {
        this.startRatio = ratio;
        invalidate();
    }

    public final void setEndRatio(float ratio) {
        this.endRatio = ratio;
        invalidate();
    }

    /**
     * clip must not be null, as it is dereferenced at once. With a null file path only the clip is
     * stored and the other fields keep earlier values. thumbCount is not reset, so the grid
     * computed on the first draw from the totalDuration of that time stays.
     */
    public final void setClip(MediaClip clip) {
        this.clip = clip;
        if (this.clip.getFileInfo().getPath() != null) {
            this.filePath = AppUtils.resolvePath(this.clip.getFileInfo().getPath());
            this.rotation = this.clip.getRotation();
            this.mediaKind = clip.getMediaKind();
            this.trimStart = clip.getStartTime();
            this.trimEnd = clip.getEndTime();
            this.totalDuration = getDuration();
            this.offsetTime = clip.getClipStart();
            this.mediaOffset = clip.getTimelineOffset();
            // Rotation by 90 or 270 swaps width and height; e.g. 1920x1080 rotated 90 gives
            // 0.5625.
            if (this.rotation % 180 == 0) {
                this.aspectRatio = (((float) this.clip.getWidth()) * 1.0f) / ((float) this.clip.getHeight());
            } else {
                this.aspectRatio = (((float) this.clip.getHeight()) * 1.0f) / ((float) this.clip.getWidth());
            }
        }
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Divided by 1000; getThumbTime multiplies by 1000 again.
     */
    protected long getDuration() {
        return this.clip.getDuration() / 1000;
    }

    public final void setHandleListener(OnHandleListener onHandleListener) {
        this.handleListener = onHandleListener;
    }

    public final void setPositionListener(OnPositionListener onPositionListener) {
        this.positionListener = onPositionListener;
    }

    /**
     * Clearing the task also lets the next draw start a new load if thumbnails are still missing.
     */
    public final void release() {
        if (this.thumbnailTask != null) {
            this.thumbnailTask.cancel();
            this.thumbnailTask = null;
        }
    }

    // Starts loading thumbnails if some are missing, otherwise draws them along the track.
    protected final void drawThumbnails(Canvas canvas) {
        if (this.thumbCount == 0) {
            this.thumbWidth = AppUtils.dpToPx(getContext(), 48.0f);
            this.thumbHeight = getTrackHeight();
            // E.g. width 1080, sidePadding 48 and thumbWidth 144 give visibleCount 984 / 144 = 6;
            // a duration of 12000 gives timePerThumb 2000 and thumbCount 7, the extra one filling
            // the partial slot at the end. visibleCount must be at least 1, since it divides
            // totalDuration.
            int visibleCount = (getMeasuredWidth() - (this.sidePadding * 2)) / this.thumbWidth;
            this.timePerThumb = this.totalDuration / ((long) visibleCount);
            this.thumbCount = visibleCount + 1;
        }
        // The frame that starts loading draws no thumbnails; later frames draw whichever bitmaps
        // are ready, skipping missing or recycled ones.
        if (getThumbnailCount() < this.thumbCount && this.thumbnailTask == null) {
            this.thumbnailTask = new ThumbnailLoadTask(this);
            this.thumbnailTask.execute(new Void[0]);
            return;
        }
        for (int i = 0; i < this.thumbCount; i++) {
            Bitmap thumbnail = getThumbnail(i);
            if (thumbnail != null && !thumbnail.isRecycled()) {
                // Thumbnails sit side by side from sidePadding, each thumbWidth wide.
                canvas.drawBitmap(thumbnail, (float) (this.sidePadding + (this.thumbWidth * i)), 0.0f, null);
            }
        }
    }

    /**
     * E.g. timePerThumb 2000 and index 3 give 6,000,000 + offsetTime.
     */
    protected long getThumbTime(int index) {
        return (((long) (this.timePerThumb * ((long) index))) * 1000) + this.offsetTime;
    }

    public final void setText(String str) {
        this.text = str;
    }

    /**
     * Leaves topOffset above for the bubble and circleRadius below; e.g. height 200, circleRadius
     * 30 and topOffset 66 give 104.
     */
    protected final int getTrackHeight() {
        return (getMeasuredHeight() - this.circleRadius) - this.topOffset;
    }

    /**
     * The default store is the clip's bitmap cache; VideoSplitTimeSeekBar redirects this and the
     * two methods below to the clip's thumbnail store.
     */
    protected Bitmap getThumbnail(int index) {
        return this.clip.getBitmap(index);
    }

    protected int getThumbnailCount() {
        return this.clip.getBitmapCount();
    }

    protected void putThumbnail(int index, Bitmap bitmap) {
        this.clip.putBitmap(index, bitmap);
    }
}
