/*
 * runNumber builds a float or int animator that runs from the number parsed out of lastText to the
 * target, then hands it to start. start cancels any animator still running, keeps the new one and
 * adds an end listener. Formatting and text updates come from the listener objects, which are
 * given this view; prefix, suffix and decimalFormat are the fields parseLast and those listeners
 * share.
 */
package com.jalralin.instashot.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.text.DecimalFormat;

/**
 * Text that counts up to a new number, from the number it last showed.
 */
public class NumberRunningTextView extends AppCompatTextView {
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    String prefix = "";
    String suffix = "";
    String lastText;
    private ValueAnimator animator;

    public NumberRunningTextView(Context context) {
        super(context);
    }

    public NumberRunningTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void runNumber(float target, long duration) {
        ValueAnimator floatAnimator = ValueAnimator.ofFloat(parseLast(), target);
        floatAnimator.addUpdateListener(new NumberFloatUpdateListener(this));
        start(floatAnimator, duration);
    }

    public final void runNumber(int target, long duration) {
        // The int run drops the fraction of the previous number, e.g. 12.75 starts at 12.
        ValueAnimator intAnimator = ValueAnimator.ofInt((int) parseLast(), target);
        intAnimator.addUpdateListener(new NumberIntUpdateListener(this));
        start(intAnimator, duration);
    }

    private void start(ValueAnimator next, long duration) {
        if (animator != null) {
            // Only one animator may update the text at a time. Cancelling the old one also fires
            // its end callbacks.
            animator.cancel();
        }
        animator = next;
        animator.setDuration(duration);
        animator.addListener(new NumberAnimEndListener(this));
        animator.start();
    }

    /**
     * The number in lastText without prefix and suffix; 0 when there is none.
     */
    private float parseLast() {
        if (lastText == null) {
            return 0;
        }
        String text = lastText;
        // An empty prefix matches and removes nothing.
        if (prefix != null && text.startsWith(prefix)) {
            text = text.substring(prefix.length());
        }
        // An empty suffix is skipped explicitly rather than matched.
        if (suffix != null && !suffix.isEmpty() && text.endsWith(suffix)) {
            text = text.substring(0, text.length() - suffix.length());
        }
        try {
            // Commas are removed before parsing: "$1,234.50" with prefix "$" gives 1234.5. Text
            // that still fails to parse counts as 0.
            return Float.parseFloat(text.replace(",", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
