/*
 * Inflates its layout into itself and takes its text from android:text. Whether it may show
 * depends on a boolean preference under preferenceKey: setPreferenceKey, show and resume check
 * isDismissed, and dismiss stores true and hides. The bounce animator runs only while the view is
 * visible and not dismissed; pause cancels it and puts the view back at rest. Without a key the
 * hint is never treated as dismissed, and dismiss only hides it.
 */
package com.jalralin.instashot.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.utils.AppUtils;

import videoeditor.videomaker.videostars.starvideos.R;

/**
 * Bubble pointing at a new feature, with its text from android:text. It bobs while shown. Once
 * dismissed (a tap does that) it is stored as true under its preference key and never shows again.
 */
public class NewFeatureHintView extends FrameLayout {
    private final TextView textView;
    private final View arrowView;
    private final ObjectAnimator bounceAnimator;
    private String preferenceKey;

    public NewFeatureHintView(Context context) {
        this(context, null);
    }

    public NewFeatureHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.new_feature_hint_view, this, true);
        textView = (TextView) findViewById(R.id.new_feature_hint_text);
        arrowView = findViewById(R.id.new_feature_hint_arrow);
        // Only android:text is requested, so it is index 0; the array is recycled once read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence text = a.getText(0);
        a.recycle();
        if (text != null) {
            textView.setText(text);
        }
        // Moves the view between its place and 4dp up, 500ms each way, reversing without end until
        // cancelled.
        bounceAnimator = ObjectAnimator.ofFloat(this, "translationY", 0.0f, -AppUtils.dpToPx(context, 4.0f));
        bounceAnimator.setDuration(500L);
        bounceAnimator.setRepeatCount(ValueAnimator.INFINITE);
        bounceAnimator.setRepeatMode(ValueAnimator.REVERSE);
        setOnClickListener(new NewFeatureHintClickListener(this));
    }

    /**
     * A hint already dismissed under this key is hidden at once.
     */
    public final void setPreferenceKey(String key) {
        this.preferenceKey = key;
        if (isDismissed()) {
            hide();
        }
    }

    public final void show() {
        if (isDismissed()) {
            return;
        }
        setVisibility(View.VISIBLE);
        resume();
    }

    public final void hide() {
        pause();
        setVisibility(View.GONE);
    }

    public final void dismiss() {
        if (preferenceKey != null) {
            // SharedPreferences.apply updates the in-memory value at once, so isDismissed returns
            // true right after this even though the disk write happens later.
            AppPreferences.getPreferences(getContext()).edit().putBoolean(preferenceKey, true).apply();
        }
        hide();
    }

    public final void pause() {
        bounceAnimator.cancel();
        // Cancelling can stop mid-bounce, so the offset is reset to 0 by hand.
        setTranslationY(0.0f);
    }

    public final void resume() {
        // The isStarted check keeps repeated resume calls from restarting a running bounce from
        // its start.
        if (getVisibility() == View.VISIBLE && !isDismissed() && !bounceAnimator.isStarted()) {
            bounceAnimator.start();
        }
    }

    /**
     * Moves the arrow to x pixels from the bubble's start.
     */
    public final void setArrowOffset(int x) {
        // Centres the arrow on x, e.g. x = 100 with a 20px arrow gives 90. Before layout the width
        // is 0, so the arrow's left edge lands on x.
        arrowView.setTranslationX(x - arrowView.getWidth() / 2.0f);
    }

    public final void setBottomMargin(int bottomMargin) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Other layout params have no bottom margin, so nothing changes for them.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).bottomMargin = bottomMargin;
            setLayoutParams(params);
        }
    }

    private boolean isDismissed() {
        // Read from preferences on every call; with no key this is false.
        return preferenceKey != null
                && AppPreferences.getPreferences(getContext()).getBoolean(preferenceKey, false);
    }
}
