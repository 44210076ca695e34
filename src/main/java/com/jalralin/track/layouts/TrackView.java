/*
 * Plain RecyclerView subclass that adds only the three standard view constructors, letting layouts
 * inflate it by this class name.
 */
package com.jalralin.track.layouts;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class TrackView extends RecyclerView {

    public TrackView(Context context) {
        super(context);
    }

    public TrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrackView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
