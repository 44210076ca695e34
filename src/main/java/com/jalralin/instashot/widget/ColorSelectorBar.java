/*
 * Horizontal row of ColorCircleView children built once in the constructor, one per
 * DeviceBlacklist.COLORS string, each in a 40 dp square with this bar as its click listener. A tap
 * marks only the tapped child as selected, then reports the colour parsed again from COLORS by the
 * same index, so child order must match COLORS.
 */
package com.jalralin.instashot.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jalralin.instashot.data.DeviceBlacklist;
import com.jalralin.instashot.filter.ui.ColorCircleView;
import com.jalralin.utils.AppUtils;

/**
 * Row of colour circles, one per DeviceBlacklist.COLORS entry; the tapped one is selected and
 * reported.
 */
public class ColorSelectorBar extends LinearLayout implements View.OnClickListener {

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    private OnColorSelectedListener listener;

    public ColorSelectorBar(Context context) {
        this(context, null);
    }

    public ColorSelectorBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int size = AppUtils.dpToPx(context, 40.0f);
        // Color.parseColor throws IllegalArgumentException on a malformed entry, so a bad COLORS
        // string fails construction.
        for (String color : DeviceBlacklist.COLORS) {
            ColorCircleView circle = new ColorCircleView(context);
            circle.setColor2(Color.parseColor(color));
            circle.setSize(AppUtils.dpToPx(context, 30.0f));
            circle.setOnClickListener(this);
            addView(circle, new LinearLayout.LayoutParams(size, size));
        }
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // The index is -1 if the view is not a child; then every circle is deselected and nothing
        // is reported.
        int index = indexOfChild(view);
        for (int i = 0; i < getChildCount(); i++) {
            // The cast requires that only the circles added in the constructor are children; any
            // other kind of child would throw ClassCastException here.
            ColorCircleView circle = (ColorCircleView) getChildAt(i);
            circle.setCircleSelected(i == index);
            circle.invalidate();
        }
        if (listener != null && index >= 0) {
            listener.onColorSelected(Color.parseColor(DeviceBlacklist.COLORS[index]));
        }
    }
}
