/*
 * Text item that draws its text with an emoji font and keeps an ordered list of emoji path
 * strings, saved in JSON under "EI_1".
 */
package com.jalralin.graphicproc.graphicsitems;

import android.content.Context;
import android.graphics.Paint;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.jalralin.baseutils.util.DimensionUtils;
import com.jalralin.baseutils.util.TypefaceCache;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EmojiItem extends TextItem {
    public EmojiItem(Context context) {
        super(context);
    }

    @SerializedName("EI_1")
    private List<String> emojis = new ArrayList<>();

    public final void addEmoji(String path) {
        emojis.add(path);
    }

    /**
     * Removes the last entry of emojis and does nothing when the list is empty.
     */
    public final void updateBounds() {
        int last = emojis.size() - 1;
        if (last >= 0) {
            emojis.remove(last);
        }
    }

    public final List<String> getEmojis() {
        return emojis;
    }

    @Override
    public final void rebuildLayout() {
        // A fresh TextPaint is built on every call, using the cached emoji typeface and textSize
        // converted from dp to pixels, so earlier paint settings are not carried over.
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(TypefaceCache.get(context, "NotoColorEmojiCompat.ttf"));
        textPaint.setTextSize(DimensionUtils.dpToPx(context, textSize));
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        int textWidth = (int) Math.ceil(measureMaxLineWidth(textPaint, text));
        // Layout width is the widest line, rounded up, so lines are not wrapped beyond their own
        // breaks. Spacing is 1.0x with no extra, and font padding is included.
        layout = new StaticLayout(text, textPaint, textWidth, alignment, 1.0f, 0.0f, true);
    }
}
