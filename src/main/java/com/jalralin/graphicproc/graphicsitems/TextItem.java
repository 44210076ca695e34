/*
 * Lays out a string with a StaticLayout, draws it through the inherited matrix, and keeps a padded
 * frame in srcPoints and dstPoints. Font, colour and alignment start from GraphicsPrefs, and the
 * colour, alignment and font setters write back to it. resetLayout builds a fresh layout centred
 * in the layout area; rebuildLayout or resetLayout must run before draw, setTextColor or
 * setTypeface, which all use layout or textPaint. Each time the layout size changes, updateBounds
 * recomputes the frame and shifts the matrix so the frame's centre stays put. State goes into and
 * out of the inherited bundle, and renderBitmap draws only the text into a new bitmap.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.jalralin.baseutils.util.DimensionUtils;
import com.jalralin.baseutils.util.Logger;
import com.jalralin.baseutils.util.ScreenUtils;
import com.jalralin.baseutils.util.StackTraceUtils;
import com.jalralin.baseutils.util.TypefaceCache;
import com.jalralin.graphicproc.GraphicsPrefs;
import com.jalralin.graphicproc.R;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class TextItem extends BorderItem {
    @SerializedName("TI_1")
    protected String text;
    @SerializedName("TI_2")
    private int textColor = Color.WHITE;
    @SerializedName("TI_3")
    protected int textSize = 24;
    @SerializedName("TI_4")
    protected Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    @SerializedName("TI_5")
    private PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
    @SerializedName("TI_6")
    private String fontName = "Roboto-Medium.ttf";
    @SerializedName("TI_7")
    private boolean strokeEnabled = false;
    @SerializedName("TI_8")
    private boolean backgroundVisible;

    /**
     * Paint for the cursor line shown for empty text.
     */
    protected transient Paint borderPaint3;
    protected transient Typeface typeface;
    /**
     * Transient, so Gson skips them; they are rebuilt from the fields above.
     */
    protected transient StaticLayout layout;
    protected transient TextPaint textPaint;

    public TextItem(Context context) {
        super(context);
        // Gap between the text and the frame.
        boundPadding = DimensionUtils.dpToPx(this.context, 10);
        fontName = GraphicsPrefs.getTextFont(context);
        textColor = GraphicsPrefs.getTextColor(context);
        alignment = GraphicsPrefs.getTextAlignment(context);
        borderPaint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint3.setColor(this.context.getResources().getColor(R.color.e));
        borderPaint3.setStyle(Paint.Style.STROKE);
        borderPaint3.setStrokeWidth(DimensionUtils.dpToPx(this.context, 2));
    }

    public static String getEmptyText() {
        // A single space marks empty text; drawText checks for exactly this string.
        return " ";
    }

    /**
     * Returns the widest line's width, used as the StaticLayout width so each line fits on one
     * row; for "ab\ncde" it is the width of "cde".
     */
    protected static float measureMaxLineWidth(TextPaint textPaint, String text) {
        float maxWidth = 0;
        String[] lines = text.split(System.getProperty("line.separator", "\n"));
        for (String line : lines) {
            if (line == null) {
                continue;
            }
            float width = textPaint.measureText(line);
            if (width > maxWidth) {
                maxWidth = width;
            }
        }

        return maxWidth;
    }

    public final boolean resetLayout() {
        textColor = GraphicsPrefs.getTextColor(this.context);
        int screenWidth = ScreenUtils.getScreenWidth(this.context);
        float density = this.context.getResources().getDisplayMetrics().density;
        // Screen width in dp, rounded, times 30/320 in integer maths; 1080 px at density 3 gives
        // 360 dp and 10800/320 = 33.
        textSize = (int) (screenWidth / density + 0.5f) * 30 / 320;
        alignment = GraphicsPrefs.getTextAlignment(this.context);
        fontName = GraphicsPrefs.getTextFont(this.context);
        // The typeface is loaded first because rebuildLayout puts it on the new paint.
        typeface = TypefaceCache.get(this.context, fontName);
        rebuildLayout();

        matrix.reset();
        // Centres the layout in the layout area; a 1000x800 area with a 400x100 layout is
        // translated by (300, 350).
        matrix.postTranslate((layoutWidth - layout.getWidth()) / 2, (layoutHeight - layout.getHeight()) / 2);
        // If srcPoints still hold an earlier frame, updateBounds also shifts the matrix by half
        // the size change.
        updateBounds();

        float[] values = new float[9];
        matrix.getValues(values);
        Logger.log("TextItem", "init mMatrix = " + Arrays.toString(values));
        // Always returns false.
        return false;
    }

    public void rebuildLayout() {
        // A new paint each time, so colour, typeface and size all come from the fields.
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTypeface(typeface);
        textPaint.setTextSize(DimensionUtils.dpToPx(context, textSize));
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // Line spacing multiplier 1 and extra 0, with font padding included.
        layout = new StaticLayout(text, textPaint, (int) Math.ceil(measureMaxLineWidth(textPaint, text)),
                alignment, 1.0f, 0.0f, true);
    }

    private void updateBounds() {
        // Old frame size from the previous corners; zero on the first call or after restoreState
        // clears the points.
        float oldW = srcPoints[2] - srcPoints[0];
        float oldH = srcPoints[5] - srcPoints[1];

        // Layout size plus padding and border on each side; a 200x50 layout with padding 30 and
        // border 2 gives 264x114, with the top-left corner at (-32, -32).
        float width = (float) layout.getWidth() + 2 * (boundPadding + boundWidth);
        float height = (float) layout.getHeight() + 2 * (boundPadding + boundWidth);

        // Point order: 0-1 top-left, 2-3 top-right, 4-5 bottom-right, 6-7 bottom-left, 8-9 centre.
        srcPoints[0] = -(boundPadding + boundWidth);
        srcPoints[1] = -(boundPadding + boundWidth);
        srcPoints[2] = srcPoints[0] + width;
        srcPoints[3] = -(boundPadding + boundWidth);
        srcPoints[4] =  srcPoints[0] + width;
        srcPoints[5] = srcPoints[1] + height;
        srcPoints[6] = -(boundPadding + boundWidth);
        srcPoints[7] = srcPoints[1] + height;
        srcPoints[8] = srcPoints[0] + width / 2.0f;
        srcPoints[9] = srcPoints[1] + height / 2.0f;

        if (oldW != 0 && oldH != 0) {
            // Shifts by half the size change in local units so the centre stays fixed; a width
            // growing from 264 to 364 shifts by -50.
            matrix.preTranslate((oldW - width) / 2.0f, (oldH - height) / 2.0f);
        }
        // dstPoints hold the frame corners after the matrix.
        matrix.mapPoints(dstPoints, srcPoints);
    }

    @Override
    @TargetApi(11)
    public final void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        canvas.setDrawFilter(drawFilter);

        if (selected) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            // Dividing by scale keeps the outline width steady on screen.
            paint.setStrokeWidth((float) (boundWidth / scale));
            // The background is drawn before the text so the text lies on top.
            if (backgroundVisible) {
                paint.setColor(this.context.getResources().getColor(R.color.d));
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRoundRect(new RectF(srcPoints[0], srcPoints[1], srcPoints[4], srcPoints[5]),
                        (float) (boundRoundCornerWidth / scale), (float) (boundRoundCornerWidth / scale), paint);
            }

            drawText(canvas);
            // The outline is drawn after the text, over it.
            paint.setColor(this.context.getResources().getColor(R.color.c));
            paint.setStyle(Paint.Style.STROKE);
            RectF mappedBound = new RectF(srcPoints[0], srcPoints[1], srcPoints[4], srcPoints[5]);
            canvas.drawRoundRect(mappedBound, (float) (boundRoundCornerWidth / scale), (float) (boundRoundCornerWidth / scale), paint);
        } else {
            drawText(canvas);
        }
        canvas.restore();
    }

    private void drawText(Canvas canvas) {
        // An empty text shows a vertical cursor line
        if (TextUtils.equals(text, " ")) {
            // A line at the left padding, from the top to the bottom padding.
            canvas.drawLine(srcPoints[0] + boundPadding, srcPoints[1] + boundPadding,
                    srcPoints[0] + boundPadding, srcPoints[5] - boundPadding,
                    borderPaint3);
        }

        // The layout starts at the local origin, inside the frame that begins at minus padding and
        // border.
        layout.draw(canvas);
    }

    @Override
    public final void release() {

    }

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final int getTextColor() {
        return textColor;
    }

    public final void setTextColor(int color) {
        // Needs textPaint from an earlier rebuildLayout; the same colour does nothing.
        if (textColor != color) {
            textColor = color;
            textPaint.setColor(textColor);
            updateLayout();
            GraphicsPrefs.setTextColor(this.context, color);
        }
    }

    public final Layout.Alignment getAlignment() {
        return alignment;
    }

    public final void setAlignment(Layout.Alignment alignment) {
        if (this.alignment != alignment) {
            this.alignment = alignment;
            updateLayout();
            GraphicsPrefs.setTextAlignment(this.context, alignment);
        }
    }

    public final void loadTypeface(String fontName) {
        // Only stores the typeface; the paint gets it on the next rebuildLayout.
        typeface = TypefaceCache.get(this.context, fontName);
    }

    public final void setTypeface(Typeface typeface) {
        // Compared by identity, so an equal but different Typeface object still relayouts.
        if (this.typeface != typeface) {
            this.typeface = typeface;
            textPaint.setTypeface(typeface);
            updateLayout();
        }
    }

    public final void updateLayout() {
        // Reuses the current textPaint, unlike rebuildLayout, then updateBounds keeps the centre
        // fixed.
        layout = new StaticLayout(text, textPaint, (int) Math.ceil(measureMaxLineWidth(textPaint, text)),
                alignment, 1.0f, 0.0f, true);
        updateBounds();
    }

    public final String getFontName() {
        return fontName;
    }

    public final void setFontName(String fontName) {
        // Stores and persists the name without loading a new typeface.
        this.fontName = fontName;
        GraphicsPrefs.setTextFont(this.context, fontName);
    }

    @Override
    public final void saveState() {
        super.saveState();
        // Marker that restoreState checks before reading the text keys.
        stateBundle.putBoolean("SaveTextState", true);
        stateBundle.putInt("KEY_TEXT_COLOR", textColor);
        // Saved by enum name, read back with valueOf.
        stateBundle.putString("KEY_TEXT_ALIGNMENT", alignment.toString());
        stateBundle.putString("KEY_TEXT_FONT", fontName);
        stateBundle.putString("TextItemText", text);
        stateBundle.putString("TextItemPos", Arrays.toString(srcPoints));
    }

    @Override
    public final void restoreState() {
        super.restoreState();
        // Restores only when the marker was saved.
        if (stateBundle.size() > 0 && stateBundle.getBoolean("SaveTextState", false)) {
            textColor = stateBundle.getInt("KEY_TEXT_COLOR", Color.WHITE);
            alignment = Layout.Alignment.valueOf(stateBundle.getString("KEY_TEXT_ALIGNMENT"));
            fontName = stateBundle.getString("KEY_TEXT_FONT");
            // Loads the font straight from assets by name, not through TypefaceCache.
            typeface = Typeface.createFromAsset(this.context.getAssets(), fontName);
            text = stateBundle.getString("TextItemText");
            // Clearing the points makes updateBounds see a zero old size and skip the centring
            // shift.
            Arrays.fill(srcPoints, 0.0f);
            Arrays.fill(dstPoints, 0.0f);
            rebuildLayout();
            updateBounds();
        }
    }

    public final void setStrokeEnabled(boolean strokeEnabled) {
        this.strokeEnabled = strokeEnabled;
    }

    public final void setBackgroundVisible(boolean backgroundVisible) {
        this.backgroundVisible = backgroundVisible;
    }

    @Override
    public final Bitmap renderBitmap(Matrix matrix, int w, int h) {
        Bitmap bitmap = null;
        try {
            // Any Throwable, out-of-memory included, is logged; the result is then null or a
            // bitmap with the text partly drawn.
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.setMatrix(matrix);
            canvas.setDrawFilter(drawFilter);
            drawText(canvas);
        } catch (Throwable e) {
            Logger.log("BorderItem", StackTraceUtils.stackTraceToString(e));
        }
        return bitmap;
    }

    @Override
    protected final boolean computeBounds(Matrix matrix, float locLeft, float locTop, RectF rect) {
        boolean flag = true;
        // The text area alone, with padding and border taken off the frame.
        RectF srcRect = new RectF(
                srcPoints[0] + (boundPadding + boundWidth),
                srcPoints[1] + (boundPadding + boundWidth),
                srcPoints[4] - (boundPadding + boundWidth),
                srcPoints[5] - (boundPadding + boundWidth));
        RectF dstRectF = new RectF();
        // mapRect gives the axis-aligned bounds of the mapped, possibly rotated, area.
        matrix.mapRect(dstRectF, srcRect);
        float x = dstRectF.left;
        float y = dstRectF.top;
        float dstW = dstRectF.width();
        float dstH = dstRectF.height();
        Logger.log("BorderItem", "dstSize1=" + dstW + "," + dstH);

        // Changes the caller's matrix so the mapped text starts at the origin.
        matrix.postTranslate(-x, -y);
        Logger.log("BorderItem", "dstSize=" + dstW + "," + dstH);

        // An empty size gives a rect of -10000 on every side and returns false.
        if (dstW <= 0 || dstH <= 0) {
            rect.left = -10000.0f;
            rect.top = -10000.0f;
            rect.right = -10000.0f;
            rect.bottom = -10000.0f;
            flag = false;
        } else {
            rect.left = x;
            rect.top = y;
            rect.right = x + dstW;
            rect.bottom = y + dstH;
        }

        return flag;
    }
}
