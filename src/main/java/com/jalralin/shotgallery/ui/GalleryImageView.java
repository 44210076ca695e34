/*
 * Thumbnail image view that draws selection and video-duration overlays on top of the image. When
 * checked, it darkens the whole view and draws a check icon in the top-right corner. When duration
 * text is set, it draws a shadow strip along the bottom with the text on it. The icon, the shadow
 * bitmap and both paints are static and shared by every instance. The bitmaps are decoded lazily
 * in onDraw, and again after recycleBitmaps frees them.
 */
package com.jalralin.shotgallery.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.jalralin.baseutils.util.ImageUtils;
import com.jalralin.instashot.VideoStarApplication;
import com.jalralin.utils.AppUtils;

import videoeditor.videomaker.videostars.starvideos.R;

public class GalleryImageView extends AppCompatImageView {

    /**
     * Shared across all instances; onDraw decodes each one when it is missing or recycled.
     */
    protected static Bitmap checkBitmap = null;
    protected static Bitmap shadowBitmap = null;
    protected static Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Static, so each new instance resets its color, size and typeface for all thumbnails.
     */
    protected static TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Rect checkRect;
    protected boolean checked = false;

    private int shadowHeight;
    private int textBaselineOffset;
    private int textMarginBottom;
    private int textStartX;
    protected String durationText;
    private Rect maskRect;
    protected int paddingX;
    protected int paddingY;
    private Rect shadowRect = new Rect();

    public GalleryImageView(Context context) {
        super(context);
        initDimens(context);
    }

    public GalleryImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimens(context);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    /**
     * Converts fixed dp sizes to pixels for this device; at density 2, 8dp becomes 16px.
     */
    private void initDimens(Context context) {
        this.textStartX = AppUtils.dpToPx(context, 6.0F);
        this.textBaselineOffset = AppUtils.dpToPx(context, 8.0F);
        this.textMarginBottom = AppUtils.dpToPx(context, 10.0F);
        this.shadowHeight = AppUtils.dpToPx(context, 24.0F);
        this.paddingX = AppUtils.dpToPx(context, 8.0F);
        this.paddingY = AppUtils.dpToPx(context, 8.0F);
        this.maskRect = new Rect();
        this.checkRect = new Rect();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize((float) AppUtils.dpToPx(context, 13));
        textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf"));
    }

    public final void setDurationText(String durationText) {
        this.durationText = durationText;
        // Redraw whether the text is set or cleared, so the strip appears or disappears at once.
        invalidate();
    }

    /**
     * Frees the shared bitmaps for all instances; the next draw that needs one decodes it again.
     */
    public static void recycleBitmaps() {
        ImageUtils.recycleBitmap(checkBitmap);
        ImageUtils.recycleBitmap(shadowBitmap);
    }

    public final boolean isChecked() {
        return this.checked;
    }

    /**
     * Invalidates, so the overlay changes at once.
     */
    public final void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.checked) {
            if (!ImageUtils.isBitmapValid(checkBitmap)) {
                checkBitmap = BitmapFactory.decodeResource(VideoStarApplication.getAppContext().getResources(),
                        R.drawable.icon_gallery_check);
            }
            //绘制背景色
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            this.maskRect.set(0, 0, width, height);
            // Translucent black over the whole image marks the item as selected.
            maskPaint.setColor(Color.parseColor("#99000000"));
            canvas.drawRect(this.maskRect, maskPaint);

            //绘制勾
            this.checkRect.set(getWidth() - checkBitmap.getWidth() - paddingX, paddingY, getWidth() - paddingX,
                    checkBitmap.getHeight() + paddingY);
            // Set back to opaque because bitmap drawing uses the paint's alpha; this keeps the
            // icon and the later shadow from being faded by the mask's alpha.
            maskPaint.setColor(Color.parseColor("#FF000000"));
            canvas.drawBitmap(checkBitmap, null, this.checkRect, maskPaint);
        }
        if (this.durationText != null) {
            if (!ImageUtils.isBitmapValid(shadowBitmap)) {
                shadowBitmap = BitmapFactory.decodeResource(VideoStarApplication.getAppContext().getResources(),
                        R.drawable.shadow_thumbnailtime);
            }
            // At density 2 with a 200px-high view, the shadow spans 152 to 200 and the text
            // baseline sits at 184, 12px from the left edge.
            float textX = (float) textStartX;
            float textY = (float) (getHeight() - this.textBaselineOffset);
            this.shadowRect.set(0, getHeight() - this.shadowHeight, getWidth(), getHeight());
            // maskPaint only supplies alpha here, and it is opaque whether or not the check was
            // drawn, since a new Paint starts as opaque black.
            canvas.drawBitmap(shadowBitmap, null, this.shadowRect, maskPaint);
            canvas.drawText(this.durationText, textX, textY, textPaint);
        }
    }
}
