/*
 * Turns the range bar into a single split-point picker: only the start handle moves, shown as a
 * dashed vertical line through the thumbnail strip with a circle on the track's bottom edge.
 * End-handle updates and range notifications are empty, so a drag reports only onStartRatioChanged
 * plus drag start and end. Thumbnails, their count and the duration come from the clip's thumbnail
 * store and getDuration2 instead of the base class's bitmap cache.
 */
package com.jalralin.instashot.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.jalralin.utils.AppUtils;

import videoeditor.videomaker.videostars.starvideos.R;

public class VideoSplitTimeSeekBar extends VideoTimeSeekBar {

    private Paint dashPaint;
    private Path linePath;

    public VideoSplitTimeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VideoSplitTimeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoSplitTimeSeekBar(Context context) {
        super(context);
    }

    @Override
    protected final void initView(Context context) {
        super.initView(context);
        // -1 is opaque white, used for the band behind the split line.
        this.maskPaint.setColor(-1);
        this.dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        this.dashPaint.setColor(context.getResources().getColor(R.color.tint_selected_color));
        this.dashPaint.setStyle(Paint.Style.STROKE);
        this.dashPaint.setStrokeWidth((float) this.strokeWidth);
        // Dashes and gaps are each strokeWidth long.
        this.dashPaint.setPathEffect(new DashPathEffect(new float[]{(float) this.strokeWidth, (float) this.strokeWidth}, 1.0f));
        this.linePath = new Path();
    }

    @Override
    protected final long getThumbTime(int index) {
        // Times count from trimStart instead of offsetTime; the factor 1000 reverses the division
        // in getDuration, e.g. timePerThumb 500 and index 3 give 1,500,000 + trimStart.
        return (((long) (this.timePerThumb * ((long) index))) * 1000) + this.trimStart;
    }

    @Override
    protected final void notifyRangeChanged() {
    }

    @Override
    protected final void drawSelection(Canvas canvas, int trackWidth, int startX, int endX) {
        canvas.save();
        canvas.translate(0.0f, (float) this.topOffset);
        canvas.clipRect(sidePadding, 0, AppUtils.dpToPx(getContext(), 20.0f) + trackWidth, getTrackHeight());
        drawThumbnails(canvas);
        // The band runs from one stroke left of the split to two strokes right of it, under the
        // dashed line at startX + lineInset; nothing outside the split is dimmed.
        canvas.drawRect((float) (startX - this.strokeWidth), 0.0f, (float) (startX + (this.strokeWidth * 2)), (float) getTrackHeight(), this.maskPaint);
        this.linePath.reset();
        this.linePath.moveTo((float) (this.lineInset + startX), 0.0f);
        this.linePath.lineTo((float) (this.lineInset + startX), (float) getTrackHeight());
        canvas.drawPath(this.linePath, this.dashPaint);
        canvas.restore();
    }

    @Override
    protected final void updateEndHandle(float trackWidth, float startX, float touchX) {
    }

    @Override
    protected final void drawHandles(Canvas canvas, int startX, int endX) {
        canvas.translate(0.0f, (float) this.topOffset);
        canvas.clipRect(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // Centered on the track's bottom edge, below the split line.
        canvas.drawCircle((float) (this.lineInset + startX), (float) getTrackHeight(), (float) this.circleRadius, this.linePaint);
    }

    @Override
    protected final Bitmap getThumbnail(int index) {
        return this.clip.getThumbnail(index);
    }

    @Override
    protected final int getThumbnailCount() {
        return this.clip.getThumbnailCount();
    }

    @Override
    protected final void putThumbnail(int index, Bitmap bitmap) {
        this.clip.putThumbnail(index, bitmap);
    }

    @Override
    protected final long getDuration() {
        return this.clip.getDuration2() / 1000;
    }
}
