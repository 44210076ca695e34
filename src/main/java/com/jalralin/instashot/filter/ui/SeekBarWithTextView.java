/*
 * Inflates a layout holding a SeekBar and a TextView into this FrameLayout, and keeps the text
 * showing the bar's progress, placed over the thumb. Callers read and set the value through
 * getProgress and setProgress, and setProgress redraws the text. The bar's own change events go to
 * a SeekBarListener built around this view. The text starts hidden, and showText refreshes it
 * before making it visible.
 */
package com.jalralin.instashot.filter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import videoeditor.videomaker.videostars.starvideos.R;

/**
 * SeekBar with its value written above the thumb while it is dragged.
 */
public class SeekBarWithTextView extends FrameLayout {
    /**
     * Null until setOnSeekBarChangeListener runs; it is package-visible, so code in this package
     * can reach it.
     */
    SeekBar.OnSeekBarChangeListener seekBarChangeListener;
    private final SeekBar seekBar;
    private final TextView textView;

    public SeekBarWithTextView(Context context) {
        this(context, null);
    }

    public SeekBarWithTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.seekbar_with_text_view, this, true);
        seekBar = (SeekBar) findViewById(R.id.seekbar_with_text_bar);
        textView = (TextView) findViewById(R.id.seekbar_with_text_text);
        // The bar keeps this listener; setOnSeekBarChangeListener below only stores the outside
        // one and never replaces it.
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
        hideText();
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        this.seekBarChangeListener = listener;
    }

    public int getProgress() {
        return seekBar.getProgress();
    }

    public void setProgress(int progress) {
        seekBar.setProgress(progress);
        // The text is redrawn from the bar's value, so it shows the value after the SeekBar has
        // clamped it to 0..max.
        updateText();
    }

    /**
     * While animating the bar takes no input.
     */
    public void setAnimating(boolean animating) {
        // A disabled SeekBar ignores touches.
        seekBar.setEnabled(!animating);
    }

    /**
     * Writes the progress and centres the text over the thumb.
     */
    final void updateText() {
        textView.setText(String.valueOf(getProgress()));
        // Usable track length, e.g. width 300 with paddings of 20 each gives 260.
        int trackWidth = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
        // Max is floored at 1 so a max of 0 cannot divide by zero; left 16, padding 20, track 260,
        // progress 50, max 100 gives 16 + 20 + 130 = 166.
        float thumbX = seekBar.getLeft() + seekBar.getPaddingLeft() + trackWidth * getProgress() / (float) Math.max(1, seekBar.getMax());
        // Centres the text on the thumb: with text left 0 and width 40, 166 - 0 - 20 = 146; before
        // layout the widths are 0.
        textView.setTranslationX(thumbX - textView.getLeft() - textView.getWidth() / 2.0f);
    }

    final void hideText() {
        // INVISIBLE keeps the text's space, so the frame does not resize when it reappears.
        textView.setVisibility(View.INVISIBLE);
    }

    final void showText() {
        // Updated first, so the text never appears with a stale value or position.
        updateText();
        textView.setVisibility(View.VISIBLE);
    }
}
