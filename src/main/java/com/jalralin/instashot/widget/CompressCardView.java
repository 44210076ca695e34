/*
 * Frame layout that sets CompressCardHideListener as its own click listener in the constructor, so
 * any tap on the card that no child consumes goes to that listener.
 */
package com.jalralin.instashot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Card that goes away when tapped.
 */
public class CompressCardView extends FrameLayout {

    public CompressCardView(Context context) {
        this(context, null);
    }

    public CompressCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new CompressCardHideListener(this));
    }
}
