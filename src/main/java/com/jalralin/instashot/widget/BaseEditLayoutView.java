/*
 * Abstract frame layout that inflates edit_layout_view into itself and keeps its edit_view child.
 * Every constructor runs initView, which sizes that child to the subclass's getSquareRect before
 * any other size arrives. Later calls to setContentSize resize the child to the preview's pixels.
 */
package com.jalralin.instashot.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import videoeditor.videomaker.videostars.starvideos.R;

/**
 * Editor area: the edit view, sized to the preview content, over a progress overlay. Until a
 * content size is set the edit view takes the subclass's square rect.
 */
public abstract class BaseEditLayoutView extends FrameLayout {
    protected View editView;

    public BaseEditLayoutView(Context context) {
        super(context);
        initView(context);
    }

    public BaseEditLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseEditLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public BaseEditLayoutView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * This runs from the constructors, so getSquareRect is called before the subclass's own fields
     * are initialised; an override must not depend on them.
     */
    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.edit_layout_view, this, true);
        editView = findViewById(R.id.edit_view);
        // In the layout editor's preview the square rect is never asked for, and the inflated size
        // stays.
        if (!isInEditMode()) {
            Rect rect = getSquareRect();
            setContentSize(rect.width(), rect.height());
        }
    }

    protected abstract Rect getSquareRect();

    public void setContentSize(int width, int height) {
        // This is null when the inflated layout has no edit_view, and then every sizing call is
        // ignored.
        if (editView == null) {
            return;
        }
        ViewGroup.LayoutParams params = editView.getLayoutParams();
        // Params are reapplied only on a change, since setLayoutParams requests a new layout pass;
        // a 1080x1080 rect followed by 1080x1080 again does nothing.
        if (params.width != width || params.height != height) {
            params.width = width;
            params.height = height;
            editView.setLayoutParams(params);
        }
    }
}
