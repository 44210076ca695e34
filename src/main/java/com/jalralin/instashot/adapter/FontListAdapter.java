/*
 * Shows a fixed, class-wide list of fonts in a RecyclerView, one centered TextView per font, each
 * drawn in its own typeface. Each list entry pairs a display name with a font file name, and
 * TypefaceCache resolves the file name. One selected index, set by position or by file name,
 * decides which row gets the selected text color. getFontEntry gives static lookup into the same
 * list by index.
 */
package com.jalralin.instashot.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalralin.baseutils.util.TypefaceCache;
import com.jalralin.utils.AppUtils;

import videoeditor.videomaker.videostars.starvideos.R;

import java.util.ArrayList;
import java.util.List;

public final class FontListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Defaults to 0, so the first font (Roboto-Medium) is highlighted until it is changed. The
     * value is not range-checked.
     */
    private int selectedIndex = 0;

    public FontListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Static, so it is shared by every adapter instance and filled once by the static initializer.
     */
    private static List<Pair<String, String>> fontList = new ArrayList<>();

    @Override
    public int getItemCount() {
        return fontList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is built in code with no inflated layout; its size is set on each bind.
        TextView textView = new TextView(this.context);
        textView.setClickable(true);
        textView.setBackgroundResource(R.drawable.bg_font_item);
        return new FontViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Pair<String, String> item = fontList.get(position);
        FontViewHolder itemHolder = (FontViewHolder) holder;
        itemHolder.textView.setText(item.first);
        // 17 is Gravity.CENTER (CENTER_VERTICAL 16 | CENTER_HORIZONTAL 1).
        itemHolder.textView.setGravity(17);
        // If the typeface cannot be loaded, the row is hidden rather than shown in a default font.
        // VISIBLE is set again on success because views are recycled.
        Typeface typeface = TypefaceCache.get(this.context, item.second);
        if (typeface != null) {
            itemHolder.textView.setTypeface(typeface);
            itemHolder.textView.setVisibility(View.VISIBLE);
        } else {
            itemHolder.textView.setVisibility(View.GONE);
        }
        // Both branches set a color so that a recycled row does not keep the highlight from an
        // earlier position.
        if (this.selectedIndex == position) {
            itemHolder.textView.setTextColor(context.getResources()
                    .getColor(videoeditor.videomaker.videostars.starvideos.R.color.text_font_selected_color));
        } else {
            itemHolder.textView.setTextColor(context.getResources()
                    .getColor(videoeditor.videomaker.videostars.starvideos.R.color.text_font_color));
        }
        itemHolder.textView.setBackgroundResource(R.drawable.bg_font_item);
        itemHolder.textView.setTextSize(24f);
        // -1 is MATCH_PARENT for the width; the height is 47dp converted to pixels.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, AppUtils.dpToPx(context, 47));
        itemHolder.textView.setLayoutParams(params);
    }

    static final class FontViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public FontViewHolder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Rebinds every row so the previous highlight is cleared as well.
        notifyDataSetChanged();
    }

    /**
     * The comparison ignores case and the first match wins. An unknown or null name leaves the
     * selection unchanged and triggers no refresh.
     */
    public void selectFontByFileName(String fileName) {
        for (int i = 0; i < fontList.size(); i++) {
            if (fontList.get(i).second.equalsIgnoreCase(fileName)) {
                selectedIndex = i;
                notifyDataSetChanged();
                return;
            }
        }
    }

    static {
        // This order fixes the indexes used by selectedIndex and getFontEntry. The first element
        // of each pair is the shown name; the second is the file name matched by
        // selectFontByFileName.
        fontList.add(new Pair<>("Roboto-Medium", "Roboto-Medium.ttf"));
        fontList.add(new Pair<>("PermanentMarker", "PermanentMarker.ttf"));
        fontList.add(new Pair<>("BEBAS", "BEBAS.ttf"));
        fontList.add(new Pair<>("Aileron", "Aileron.otf"));
        fontList.add(new Pair<>("Roboto-Thin", "Roboto-Thin.ttf"));
        fontList.add(new Pair<>("CaviarDreams", "CaviarDreams.ttf"));
        fontList.add(new Pair<>("Aleo", "Aleo-Regular.otf"));
        fontList.add(new Pair<>("AmaticSC", "AmaticSC-Regular.ttf"));
        fontList.add(new Pair<>("Daniel", "danielbd.ttf"));
        fontList.add(new Pair<>("SEASRN", "SEASRN.ttf"));
        fontList.add(new Pair<>("AlexBrush", "AlexBrush-Regular.ttf"));
        fontList.add(new Pair<>("PUSAB", "PUSAB.otf"));
        fontList.add(new Pair<>("Lobster", "Lobster_1.3.otf"));
        fontList.add(new Pair<>("Blackout-2am", "Blackout-2am.ttf"));
        fontList.add(new Pair<>("Blackout-Midnight", "Blackout-Midnight.ttf"));
        fontList.add(new Pair<>("Roboto-Regular", "Roboto-Regular.ttf"));
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    public static Pair<String, String> getFontEntry(int index) {
        // Only the upper end is clamped: index 100 returns the last entry (Roboto-Regular). A
        // negative index is passed straight to get and throws.
        return fontList.get(Math.min(index, fontList.size() - 1));
    }
}
