package com.jalralin.instashot.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Crop overlay laid over the preview: the picture area (setViewSize, centred in the view), an
 * optional frame bitmap, and the crop frames in cropRects drawn with the outside dimmed.
 * ImageCropper fills cropRects and moves them.
 */
public class CropImageView extends View {
    /**
     * Crop frames in picture pixels.
     */
    public List<RectF> cropRects = new ArrayList<>();

    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF imageRect = new RectF();
    private Bitmap bitmap;
    private int viewWidth;
    private int viewHeight;

    public CropImageView(Context context) {
        super(context);
        init();
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        dimPaint.setColor(0x99000000);
        borderPaint.setColor(0xFFFFFFFF);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    /**
     * Size of the picture the crop frame is drawn on, in pixels.
     */
    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        invalidate();
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    /**
     * Where the picture lies in this view: its size, centred.
     */
    public RectF getImageRect() {
        float left = (getWidth() - viewWidth) / 2f;
        float top = (getHeight() - viewHeight) / 2f;
        imageRect.set(left, top, left + viewWidth, top + viewHeight);
        return imageRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF image = getImageRect();
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, null, image, null);
        }
        for (RectF frame : cropRects) {
            RectF rect = new RectF(frame);
            rect.offset(image.left, image.top);
            canvas.drawRect(image.left, image.top, image.right, rect.top, dimPaint);
            canvas.drawRect(image.left, rect.bottom, image.right, image.bottom, dimPaint);
            canvas.drawRect(image.left, rect.top, rect.left, rect.bottom, dimPaint);
            canvas.drawRect(rect.right, rect.top, image.right, rect.bottom, dimPaint);
            canvas.drawRect(rect, borderPaint);
        }
    }
}
