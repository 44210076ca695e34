/*
 * Extends the quick-adapter view holder with chainable setters for the item view's width and
 * height.
 */
package com.jalralin.instashot.adapter.base;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * View holder that can also size its item view.
 */
public class XBaseViewHolder extends BaseViewHolder {

    public XBaseViewHolder(View view) {
        super(view);
    }

    public XBaseViewHolder setWidth(int width) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // A view that has no layout params yet is left unchanged, and the call still returns this
        // holder for chaining.
        if (params != null) {
            params.width = width;
            itemView.setLayoutParams(params);
        }
        return this;
    }

    public XBaseViewHolder setHeight(int height) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (params != null) {
            params.height = height;
            itemView.setLayoutParams(params);
        }
        return this;
    }
}
