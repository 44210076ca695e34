package com.jalralin.instashot.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Content of a reveal overlay: option views tagged 0, 1, 2... in the order they are added. A tap
 * on one reports its tag to the listener.
 */
public class FloatingActionContentView extends FrameLayout implements View.OnClickListener {

    public interface OnOptionClickListener {
        void onOptionClick(int index);
    }

    protected int tagIndex;
    protected List<View> clickableViews = new ArrayList<>();
    private final ObjectAnimator animator = new ObjectAnimator();
    private OnOptionClickListener listener;

    public FloatingActionContentView(Context context) {
        super(context);
    }

    public FloatingActionContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Animator for this view, set up by the overlay that hosts it.
     */
    public ObjectAnimator getAnimator() {
        return animator;
    }

    public void setOnOptionClickListener(OnOptionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null && view.getTag() instanceof Integer) {
            listener.onOptionClick((Integer) view.getTag());
        }
    }
}
